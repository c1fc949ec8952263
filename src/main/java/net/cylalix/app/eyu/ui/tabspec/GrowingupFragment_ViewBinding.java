/*
 * Butter Knife binder for GrowingupFragment. The constructor looks up the action bar, the network
 * tip button, the add image and the view pager in the given root view and stores them in the
 * fragment's fields. Both clickable views send debounced clicks to onViewClick with the clicked
 * view. unbind() undoes this once: it clears the four fields and the two listeners, and a second
 * call throws IllegalStateException.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Binds the fragment's views and sends clicks on networkTip and add to onViewClick.
 */
public class GrowingupFragment_ViewBinding implements Unbinder {
  private GrowingupFragment target;

  /**
   * Kept only so unbind() can remove the listener set on this view.
   */
  private View networkTipView;

  private View addView;

  @UiThread
  public GrowingupFragment_ViewBinding(final GrowingupFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing or the view has the wrong type; the string
    // names the field in that message.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
    view = Utils.findRequiredView(source, R.id.networkTip, "field 'networkTip' and method 'onViewClick'");
    target.networkTip = Utils.castView(view, R.id.networkTip, "field 'networkTip'", Button.class);
    networkTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowingupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes unbind() one-shot.
    this.target = null;

    target.actionBar = null;
    target.networkTip = null;
    target.add = null;
    target.viewPager = null;

    networkTipView.setOnClickListener(null);
    networkTipView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
