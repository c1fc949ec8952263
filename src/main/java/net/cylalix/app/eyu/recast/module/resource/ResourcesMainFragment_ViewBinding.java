/*
 * Wires the views of an inflated layout into the fields of a ResourcesMainFragment and sends their
 * clicks and page selections back to it. The constructor finds each view by id in source and casts
 * it when the target keeps it in a field. It attaches debounced click listeners that all call
 * target.onViewClicked, and a page-change listener that forwards only onPageSelected. Each view
 * that gets a listener is also kept in a field here, so unbind can detach it later. unbind is
 * meant to run once, after construction: it clears the target's fields, detaches every listener,
 * and a second call throws IllegalStateException.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class ResourcesMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private ResourcesMainFragment target;

  /**
   * These fields hold only the views that carry a listener, so unbind can detach them. Views bound
   * without a listener are not stored here.
   */
  private View classifyView;
  private View tabLeftLayoutView;
  private View tabRightLayoutView;
  private View uploadView;
  private View viewPagerView;
  /**
   * Stored because removeOnPageChangeListener needs the same listener instance that was added.
   */
  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
  private View enterClassroomView;
  private View uploadListarrayView;
  private View closeView1;
  private View addToResView1;
  private View closeView2;
  private View addToResView2;
  private View addToResView3;
  private View leftBtnView;

  /**
   * Must run on the main thread because it touches views. The anonymous listeners below capture
   * target, so every bound view holds a reference to the fragment until unbind.
   */
  @UiThread
  public ResourcesMainFragment_ViewBinding(final ResourcesMainFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing, findRequiredView throws IllegalStateException, and this description
    // string goes into the message. The method name is listed because a listener is attached here
    // too.
    view = Utils.findRequiredView(source, R.id.btn_classify, "field 'btnClassify' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and throws IllegalStateException if it
    // is not, before the field is assigned.
    target.btnClassify = Utils.castView(view, R.id.btn_classify, "field 'btnClassify'", ImageView.class);
    classifyView = view;
    // Repeat clicks that arrive before the debouncer re-enables itself are dropped, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step. No listener is attached, so the view is
    // not kept in a field here.
    target.tabLeftTv = Utils.findRequiredViewAsType(source, R.id.tab_left_tv, "field 'tabLeftTv'", TextView.class);
    target.tabLeftLine = Utils.findRequiredViewAsType(source, R.id.tab_left_line, "field 'tabLeftLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_left, "field 'tabLeftLayout' and method 'onViewClicked'");
    target.tabLeftLayout = Utils.castView(view, R.id.tab_left, "field 'tabLeftLayout'", FrameLayout.class);
    tabLeftLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabRightTv = Utils.findRequiredViewAsType(source, R.id.tab_right_tv, "field 'tabRightTv'", TextView.class);
    target.tabRightLine = Utils.findRequiredViewAsType(source, R.id.tab_right_line, "field 'tabRightLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_right, "field 'tabRightLayout' and method 'onViewClicked'");
    target.tabRightLayout = Utils.castView(view, R.id.tab_right, "field 'tabRightLayout'", FrameLayout.class);
    tabRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", ImageView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names onPageSelected, not onViewClicked, because this view gets a
    // page-change listener instead of a click listener.
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only the selection callback is forwarded. Scroll and scroll-state events are ignored here.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    // The title bar is bound only as a field. The target can use it as an anchor, and it has no
    // listener.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_enter_classroom, "field 'enterClassroomBtn' and method 'onViewClicked'");
    target.enterClassroomBtn = Utils.castView(view, R.id.btn_enter_classroom, "field 'enterClassroomBtn'", ImageView.class);
    enterClassroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This block of views is bound only as fields on the target, with no listeners. None of them
    // needs cleanup in unbind beyond nulling the field.
    target.llNetdiskNewDialog1 = Utils.findRequiredViewAsType(source, R.id.ll_netdisk_new_dialog1, "field 'llNetdiskNewDialog1'", LinearLayout.class);
    target.llNetdiskNewDialog2 = Utils.findRequiredViewAsType(source, R.id.ll_netdisk_new_dialog2, "field 'llNetdiskNewDialog2'", LinearLayout.class);
    target.llNetdiskNewDialog3 = Utils.findRequiredViewAsType(source, R.id.ll_netdisk_new_dialog3, "field 'llNetdiskNewDialog3'", LinearLayout.class);
    target.layoutNewResource = Utils.findRequiredViewAsType(source, R.id.layout_new_resource, "field 'layoutNewResource'", LinearLayout.class);
    target.mDCIMPicItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_pic_extra, "field 'mDCIMPicItemLayout'", LinearLayout.class);
    target.mQQPicItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_pic_extra2, "field 'mQQPicItemLayout'", LinearLayout.class);
    target.notes3 = Utils.findRequiredViewAsType(source, R.id.notes3, "field 'notes3'", TextView.class);
    target.tvFileSourceTip = Utils.findRequiredViewAsType(source, R.id.tvFileSourceTip, "field 'tvFileSourceTip'", TextView.class);
    target.tvUploadCount = Utils.findRequiredViewAsType(source, R.id.tv_upload_count, "field 'tvUploadCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload_listarray, "field 'btnUploadListarray' and method 'onViewClicked'");
    target.btnUploadListarray = Utils.castView(view, R.id.btn_upload_listarray, "field 'btnUploadListarray'", FrameLayout.class);
    uploadListarrayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close and add views have no field on the target, only a click listener. So the
    // description names only the method, and the view is kept just in closeView1 and the fields
    // after it.
    view = Utils.findRequiredView(source, R.id.btn_close1, "method 'onViewClicked'");
    closeView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addtores1, "method 'onViewClicked'");
    addToResView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close2, "method 'onViewClicked'");
    closeView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addtores2, "method 'onViewClicked'");
    addToResView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addtores3, "method 'onViewClicked'");
    addToResView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last binding. All ten click-bound views here call the same target.onViewClicked, which
    // has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.leftBtn, "method 'onViewClicked'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesMainFragment target = this.target;
    // A second call finds target already null and fails here. Nothing is cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop, so a failure part-way through still leaves this binding
    // marked as cleared.
    this.target = null;

    // Nulls every view field assigned in the constructor, so the fragment stops referencing views
    // of a destroyed layout.
    target.btnClassify = null;
    target.tabLeftTv = null;
    target.tabLeftLine = null;
    target.tabLeftLayout = null;
    target.tabRightTv = null;
    target.tabRightLine = null;
    target.tabRightLayout = null;
    target.btnUpload = null;
    target.viewPager = null;
    target.titleLayout = null;
    target.enterClassroomBtn = null;
    target.llNetdiskNewDialog1 = null;
    target.llNetdiskNewDialog2 = null;
    target.llNetdiskNewDialog3 = null;
    target.layoutNewResource = null;
    target.mDCIMPicItemLayout = null;
    target.mQQPicItemLayout = null;
    target.notes3 = null;
    target.tvFileSourceTip = null;
    target.tvUploadCount = null;
    target.btnUploadListarray = null;

    // Each listener is detached before its view reference is dropped. Otherwise the view would
    // keep the captured target reachable through the anonymous listener.
    classifyView.setOnClickListener(null);
    classifyView = null;
    tabLeftLayoutView.setOnClickListener(null);
    tabLeftLayoutView = null;
    tabRightLayoutView.setOnClickListener(null);
    tabRightLayoutView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    // The removal just above used the exact instance saved in the constructor. Only after that are
    // the listener and view references dropped.
    viewPagerPageChangeListener = null;
    viewPagerView = null;
    enterClassroomView.setOnClickListener(null);
    enterClassroomView = null;
    uploadListarrayView.setOnClickListener(null);
    uploadListarrayView = null;
    closeView1.setOnClickListener(null);
    closeView1 = null;
    addToResView1.setOnClickListener(null);
    addToResView1 = null;
    closeView2.setOnClickListener(null);
    closeView2 = null;
    addToResView2.setOnClickListener(null);
    addToResView2 = null;
    addToResView3.setOnClickListener(null);
    addToResView3 = null;
    // The last listener is detached here. After this the binding holds no references to views or
    // to the target.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
