/*
 * Wires GrowingFragment to its views. The constructor looks up the required views, stores them in
 * the fragment's fields, and routes clicks on add and more through debounced listeners to
 * onViewClick. unbind must run once only: it clears the fields and listeners and drops the
 * fragment.
 */
package net.cylalix.app.eyu.ui.growing;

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
 * Binds the fragment's views and sends clicks on add and more to onViewClick.
 */
public class GrowingFragment_ViewBinding implements Unbinder {
  private GrowingFragment target;

  /**
   * Kept only so that unbind can take the click listeners off these views.
   */
  private View addView;

  private View moreView;

  @UiThread
  public GrowingFragment_ViewBinding(final GrowingFragment target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here, naming the field in the message, instead of
    // leaving a null field behind.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    addView = view;
    // A debounced listener ignores further clicks until it re-enables itself, so a quick double
    // tap calls onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.networkTip = Utils.findRequiredViewAsType(source, R.id.networkTip, "field 'networkTip'", Button.class);
    // more only takes clicks; unlike add, it is not stored in a fragment field.
    view = Utils.findRequiredView(source, R.id.more, "method 'onViewClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowingFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.add = null;
    target.viewPager = null;
    target.networkTip = null;

    // Removing the listeners means the views no longer hold the fragment through them.
    addView.setOnClickListener(null);
    addView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
