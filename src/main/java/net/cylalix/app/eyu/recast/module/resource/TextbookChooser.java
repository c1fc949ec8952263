/*
 * Keeps the textbook and chapter a user picked and rebuilds a resource pager around that pick. The
 * pick lives in chosen: it is loaded from preferences under a per-user key at construction and
 * rewritten by save. show then refreshes the book and chapter labels, the empty-state view and the
 * pages, one MyResourcesSpatialFragment per resource type for the chapter. chooseBook and
 * chooseChapter each fetch the whole catalogue off the main thread, offer a list dialog and pass
 * the tapped entry to save, so a choice takes effect asynchronously. Hosts route their tab taps
 * and page changes through showTab and selectTab.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.adapter.BaseFragmentPagerAdapter;
import net.cylalix.app.eyu.recast.module.resource.fragment.MyResourcesSpatialFragment;
import net.cylalix.app.eyu.recast.utils.SPUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The textbook part of TextbookResourcesActivity and TextBookChooseFragment: the textbook and chapter
 * chosen from the backend's catalogue (kept per user) and one page of the chapter's resources per
 * tab, Resources.RESOURCE_TYPR_MY_TEXTBOOK to RESOURCE_TYPR_PROVINCIAL.
 */
public class TextbookChooser {

    private final Context context;
    private final FragmentManager fm;
    private final LifecycleProvider<?> provider;
    private final TextView tvBook;
    private final TextView tvChapter;
    private final View bookEmpty;
    private final ViewPager viewPager;
    private final TextView[] tabViews;
    /** Empty before any login (MainActivity opened by a push link). */
    private final String personId = EyuApplication.I.getJyUser() == null ? "" : EyuApplication.I.getJyUser().getPersonid();
    /** bookId, bookName, chapterId, chapterName; empty while none is chosen. */
    private JSONObject chosen;

    public TextbookChooser(Context context, FragmentManager fm, LifecycleProvider<?> provider, TextView tvBook,
                           TextView tvChapter, View bookEmpty, ViewPager viewPager, TextView[] tabViews) {
        this.context = context;
        this.fm = fm;
        this.provider = provider;
        this.tvBook = tvBook;
        this.tvChapter = tvChapter;
        this.bookEmpty = bookEmpty;
        this.viewPager = viewPager;
        this.tabViews = tabViews;
        // Stored text that fails to parse falls back to an empty pick instead of failing
        // construction; a missing key parses the default "{}".
        try {
            chosen = new JSONObject(SPUtils.Instance().getString("textbook_" + personId, "{}"));
        } catch (Exception e) {
            chosen = new JSONObject();
        }
        // Runs here so the labels and pager match the stored pick as soon as the chooser exists,
        // before any network call.
        show();
    }

    public String getChapterId() {
        // Returns null, not an empty string, when no chapter is stored; show and the hosts test
        // for null to mean nothing is chosen.
        return chosen.optString("chapterId", null);
    }

    public String getChapterName() {
        return chosen.optString("chapterName", null);
    }

    public void chooseBook() {
        // A new book always starts at its first chapter. If a book has an empty chapters array,
        // getJSONObject(0) throws inside the dialog's click handler, which logs the error and
        // keeps the old pick.
        loadCatalogue(books -> choose(R.string.rc_choose_book, books, "bookName",
                book -> save(book, book.getJSONArray("chapters").getJSONObject(0))));
    }

    public void chooseChapter() {
        loadCatalogue(books -> {
            // Offers the chapters of the book whose bookId equals the stored one. With no stored
            // book or no match, no dialog appears; duplicate ids would open one dialog per match.
            for (int i = 0; i < books.length(); i++) {
                final JSONObject book = books.getJSONObject(i);
                if (book.getString("bookId").equals(chosen.optString("bookId"))) {
                    choose(R.string.rc_choose_chapter, book.getJSONArray("chapters"), "chapterName", chapter -> save(book, chapter));
                }
            }
        });
    }

    public void showTab(View tab) {
        // A tab's position in tabViews is taken as its page index, so tabViews must list tabs in
        // page order.
        viewPager.setCurrentItem(Arrays.asList(tabViews).indexOf(tab));
    }

    /** Highlights the tab of the selected page. */
    public void selectTab(int position) {
        // Marks exactly one tab as selected; an out-of-range position such as -1 clears them all.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
    }

    private void show() {
        tvBook.setText(chosen.optString("bookName"));
        tvChapter.setText(chosen.optString("chapterName"));
        bookEmpty.setVisibility(getChapterId() == null ? View.VISIBLE : View.GONE);
        List<Fragment> pages = new ArrayList<>();
        // The getChapterId test in the loop condition yields no pages when nothing is chosen.
        // Otherwise it builds one page per type from RESOURCE_TYPR_MY_TEXTBOOK through
        // RESOURCE_TYPR_PROVINCIAL, so page i holds type RESOURCE_TYPR_MY_TEXTBOOK + i.
        for (int type = Resources.RESOURCE_TYPR_MY_TEXTBOOK; getChapterId() != null && type <= Resources.RESOURCE_TYPR_PROVINCIAL; type++) {
            HashMap<String, String> query = new HashMap<>();
            query.put("chapterId", getChapterId());
            query.put("type", String.valueOf(type));
            query.put("personId", personId);
            pages.add(MyResourcesSpatialFragment.newInstance(query));
        }
        // setAdapter puts the pager back on its first page, so the index is read before the swap
        // and restored after it, keeping the user on the same tab across a chapter change.
        int current = viewPager.getCurrentItem();
        viewPager.setAdapter(new BaseFragmentPagerAdapter(fm, pages));
        viewPager.setCurrentItem(current);
    }

    private void save(JSONObject book, JSONObject chapter) throws Exception {
        // Only the four fields are copied. A missing field throws before anything is assigned or
        // written, which leaves the old pick in place.
        chosen = new JSONObject().put("bookId", book.getString("bookId")).put("bookName", book.getString("bookName"))
                .put("chapterId", chapter.getString("chapterId")).put("chapterName", chapter.getString("chapterName"));
        // Keyed by personId so each user on the device keeps a separate pick.
        SPUtils.Instance().putString("textbook_" + personId, chosen.toString());
        show();
    }

    private void choose(int title, final JSONArray items, String name, final Consumer<JSONObject> then) throws Exception {
        // Labels come from the field named by name. An item that lacks it throws before the dialog
        // shows, and loadCatalogue's handler logs the error.
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.getJSONObject(i).getString(name);
        }
        // which is the tapped row index; it lines up with items because names was filled in the
        // same order.
        new AlertDialog.Builder(context).setTitle(title).setItems(names, (dialog, which) -> {
            try {
                then.accept(items.getJSONObject(which));
            } catch (Exception e) {
                Log.e("textbook: " + e);
            }
        }).show();
    }

    private void loadCatalogue(final Consumer<JSONArray> then) {
        // The request runs on the io scheduler and its result comes back on the main thread, where
        // dialogs can be built; bindToLifecycle ties the subscription to the host's lifecycle.
        HttpApi.Instanse().getCmsGatewayService().getTextbookList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<ResponseBody>bindToLifecycle())
                .subscribe(new BaseSubscriber<ResponseBody>(context) {
                    @Override
                    public void doOnNext(ResponseBody body) {
                        try {
                            // The catalogue is the response's data array. A parse error, or any
                            // exception thrown by then, is logged, and no dialog opens.
                            then.accept(new JSONObject(body.string()).getJSONArray("data"));
                        } catch (Exception e) {
                            Log.e("textbooks: " + e);
                        }
                    }
                });
    }
}
