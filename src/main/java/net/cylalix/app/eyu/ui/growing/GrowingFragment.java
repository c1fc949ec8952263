/*
 * Hosts a two-page ViewPager, with the class circle at position 0 and growth records at position
 * 1, and keeps the title bar's left and right titles in step with the current page. onCreate
 * registers with the event bus and initialises instant-messaging storage for the account saved
 * under "identifier", and onDestroy unregisters. onCreateView inflates the layout, binds views and
 * calls initUI, which sets the adapter and page listener and then performs a click on the left
 * title view if the bar provides one. Title taps move the pager, and each page selection updates
 * which title is highlighted.
 */
package net.cylalix.app.eyu.ui.growing;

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
import net.cylalix.app.eyu.ui.tabspec.AddPopWindowUtils;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class GrowingFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
    @BindView(R.id.action_bar)
    TitleActionBar actionBar;
    @BindView(R.id.add)
    ImageView add;
    /**
     * Assigned in onCreateView and released in onDestroyView, so bound views are valid only
     * between those calls.
     */
    Unbinder unbinder;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Caches page fragments by position, so getItem hands back the same instance for a position
     * for as long as this fragment lives.
     */
    Map<Integer, Fragment> map = new HashMap<>();
    private JyUser jyUser;
    @BindView(R.id.networkTip)
    Button networkTip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive for the whole lifetime of the
        // fragment, not just while its view exists.
        EventBusWrapper.register(this);
        //网络状态广播过滤器（未注册）
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        String currentAccount = EyuPreference.I().getString("identifier", "");
        // Storage is set up for the saved account with a null callback, so the outcome is not
        // observed here.
        TIMManagerExt.getInstance().initStorage(currentAccount, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    private void initUI() {
        add.setVisibility(View.GONE);
        // The more-button handler reads this field at tap time, so it sees the user loaded here.
        jyUser = EyuApplication.I.getJyUser();
        initTitleActionBar();
        // The child fragment manager nests the page fragments inside this fragment rather than its
        // activity.
        viewPager.setAdapter(new ClassFragmentAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        if (null != actionBar.getLeftTitleView())
            actionBar.getLeftTitleView().performClick();
    }

    private void initTitleActionBar() {
        // Left maps to page 0 and right to page 1, and these indices must match getItem's cases
        // and onPageSelected.
        actionBar.setLeftTitle("班级圈")
                .setRightTitle("成长记录");
        actionBar.setLeftTitleClick(new TitleActionBar.OnBtnClickListener() {
                    @Override
                    public void doNext(View view) {
                        viewPager.setCurrentItem(0);
                    }
                })
                .setRightTitleClick(new TitleActionBar.OnBtnClickListener() {
                    @Override
                    public void doNext(View view) {
                        viewPager.setCurrentItem(1);
                    }
                })
                .onMoreBtnClick(new TitleActionBar.OnBtnClickListener() {
                    @Override
                    public void doNext(View view) {
                        // The popup is anchored to the action bar and built for the current
                        // activity and user.
                        AddPopWindowUtils.getInstance(getActivity(), jyUser).showMainPopupWindow(actionBar);
                    }
                });
    }

    @OnClick({R.id.add, R.id.more})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                break;
            case R.id.more:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which stay null until the next onCreateView binds them again.
        unbinder.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With exactly two pages, any position other than 0 is page 1, so it highlights the right
        // title.
        if (position == 0)
            actionBar.setLeftTitleSelected();
        else
            actionBar.setRightTitleSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ClassFragmentAdapter extends FragmentPagerAdapter {

        public ClassFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // For example, the first getItem(1) finds no entry, creates a GrowthRecordsFragment
            // and stores it, and later calls for 1 return that same instance.
            Fragment fragment = map.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new ClassCircleFragment();
                        break;
                    case 1:
                        fragment = new GrowthRecordsFragment();
                        break;
                }
                map.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two cases in getItem and the two titles.
            return 2;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBusWrapper.unRegister(this);
    }

}
