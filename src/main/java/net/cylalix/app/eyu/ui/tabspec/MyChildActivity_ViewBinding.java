/*
 * Binds MyChildActivity's views. The one-argument constructor uses the window's decor view as the
 * root. The other stores the title bar and recycler in the activity's fields and gives btn_add a
 * debounced listener that calls onViewClicked with no argument. unbind() clears the two fields and
 * the listener, and it can run only once.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.views.TitleBar;

/**
 * Binds MyChildActivity's title bar and list and sends clicks on btn_add to onViewClicked.
 */
public class MyChildActivity_ViewBinding implements Unbinder {
  private MyChildActivity target;

  /**
   * Holds the btn_add view only so unbind() can remove its listener; no field of the activity
   * keeps it.
   */
  private View view2131755290;

  @UiThread
  public MyChildActivity_ViewBinding(MyChildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChildActivity_ViewBinding(final MyChildActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
    view2131755290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecycler = null;

    view2131755290.setOnClickListener(null);
    view2131755290 = null;
  }
}
