/*
 * Wires a textbook-resources screen's views to its activity. The constructor looks up each
 * required view under a root view and stores it into the activity's fields. It also attaches click
 * and page-change listeners that forward to the activity's onViewClicked and onPageSelected
 * handlers. Views that carry listeners are also kept in this object's own fields so that unbind
 * can later detach exactly those listeners. The layout must already exist under the root when the
 * constructor runs, and unbind may run only once.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class TextbookResourcesActivity_ViewBinding implements Unbinder {
  /**
   * The activity being populated; it is set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private TextbookResourcesActivity target;

  /**
   * Each view that gets a listener is held here only so that its listener can be removed on
   * unbind.
   */
  private View view2131755383;

  private View view2131756093;

  private View view2131759359;

  private View view2131759361;

  private View view2131755557;

  /**
   * Kept so that removeOnPageChangeListener in unbind receives the same instance that was added,
   * since a new listener would not match.
   */
  private ViewPager.OnPageChangeListener view2131755557OnPageChangeListener;

  private View view2131758350;

  private View view2131758341;

  private View view2131758342;

  private View view2131758343;

  private View view2131759358;

  @UiThread
  public TextbookResourcesActivity_ViewBinding(TextbookResourcesActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextbookResourcesActivity_ViewBinding(final TextbookResourcesActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the field
    // and method so the failure message says which binding could not be made.
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", TextView.class);
    view2131755383 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // dispatched, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share this one handler, and the activity tells them apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", ImageView.class);
    view2131756093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tvBookName'", TextView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapterName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_book, "field 'layoutBook' and method 'onViewClicked'");
    target.layoutBook = Utils.castView(view, R.id.layout_book, "field 'layoutBook'", LinearLayout.class);
    view2131759359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_chapter, "field 'layoutChapter' and method 'onViewClicked'");
    target.layoutChapter = Utils.castView(view, R.id.layout_chapter, "field 'layoutChapter'", LinearLayout.class);
    view2131759361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutChapterParent = Utils.findRequiredViewAsType(source, R.id.layout_chapter_parent, "field 'layoutChapterParent'", LinearLayout.class);
    // Only page selection is forwarded to the activity; scroll progress and scroll-state changes
    // are ignored by the empty callbacks below.
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view2131755557 = view;
    view2131755557OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131755557OnPageChangeListener);
    target.bookEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_book_empty, "field 'bookEmptyLayout'", LinearLayout.class);
    // This button has no field on the activity; the view is stored here only to detach its
    // listener later.
    view = Utils.findRequiredView(source, R.id.btn_add_book, "method 'onViewClicked' and method 'onViewClicked'");
    view2131758350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A click runs both overloads, the view-taking one first and then the no-argument one.
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my, "method 'onViewClicked'");
    view2131758341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shared, "method 'onViewClicked'");
    view2131758342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_boutique, "method 'onViewClicked'");
    view2131758343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_provincial, "method 'onViewClicked'");
    view2131759358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These are the same four tab views that got click listeners above, gathered in the order my,
    // shared, boutique, provincial, so an index into tabViews follows that order.
    target.tabViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tabViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_shared, "field 'tabViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_boutique, "field 'tabViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_provincial, "field 'tabViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    TextbookResourcesActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail here rather than clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops the activity from holding views after unbinding.
    target.leftBtn = null;
    target.titleTv = null;
    target.btnUpload = null;
    target.tvBookName = null;
    target.tvChapterName = null;
    target.layoutBook = null;
    target.layoutChapter = null;
    target.layoutChapterParent = null;
    target.viewPager = null;
    target.bookEmptyLayout = null;
    target.tabViews = null;

    // The anonymous listeners capture the activity, so removing them stops the views from
    // referencing it.
    view2131755383.setOnClickListener(null);
    view2131755383 = null;
    view2131756093.setOnClickListener(null);
    view2131756093 = null;
    view2131759359.setOnClickListener(null);
    view2131759359 = null;
    view2131759361.setOnClickListener(null);
    view2131759361 = null;
    ((ViewPager) view2131755557).removeOnPageChangeListener(view2131755557OnPageChangeListener);
    // The listener is removed from the pager above before these references are dropped, since the
    // stored instance is needed for that removal.
    view2131755557OnPageChangeListener = null;
    view2131755557 = null;
    view2131758350.setOnClickListener(null);
    view2131758350 = null;
    view2131758341.setOnClickListener(null);
    view2131758341 = null;
    view2131758342.setOnClickListener(null);
    view2131758342 = null;
    view2131758343.setOnClickListener(null);
    view2131758343 = null;
    view2131759358.setOnClickListener(null);
    view2131759358 = null;
  }
}
