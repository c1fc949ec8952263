package net.cylalix.app.eyu.recast.module.resource.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks whether to upload pictures or videos and runs the matching choice.
 */
public class UploadTypeDialog {

    public static void show(Context context, final Runnable image, final Runnable video) {
        new AlertDialog.Builder(context).setItems(new String[]{"图片", "视频"},
                (dialog, which) -> (which == 0 ? image : video).run()).show();
    }
}
