/*
 * Connects the fragment's fields to views in the inflated layout and routes clicks on networkTip
 * and add to its onViewClick. The constructor looks up each view, casts it to the field type and
 * stores it on the target. The add and networkTip views are kept locally so unbind can detach
 * their listeners. unbind reverses every assignment and may run only once.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class GrowingRecordsFragment_ViewBinding implements Unbinder {
  private GrowingRecordsFragment target;

  /**
   * Kept so unbind can remove the listener set on networkTip.
   */
  private View view2131757215;

  private View view2131755134;

  @UiThread
  public GrowingRecordsFragment_ViewBinding(final GrowingRecordsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with the quoted field name in the message.
    target.m_browserFragment = Utils.findRequiredView(source, R.id.m_browserFragment, "field 'm_browserFragment'");
    view = Utils.findRequiredView(source, R.id.networkTip, "field 'networkTip' and method 'onViewClick'");
    target.networkTip = Utils.castView(view, R.id.networkTip, "field 'networkTip'", Button.class);
    view2131757215 = view;
    // A DebouncingOnClickListener suppresses rapid repeated clicks before forwarding the view to
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    view2131755134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowingRecordsFragment target = this.target;
    // Guards against a second unbind, since the target and view references are already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_browserFragment = null;
    target.networkTip = null;
    target.add = null;
    target.actionBar = null;

    view2131757215.setOnClickListener(null);
    view2131757215 = null;
    view2131755134.setOnClickListener(null);
    view2131755134 = null;
  }
}
