/*
 * Shared codes and static helpers for resource screens. They hold resource type, sub-type, format
 * and edit codes. They also add a collect icon to a title, map a file extension to an icon, and
 * open image or video pickers aimed at a textbook chapter or a net-disk folder. The last helper
 * fetches a resource's download URL asynchronously. The helpers keep no state; each picker starter
 * passes its selection limit and target on the intent extras.
 */
package net.cylalix.app.eyu.recast.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class Resources {
    /**
     * Resource type codes; no constant here uses 5.
     */
    public static final int RESOURCE_TYPR_NETDISK = 0;
    public static final int RESOURCE_TYPR_MY_TEXTBOOK = 1;
    public static final int RESOURCE_TYPR_SHARE = 2;
    public static final int RESOURCE_TYPR_BOUTIQUE = 3;
    public static final int RESOURCE_TYPR_PROVINCIAL = 4;
    public static final int RESOURCE_TYPE_OTHER = 6;
    public static final int RESOURCE_TYPE_CIRCLE = 7;
    public static final int RESOURCE_TYPE_GROUPCHAT = 8;
    public static final int RESOURCE_TYPE_WEBVIEW = 9;

    /**
     * Sub-type codes; they share the values 0 and 1 with the first two type codes but are separate
     * constants.
     */
    public static final int SUB_TYPR_RECENT = 0;
    public static final int SUB_TYPR_MY_RESOURCE = 1;

    /**
     * Format codes are strings; FORMAT_URL is "0", not an FMT-prefixed value like the others.
     */
    public static final String FORMAT_IMAGE = "FMT02";
    public static final String FORMAT_VIDEO = "FMT04";
    public static final String FORMAT_AUDIO = "FMT03";
    public static final String FORMAT_OFFICE = "FMT01";
    public static final String FORMAT_ANIMATION = "FMT05";
    public static final String FORMAT_OTHER = "FMT06";
    public static final String FORMAT_ZIP = "FMT07";
    public static final String FORMAT_URL = "0";


    /**
     * Edit flags: EDIT_LABEL is 1 and EDIT_NO is 0.
     */
    public static final int EDIT_LABEL = 1;
    public static final int EDIT_NO = 0;

    /**
     * Returns the title followed by two spaces. The icon replaces the second space and the first
     * one keeps a gap. For example "abc" becomes "abc  " (length 5), with the span on [4, 5).
     */
    public static CharSequence addCollectTag(Context context, String title) {
        // the collect tag icon replaces the last of the two appended spaces
        ImageSpan is = new ImageSpan(context, R.drawable.collect_tag, ImageSpan.ALIGN_BASELINE);
        String text = title + "  ";
        int strLength = text.length();
        SpannableString ss = new SpannableString(text);
        // The span covers only the last character, the second appended space.
        ss.setSpan(is, strLength - 1, strLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss.subSequence(0, strLength);
    }

    /**
     * The extension is compared in lower case against fixed lists, first match winning. Null or
     * unmatched input keeps the default other icon. For example, "JPEG" becomes "jpeg" and gets
     * the image icon. The word "image" also maps there even though it is not a file extension.
     */
    public static int getResourceIcon(String fileExt) {
        int resource = R.mipmap.icon_work_extra_other;
        if (fileExt != null) {
            String file_ext = fileExt.toLowerCase();
            if (file_ext.equals("doc") || file_ext.equals("docx"))
                resource = R.mipmap.guidance_icon_doc;
            else if (file_ext.equals("ppt") || file_ext.equals("pptx"))
                resource = R.mipmap.icon_work_extra_ppt;
            else if (file_ext.equals("xls") || file_ext.equals("xlsx"))
                resource = R.mipmap.icon_work_extra_xls;
            else if (file_ext.equals("mp3"))
                resource = R.mipmap.icon_work_extra_audio;
            else if (file_ext.equals("mp4") || file_ext.equals("avi"))
                resource = R.mipmap.icon_work_extra_video;
            else if (file_ext.equals("pdf"))
                resource = R.mipmap.icon_work_extra_pdf;
            else if (file_ext.equals("png") || file_ext.equals("bmp")
                    || file_ext.equals("gif") || file_ext.equals("jpg")
                    || file_ext.equals("jpeg") || file_ext.equals("image"))
                resource = R.mipmap.icon_work_extra_image;
            else if (file_ext.equals("txt"))
                resource = R.mipmap.icon_work_extra_txt;
            else if (file_ext.equals("html"))
                resource = R.mipmap.icon_work_extra_html;
            else if (file_ext.equals("tir")) // 微课资源
                resource = R.mipmap.icon_work_extra_courseware;
            else if (file_ext.equals("url"))
                resource = R.mipmap.icon_work_extra_link;
            else if (file_ext.equals("zip"))
                resource = R.mipmap.icon_work_extra_zip;
        }
        return resource;
    }

    public static void openCustomGalleryFromTextbookRes(Context context, String userId, String courseChapterId, String courseChapterName) {
        // The intent names only an action, so whichever activity declares this action receives it.
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_JIAXIAOBANG_yangzhou");
        // Set maximum number of pickable image
        intent.putExtra("limit", 9);
        // Keys are case-sensitive; the receiver must read "UserId" with a capital U.
        intent.putExtra("UserId", userId);
        intent.putExtra("courseChapterId", courseChapterId);
        intent.putExtra("courseChapterName", courseChapterName);

        context.startActivity(intent);
    }

    public static void openVideoChooseFromTextbookRes(Context context, String userId, String courseChapterId, String courseChapterName) {
        // Carries the same limit, user and chapter extras as the image picker, under a video pick
        // action.
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_JIAXIAOBANG_yangzhou");
        // Set maximum number of pickable items
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", userId);
        intent.putExtra("courseChapterId", courseChapterId);
        intent.putExtra("courseChapterName", courseChapterName);

        context.startActivity(intent);
    }

    public static void openCustomGalleryFromNetdiskRes(Context context, String userId, String parentCatalogId) {
        // The folder is passed as parentCatalogId instead of the chapter id and name used by the
        // textbook variants.
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_yangzhou");
        // Set maximum number of pickable image
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", userId);
        intent.putExtra("parentCatalogId", parentCatalogId);

        context.startActivity(intent);
    }

    public static void openVideoChooseFromNetdiskRes(Context context, String userId, String parentCatalogId) {
        // Unlike the other starters, this one names VideoChooseActivity explicitly and also sets
        // an action.
        Intent intent = new Intent(context, VideoChooseActivity.class);
        intent.setAction("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_yangzhou");
        // Set maximum number of pickable items
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", userId);
        intent.putExtra("parentCatalogId", parentCatalogId);
        // maxSize is 1024 * 1024 * 500 = 524,288,000, kept as a long by the L suffix.
        intent.putExtra("maxLength", 600000L);
        intent.putExtra("maxSize", 1024 * 1024 * 500L);

        context.startActivity(intent);
    }

    /**
     * The result returns to the caller's onActivityResult with requestCode. No user or location
     * extras are sent, only the limit and the size bounds.
     */
    public static void openSelectedVideoChoose(Activity context, int requestCode){
        Intent intent = new Intent(context, VideoChooseActivity.class);
        intent.setAction("net.cylalix.app.eyu.ACTION_VIDEO_PICK");
        intent.putExtra("limit", 9);
        intent.putExtra("maxLength", 600000L);
        intent.putExtra("maxSize", 1024 * 1024 * 500L);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The callback gets a URL on every path shown. Errors, a null body, a non-"000000" result, bad
     * JSON, a missing data object or an empty downloadUrl all fall back to NETDISK_FILEDOWNLOAD_URL +
     * resId.
     */
    public static void getDownloadUrlById(final String resId, @NonNull final ChatUtils.CallBack<String> callBack) {
        // Each call builds a new manager, so concurrent lookups do not share listeners.
        final BaseWebLoadManager manager = new BaseWebLoadManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {

            }

            @Override
            public void OnError(String error) {
                callBack.doNext(HttpActions.NETDISK_FILEDOWNLOAD_URL + resId);
            }

            @Override
            public void OnEnd(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns "" when "result" is missing, which takes the fallback
                        // branch.
                        String resultCode = jsonObject.optString("result");
                        if ("000000".equals(resultCode)) {
                            // getJSONObject throws JSONException when "data" is absent or not an
                            // object, and the catch below then supplies the fallback.
                            String downloadUrl = jsonObject.getJSONObject("data").optString("downloadUrl");
                            if (TextUtils.isEmpty(downloadUrl))
                                downloadUrl = HttpActions.NETDISK_FILEDOWNLOAD_URL + resId;
                            callBack.doNext(downloadUrl);
                        } else {
                            callBack.doNext(HttpActions.NETDISK_FILEDOWNLOAD_URL + resId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.doNext(HttpActions.NETDISK_FILEDOWNLOAD_URL + resId);
                    }
                } else {
                    callBack.doNext(HttpActions.NETDISK_FILEDOWNLOAD_URL + resId);
                }
            }
        });
        // The listener is attached before the GET starts, so no callback is missed. For example,
        // resId "42" requests NETDISK_CMS_GATEWAY + "/cms-gateway/resourceDetail/42" with no
        // parameters.
        manager.startLoadGet(HttpActions.NETDISK_CMS_GATEWAY + "/cms-gateway/resourceDetail/" + resId, null);
    }
}
