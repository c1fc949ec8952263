package net.cylalix.app.eyu.getui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.ui.tabspec.MyChildActivity;
import net.cylalix.app.eyu.ui.work.WorkArrangeActivity;

import org.json.JSONObject;

/**
 * Opens the page of a pushed message. The push data is JSON: {"category":1,"identifier":"..","isC2C":true}
 * (identifier and isC2C only for a chat message).
 */
public class XgMessageTask {
    public static final int CATEGORY_CHAT = 1;
    public static final int CATEGORY_CHILD_BIND = 2;
    public static final int CATEGORY_WORK = 3;

    private static final Map<Integer, Class<? extends Activity>> PAGES = new HashMap<>();

    static {
        PAGES.put(CATEGORY_CHAT, ChatActivity.class);
        PAGES.put(CATEGORY_CHILD_BIND, MyChildActivity.class);
        PAGES.put(CATEGORY_WORK, WorkArrangeActivity.class);
    }

    /**
     * True when this app has a page for the category.
     */
    public static boolean redirectCategory(int category) {
        return PAGES.containsKey(category);
    }

    /**
     * Opens the page of the message's category; a category with no page opens nothing.
     */
    public static void open(Context context, String json) {
        try {
            JSONObject data = new JSONObject(json);
            Class<? extends Activity> page = PAGES.get(data.optInt("category"));
            if (page == null) {
                return;
            }
            Intent intent = new Intent(context, page);
            if (page == ChatActivity.class) {
                intent.putExtra("identifier", data.optString("identifier"));
                intent.putExtra("isC2C", data.optBoolean("isC2C", true));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("push data " + json + ": " + e);
        }
    }
}
