/*
 * Base screen that lazily creates one loading dialog per activity and reuses it. showDialog and
 * dismissdialog can be called in any order, and onDestroy closes the dialog.
 */
package net.cylalix.app.eyu.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * The app's plain screen, with a loading dialog.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog dialog;

    public void showDialog() {
        // No dialog is shown on a screen that is finishing, since its window is on its way out.
        if (isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");
        }
        dialog.show();
    }

    public void dismissdialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the dialog window from outliving the activity.
        dismissdialog();
        super.onDestroy();
    }
}
