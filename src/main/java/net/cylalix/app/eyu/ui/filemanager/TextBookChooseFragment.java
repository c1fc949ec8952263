/*
 * Hosts the textbook tab's views and hands them to a TextbookChooser that does the work.
 * onCreateView inflates and binds the layout, and onActivityCreated builds the chooser from the
 * bound views. Clicks and page changes are forwarded to it afterwards, so the chooser must exist
 * before any of them arrive. onDestroyView releases the bindings.
 */
package net.cylalix.app.eyu.ui.filemanager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseFragment;
import net.cylalix.app.eyu.recast.module.resource.TextbookChooser;

/**
 * The main screen's textbook tab: the chosen textbook and chapter, and the chapter's resources by tab.
 */
public class TextBookChooseFragment extends RxBaseFragment {

    @BindView(R.id.tv_book)
    TextView tvBookName;
    @BindView(R.id.tv_chapter)
    TextView tvChapterName;
    @BindView(R.id.layout_book)
    LinearLayout layoutBook;
    @BindView(R.id.layout_chapter)
    LinearLayout layoutChapter;
    @BindView(R.id.layout_chapter_parent)
    LinearLayout layoutChapterParent;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.lay_book_empty)
    LinearLayout bookEmptyLayout;
    /**
     * The four tab labels are bound in this order and handed to the chooser as an array, so their
     * positions line up with its tabs.
     */
    @BindViews({R.id.tv_my, R.id.tv_shared, R.id.tv_boutique, R.id.tv_provincial})
    TextView[] tabViews;

    Unbinder unbinder;
    private TextbookChooser chooser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_textbook_body, container, false);
        // The unbinder is kept so onDestroyView can release these views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chooser = new TextbookChooser(getContext(), getChildFragmentManager(), this, tvBookName, tvChapterName,
                bookEmptyLayout, viewPager, tabViews);
        // Selects the tab for the page already showing, because OnPageChange only reports later
        // changes.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The book row and the add-book button both open book choice; each of the four tab labels
     * falls to default and is passed to showTab.
     */
    @OnClick({R.id.layout_book, R.id.layout_chapter, R.id.btn_add_book, R.id.tv_my, R.id.tv_shared, R.id.tv_boutique, R.id.tv_provincial})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_book:
            case R.id.btn_add_book:
                chooser.chooseBook();
                break;
            case R.id.layout_chapter:
                chooser.chooseChapter();
                break;
            default:
                chooser.showTab(view);
                break;
        }
    }

    @OnPageChange(R.id.viewpager)
    public void onPageSelected(int position) {
        chooser.selectTab(position);
    }
}
