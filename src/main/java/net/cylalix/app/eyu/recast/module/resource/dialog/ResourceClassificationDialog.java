/*
 * Shows a popup that lists resource classifications under an anchor view. It has one row per type
 * from RESOURCE_TYPR_NETDISK up to BOUTIQUE, or up to PROVINCIAL when provincialOpen is true. The
 * constructor builds the rows, and a tapped row starts the matching screen and then closes the
 * popup. The netdisk row opens SpatialResourcesActivity for the logged-in user; every other row
 * opens TextbookResourcesActivity with its type as the "type" extra.
 */
package net.cylalix.app.eyu.recast.module.resource.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.module.resource.activity.TextbookResourcesActivity;
import net.cylalix.app.eyu.ui.spatial.view.SpatialResourcesActivity;

/**
 * The resource classifications (Resources.RESOURCE_TYPR_*, provincial only when open) in a popup:
 * the netdisk opens my resource space, the others TextbookResourcesActivity on their tab.
 */
public class ResourceClassificationDialog {

    /**
     * Indexed directly by type, so the entry order must follow the RESOURCE_TYPR_* values.
     */
    private static final String[] NAMES = {"网盘", "我的教材", "共享资源", "精品资源", "省级资源"};

    private final Activity activity;
    private final PopupWindow popupWindow;

    public ResourceClassificationDialog(Activity activity, boolean provincialOpen) {
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int end = provincialOpen ? Resources.RESOURCE_TYPR_PROVINCIAL : Resources.RESOURCE_TYPR_BOUTIQUE;
        for (int type = Resources.RESOURCE_TYPR_NETDISK; type <= end; type++) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, layout, false);
            item.setText(NAMES[type]);
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            final int chosen = type;
            item.setOnClickListener(v -> open(chosen));
            layout.addView(item);
        }
        // The popup spans the full width and is only as tall as its rows.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void showPopupWindow(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    private void open(int type) {
        if (type == Resources.RESOURCE_TYPR_NETDISK) {
            activity.startActivity(new Intent(activity, SpatialResourcesActivity.class)
                    .putExtra("userId", EyuApplication.I.getJyUser().getPersonid()));
        } else {
            activity.startActivity(new Intent(activity, TextbookResourcesActivity.class).putExtra("type", type));
        }
        popupWindow.dismiss();
    }
}
