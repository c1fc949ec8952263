/*
 * Hosts a two-page ViewPager of embedded browser pages, the growRecord and growArch pages,
 * switched from the two titles of the action bar. initUI wires the titles to the pager in both
 * directions. A title tap sets the current item, and onPageSelected highlights the matching title.
 * The more button opens a popup anchored to the action bar. The lifecycle pairs are the same as
 * the single-page variant: event bus and IM storage setup in onCreate, binding in onCreateView,
 * unbinding in onDestroyView, and event-bus release in onDestroy.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.imsdk.ext.message.TIMManagerExt;

import edu.whty.net.article.event.EventBusWrapper;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.gateway.X5BrowserFragment;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * 成长记录
 *
 */
public class GrowingupFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.action_bar)
    TitleActionBar actionBar;
    @BindView(R.id.networkTip)
    Button networkTip;
    @BindView(R.id.add)
    ImageView add;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;
    private JyUser jyUser;

    /**
     * Page cache shared with ClassFragmentAdapter, so each pager position keeps one browser
     * fragment instance.
     */
    Map<Integer, Fragment> map = new HashMap<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusWrapper.register(this);

        // 网络变化广播（过滤器未注册）
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        String identifier = EyuPreference.I().getString("identifier", "");
        // 初始化消息存储
        TIMManagerExt.getInstance().initStorage(identifier, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_new, container, false);
        // Views must be bound before initUI, which uses add, actionBar and viewPager.
        unbinder = ButterKnife.bind(this, view);

        initUI();
        return view;
    }

    private void initUI() {
        add.setVisibility(View.GONE);
        jyUser = EyuApplication.I.getJyUser();

        initTitleActionBar();

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new ClassFragmentAdapter(getChildFragmentManager()));
        // This fragment receives page changes so swiping keeps the highlighted title in step with
        // the page.
        viewPager.addOnPageChangeListener(this);

        // Runs after initTitleActionBar, so the left-title handler set there is already in place
        // when the tap is simulated.
        if (actionBar.getLeftTitleView() != null) {
            actionBar.getLeftTitleView().performClick();
        }
    }


    private void initTitleActionBar() {
        // The left title maps to page 0 and the right title to page 1, matching the adapter's
        // positions.
        actionBar.setLeftTitle("班级圈").setRightTitle("成长记录");

        actionBar.setLeftTitleClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                viewPager.setCurrentItem(0);
            }
        }).setRightTitleClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                viewPager.setCurrentItem(1);
            }
        }).onMoreBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                // The jyUser captured in initUI is passed to the popup, which is anchored to the
                // action bar.
                AddPopWindowUtils.getInstance(getActivity(), jyUser)
                        .showMainPopupWindow(actionBar);
            }
        });
    }


    @OnClick({R.id.networkTip, R.id.add})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.networkTip:
                break;
            case R.id.add:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With getCount at 2, any position other than 0 is page 1, so the else branch highlights
        // the right title.
        if (position == 0) {
            actionBar.setLeftTitleSelected();
        } else {
            actionBar.setRightTitleSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusWrapper.unRegister(this);
    }


    class ClassFragmentAdapter extends FragmentPagerAdapter {
        public ClassFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Lazy build: position 0 first creates the growRecord page and caches it, and the
            // pager later gets the same object for that position.
            Fragment fragment = map.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = X5BrowserFragment.newInstance(
                                HttpActions.H5_GROWNAPPMAIN+"growRecord?inhome=1");
                        break;
                    case 1:
                        fragment = X5BrowserFragment.newInstance(
                                HttpActions.H5_GROWNAPPMAIN+"growArch?inhome=1");
                        break;
                }
                map.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, one for each action-bar title.
            return 2;
        }
    }


}
