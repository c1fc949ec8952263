/*
 * Lets the user tick files from the device's media store. onCreate queries getMediaUri(), keeps
 * the files that pass the size and length limits, and shows their names in a multiple-choice list.
 * paths and the list stay position-aligned, so confirm() maps each checked position back to its
 * file. Subclasses change only the queried uri.
 */
package net.cylalix.app.eyu.ui.loacl.media.video;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * Lists the device's videos (MediaStore) but those over maxLength ms or maxSize bytes, and lets at
 * most limit be chosen. ACTION_VIDEO_PICK hands the chosen paths back as the result ("paths"); the
 * other actions upload them through NetdiskUploadManager for UserId, into courseChapterId or else
 * the netdisk folder parentCatalogId.
 */
public class VideoChooseActivity extends BaseActivity {

    public static final String ACTION_VIDEO_PICK = "net.cylalix.app.eyu.ACTION_VIDEO_PICK";

    /**
     * Full file paths, parallel to the names shown, so list position i is paths.get(i).
     */
    private final List<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_media_choose);
        // Without extras, one file may be chosen and neither size nor length limits anything.
        final int limit = getIntent().getIntExtra("limit", 1);
        long maxLength = getIntent().getLongExtra("maxLength", Long.MAX_VALUE);
        long maxSize = getIntent().getLongExtra("maxSize", Long.MAX_VALUE);
        List<String> names = new ArrayList<>();
        try (Cursor c = getContentResolver().query(getMediaUri(), null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                // getColumnIndex gives -1 when the queried table has no duration column; the check
                // then passes every row and only size filters.
                int duration = c.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                if (c.getLong(c.getColumnIndex(MediaStore.MediaColumns.SIZE)) <= maxSize
                        && (duration < 0 || c.getLong(duration) <= maxLength)) {
                    paths.add(c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA)));
                    names.add(new File(paths.get(paths.size() - 1)).getName());
                }
            }
        }
        listView = findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The item is already checked when this runs: with limit 2, a third tick makes the
            // count 3, so that tick is undone and a toast explains.
            if (listView.getCheckedItemCount() > limit) {
                listView.setItemChecked(position, false);
                ToastUtil.showToast("最多只能选择" + limit + "个");
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
    }

    /** Videos here; the image picker lists images. */
    protected Uri getMediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    private void confirm() {
        ArrayList<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Positions never ticked read as false in the sparse array.
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                chosen.add(paths.get(i));
            }
        }
        Intent intent = getIntent();
        if (ACTION_VIDEO_PICK.equals(intent.getAction())) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", chosen));
        } else {
            // The upload is handed to the NetdiskUploadManager singleton, so it outlives this
            // screen, which closes right after.
            NetdiskUploadManager.instance().upload(chosen, intent.getStringExtra("UserId"),
                    intent.getStringExtra("courseChapterId"), intent.getStringExtra("parentCatalogId"));
        }
        finish();
    }
}
