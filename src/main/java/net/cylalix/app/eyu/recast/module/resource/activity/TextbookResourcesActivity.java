/*
 * Hosts a TextbookChooser over the screen's own labels, empty view, pager and four tab views, and
 * routes clicks to it. initViews builds the chooser, which reads the stored pick and fills the
 * pager, and then turns the "type" extra into a page index. The book and chapter rows open the
 * chooser's dialogs, tab taps move the pager, and every page change highlights the matching tab.
 * Uploading requires a chosen chapter and is tagged with that chapter's id and name.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnPageChange;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.BaseAppCompatActivity;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.module.resource.TextbookChooser;
import net.cylalix.app.eyu.recast.module.resource.dialog.UploadTypeDialog;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * 教材资源: the chosen textbook and chapter, and the chapter's resources by tab; extra "type" (a
 * Resources.RESOURCE_TYPR_* of a textbook tab) picks the first tab shown.
 */
public class TextbookResourcesActivity extends BaseAppCompatActivity {

    @BindView(R.id.leftBtn)
    TextView leftBtn;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.btn_upload)
    ImageView btnUpload;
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
     * The order must follow the pager's pages, because TextbookChooser maps a tapped view to its
     * index in this array.
     */
    @BindViews({R.id.tv_my, R.id.tv_shared, R.id.tv_boutique, R.id.tv_provincial})
    TextView[] tabViews;

    private TextbookChooser chooser;

    @Override
    public int getLayoutId() {
        return R.layout.rc_activity_textbook_resources;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The activity serves as both the Context and the LifecycleProvider, so catalogue requests
        // are bound to its lifecycle.
        chooser = new TextbookChooser(this, getSupportFragmentManager(), this, tvBookName, tvChapterName,
                bookEmptyLayout, viewPager, tabViews);
        // Page index from the extra: a type of RESOURCE_TYPR_MY_TEXTBOOK + 2 gives tab 2, and a
        // missing extra gives tab 0.
        int tab = getIntent().getIntExtra("type", Resources.RESOURCE_TYPR_MY_TEXTBOOK) - Resources.RESOURCE_TYPR_MY_TEXTBOOK;
        viewPager.setCurrentItem(tab);
        // Called directly because moving to the page already shown raises no page change, and with
        // no chapter chosen the pager has no pages at all; either way the tab highlight still ends
        // up right.
        onPageSelected(tab);
    }

    @OnClick({R.id.leftBtn, R.id.btn_upload, R.id.layout_book, R.id.layout_chapter, R.id.tv_my, R.id.tv_shared,
            R.id.tv_boutique, R.id.tv_provincial})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.btn_upload:
                // Uploads are tied to a chapter, so with none chosen only the rc_no_book hint
                // appears.
                if (chooser.getChapterId() == null) {
                    ToastUtil.showToast(getString(R.string.rc_no_book));
                    break;
                }
                final String personId = EyuApplication.I.getJyUser().getPersonid();
                // The chapter id and name are read when a choice is tapped, not when the dialog
                // opens.
                UploadTypeDialog.show(this,
                        () -> Resources.openCustomGalleryFromTextbookRes(this, personId, chooser.getChapterId(), chooser.getChapterName()),
                        () -> Resources.openVideoChooseFromTextbookRes(this, personId, chooser.getChapterId(), chooser.getChapterName()));
                break;
            case R.id.layout_book:
                chooser.chooseBook();
                break;
            case R.id.layout_chapter:
                chooser.chooseChapter();
                break;
            case R.id.tv_my:
            case R.id.tv_shared:
            case R.id.tv_boutique:
            case R.id.tv_provincial:
                chooser.showTab(view);
                break;
            default:
                break;
        }
    }

    /** btn_add_book: choose a textbook. */
    @OnClick(R.id.btn_add_book)
    public void onViewClicked() {
        // Takes the same path as layout_book: the tapped book's first chapter becomes the pick.
        chooser.chooseBook();
    }

    @OnPageChange(R.id.viewpager)
    public void onPageSelected(int position) {
        // Only updates the highlight; the pager has already moved.
        chooser.selectTab(position);
    }
}
