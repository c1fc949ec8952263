/*
 * Builds a tab bar from an ordered title-to-fragment map and shows one fragment at a time in the
 * content area. On a fresh start it opens the first tab and any push link in the launching intent;
 * later intents are routed to the same link handler through onNewIntent. showTab replaces the
 * fragment and updates which tab is selected.
 */
package net.cylalix.app.eyu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.getui.task.XgMessageTask;
import net.cylalix.app.eyu.ui.growing.GrowingFragment;
import net.cylalix.app.eyu.ui.tabspec.GrowingRecordsFragment;
import net.cylalix.app.eyu.ui.tabspec.GrowingupFragment;
import net.cylalix.app.eyu.recast.module.resource.ResourcesMainFragment;
import net.cylalix.app.eyu.ui.filemanager.TextBookChooseFragment;

/**
 * The main screen: a bar of tabs, each showing one fragment.
 */
public class MainActivity extends BaseActivity {

    /**
     * LinkedHashMap keeps insertion order, so the bar order and the first tab follow the put
     * calls. Each title serves both as the key and as the fragment's tag.
     */
    private final Map<String, Class<? extends Fragment>> tabs = new LinkedHashMap<>();

    {
        // This instance initializer runs before onCreate, so the map is full when the bar is
        // built.
        tabs.put("班级圈", GrowingFragment.class);
        tabs.put("成长", GrowingupFragment.class);
        tabs.put("档案", GrowingRecordsFragment.class);
        tabs.put("资源", ResourcesMainFragment.class);
        tabs.put("教材", TextBookChooseFragment.class);
    }
    private LinearLayout mTabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        JyUser user = EyuApplication.I.getJyUser();
        ((TextView) findViewById(R.id.main_title)).setText(user == null ? "" : user.getName());
        mTabBar = findViewById(R.id.main_tabs);
        for (final String title : tabs.keySet()) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.main_tab, mTabBar, false);
            tab.setText(title);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(title);
                }
            });
            mTabBar.addView(tab);
        }
        // On recreation the fragment manager restores the fragment already shown, so only a fresh
        // start picks the first tab.
        if (savedInstanceState == null && !tabs.isEmpty()) {
            showTab(tabs.keySet().iterator().next());
        }
        // Push links are opened only on a fresh start, so a recreated screen does not open the
        // link again.
        if (savedInstanceState == null) {
            openPushLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPushLink(intent);
    }

    /**
     * Opens the page of a pushed message sent as xgpush://yangzhou/link?data=JSON. The JSON is
     * everything after data=, sliced as the redirect slices it: a group id's # is part of it.
     */
    private void openPushLink(Intent intent) {
        String link = intent.getDataString();
        if (link != null && link.startsWith("xgpush:") && link.contains("data=")) {
            XgMessageTask.open(this, Uri.decode(link.substring(link.lastIndexOf("data=") + 5)));
        }
    }

    /**
     * Shows the tab's fragment in the content area and marks its title as selected.
     */
    public void showTab(String title) {
        // A new fragment is built on every call. title must be a key of tabs.
        Fragment fragment = Fragment.instantiate(this, tabs.get(title).getName());
        // commitNow attaches the fragment before returning. It throws if called after the activity
        // state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, title).commitNow();
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            TextView tab = (TextView) mTabBar.getChildAt(i);
            // Tabs are matched by their visible text, so titles must be unique.
            tab.setSelected(title.equals(tab.getText().toString()));
        }
    }
}
