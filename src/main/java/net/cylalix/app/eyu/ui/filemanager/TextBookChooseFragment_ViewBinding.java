/*
 * Binds views from a source view into a TextBookChooseFragment's fields and sends clicks and page
 * selection to the fragment; unbind undoes all of it. The constructor looks up each view by id and
 * stores it in the fragment. It then attaches debounced click listeners that all forward to
 * target.onViewClicked, and adds a page change listener that forwards only onPageSelected. Every
 * view that carries a listener is also kept in this object's own fields so unbind can detach it.
 * unbind works once and throws if it is called again.
 */
package net.cylalix.app.eyu.ui.filemanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class TextBookChooseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TextBookChooseFragment target;

  /**
   * These view fields exist only so unbind can remove the listeners attached here, after the
   * fragment's own fields have already been cleared.
   */
  private View layoutBookView;
  private View layoutChapterView;
  /**
   * The exact registered instance is kept because removeOnPageChangeListener needs that same
   * object to remove it.
   */
  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
  private View viewPagerView;
  private View btnAddBookView;
  private View tvMyView;
  private View tvSharedView;
  private View tvBoutiqueView;
  private View tvProvincialView;

  @UiThread
  public TextBookChooseFragment_ViewBinding(final TextBookChooseFragment target, View source) {
    this.target = target;

    View view;
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tvBookName'", TextView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapterName'", TextView.class);
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.layout_book, "field 'layoutBook' and method 'onViewClicked'");
    target.layoutBook = Utils.castView(view, R.id.layout_book, "field 'layoutBook'", LinearLayout.class);
    layoutBookView = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_chapter, "field 'layoutChapter' and method 'onViewClicked'");
    target.layoutChapter = Utils.castView(view, R.id.layout_chapter, "field 'layoutChapter'", LinearLayout.class);
    layoutChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutChapterParent = Utils.findRequiredViewAsType(source, R.id.layout_chapter_parent, "field 'layoutChapterParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only page selection reaches the fragment, while the scroll callbacks do nothing.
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
    target.bookEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_book_empty, "field 'bookEmptyLayout'", LinearLayout.class);
    // The add-book button and the four tabs bind no fragment field, only a click handler, so the
    // view is kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.btn_add_book, "method 'onViewClicked'");
    btnAddBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my, "method 'onViewClicked'");
    tvMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shared, "method 'onViewClicked'");
    tvSharedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_boutique, "method 'onViewClicked'");
    tvBoutiqueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_provincial, "method 'onViewClicked'");
    tvProvincialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four tabs are looked up again by the same ids and stored in a fixed order, so index 0 is
    // tv_my and index 3 is tv_provincial.
    target.tabViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tabViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_shared, "field 'tabViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_boutique, "field 'tabViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_provincial, "field 'tabViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBookChooseFragment target = this.target;
    // Because target is cleared right after this check, a repeated unbind finds null and throws
    // instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it holds no references to the destroyed view tree.
    target.tvBookName = null;
    target.tvChapterName = null;
    target.layoutBook = null;
    target.layoutChapter = null;
    target.layoutChapterParent = null;
    target.viewPager = null;
    target.bookEmptyLayout = null;
    target.tabViews = null;

    layoutBookView.setOnClickListener(null);
    layoutBookView = null;
    layoutChapterView.setOnClickListener(null);
    layoutChapterView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;
    btnAddBookView.setOnClickListener(null);
    btnAddBookView = null;
    tvMyView.setOnClickListener(null);
    tvMyView = null;
    tvSharedView.setOnClickListener(null);
    tvSharedView = null;
    tvBoutiqueView.setOnClickListener(null);
    tvBoutiqueView = null;
    tvProvincialView.setOnClickListener(null);
    tvProvincialView = null;
  }
}
