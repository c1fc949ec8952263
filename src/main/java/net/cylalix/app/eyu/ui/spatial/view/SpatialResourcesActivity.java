/*
 * Hosts a ResourcesSpatialFragment as the whole window content and exposes the intent's "userId"
 * for it to read.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.os.Bundle;

import net.cylalix.app.eyu.recast.module.resource.ResourcesSpatialFragment;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * One person's resource space (extra "userId"), shown by ResourcesSpatialFragment.
 */
public class SpatialResourcesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ResourcesSpatialFragment()).commit();
        }
    }

    public String getSpaceUserId() {
        return getIntent().getStringExtra("userId");
    }
}
