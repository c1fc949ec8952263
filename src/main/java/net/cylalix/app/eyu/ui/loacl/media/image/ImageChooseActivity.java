package net.cylalix.app.eyu.ui.loacl.media.image;

import android.net.Uri;
import android.provider.MediaStore;

import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;

/**
 * The picker for Resources' two ACTION_MULTIPLE_PICK_TO_RESOURCES_* actions: the video picker's
 * list and upload, on the device's images.
 */
public class ImageChooseActivity extends VideoChooseActivity {

    @Override
    protected Uri getMediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
