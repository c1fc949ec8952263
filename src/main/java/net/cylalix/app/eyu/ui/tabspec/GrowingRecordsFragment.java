/*
 * Shows one embedded browser page, the growArch page, in a child-fragment container. onCreate
 * registers this fragment with the event bus and initialises IM message storage under an
 * identifier read from preferences. onCreateView binds the views and then calls initUI to place
 * the browser fragment. onDestroyView and onDestroy release the bindings and the event-bus
 * registration, in the reverse order they were made. The nested pager adapter builds browser pages
 * on demand and caches them in the shared map.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
public class GrowingRecordsFragment extends BaseFragment {
    @BindView(R.id.m_browserFragment)
    View m_browserFragment;
    @BindView(R.id.networkTip)
    Button networkTip;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.action_bar)
    TitleActionBar actionBar;

    Unbinder unbinder;
    private JyUser jyUser;

    /**
     * Cache of pager pages keyed by position, filled by ClassFragmentAdapter.getItem so each
     * position builds its browser fragment once per fragment instance.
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
        View view = inflater.inflate(R.layout.growingup_record, container, false);
        // Binding must come before initUI, because initUI touches the bound add view; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        initUI();
        return view;
    }

    private void initUI() {
        add.setVisibility(View.GONE);
        jyUser = EyuApplication.I.getJyUser();

        // The child fragment manager nests the browser inside this fragment, and replace swaps out
        // anything already in the container rather than stacking a second page.
        getChildFragmentManager().beginTransaction().replace(R.id.m_browserFragment, X5BrowserFragment.newInstance(
                HttpActions.H5_GROWNAPPMAIN+"growArch?inhome=1")).commit();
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
        // Clears the bound views and click listeners; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus holds no reference after
        // destruction.
        EventBusWrapper.unRegister(this);
    }


    class ClassFragmentAdapter extends FragmentPagerAdapter {


        public ClassFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created lazily, so the first call for position 1 builds the growArch page
            // and stores it, and later calls return that same instance; a position outside 0..1
            // would store and return null, which getCount of 2 keeps from happening.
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
            return 2;
        }
    }


}
