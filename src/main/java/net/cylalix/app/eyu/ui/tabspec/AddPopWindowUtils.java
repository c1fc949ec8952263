/*
 * Inflates pop_main_add, sends its three entries' clicks to this object's onClick, and shows the
 * result as a dropdown below an anchor. onClick picks the target screen by the clicked view's id,
 * starts it from the held activity, then dismisses the popup. The user given at creation supplies
 * the extras for the info screen. showMainPopupWindow must run before any click, since onClick
 * dismisses the popupWindow that it created.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.work.WorkArrangeActivity;

/**
 * The title bar's "more" popup: 布置作业, 我的孩子 and 我的资料; each entry opens its screen and
 * closes the popup.
 */
public class AddPopWindowUtils implements View.OnClickListener {

    private final Activity activity;
    private final JyUser user;
    private PopupWindow popupWindow;

    private AddPopWindowUtils(Activity activity, JyUser user) {
        this.activity = activity;
        this.user = user;
    }

    /**
     * Returns a new instance on each call, not a shared one, so each caller holds its own popup.
     */
    public static AddPopWindowUtils getInstance(Activity activity, JyUser user) {
        return new AddPopWindowUtils(activity, user);
    }

    /** Shows the popup under the anchor, at its right edge. */
    public void showMainPopupWindow(View anchor) {
        View content = activity.getLayoutInflater().inflate(R.layout.pop_main_add, null);
        content.findViewById(R.id.pop_arrange_work).setOnClickListener(this);
        content.findViewById(R.id.pop_my_child).setOnClickListener(this);
        content.findViewById(R.id.pop_my_info).setOnClickListener(this);
        // Focusable (the last argument is true), so the popup takes key events such as back.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        popupWindow.setOutsideTouchable(true);
        // No offset in either direction; this overload with a gravity argument needs API 19.
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.pop_arrange_work:
                intent = new Intent(activity, WorkArrangeActivity.class);
                break;
            case R.id.pop_my_child:
                intent = new Intent(activity, MyChildActivity.class);
                break;
            // Any id other than the two above lands here, which covers the my-info entry; the
            // three extras are read from the user given at creation.
            default:
                intent = new Intent(activity, ClassUserInfoActivity.class)
                        .putExtra("personId", user.getPersonid())
                        .putExtra("loginPlatformCode", user.getLoginPlatformCode())
                        .putExtra("classId", user.getClassid());
                break;
        }
        activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
