/*
 * Parses a server reply for ChatActivity and, while the activity's init flag is set, appends one
 * group tip row to its message list. The tip is added when the result code is not OK, or is OK but
 * has no data object. It reads and writes the activity's init flag, list, adapter and list view
 * directly.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.tim.timApp.model.GroupTipMessage;
import net.cylalix.app.eyu.tim.timApp.model.Message;

import okhttp3.ResponseBody;

import org.json.JSONObject;

class InitTipSubscriber extends BaseSubscriber<ResponseBody> {


    final ChatActivity activity;

    InitTipSubscriber(ChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doOnNext(ResponseBody result) {
        try {
            // string() consumes the body, so it can be read only once; a parse failure jumps to
            // the catch and adds no tip.
            String rsp = result.string();
            JSONObject object = new JSONObject(rsp);
            String code = object.optString("result");
            if (EyuApplication.I.getString(R.string.response_ok).equals(code)) {
                JSONObject data = object.optJSONObject("data");
                if (data == null) {//不存在该项则添加提示项
                    if (activity.init) {
                        Message message = new GroupTipMessage(null);
                        message.viewType = 1;
                        activity.messageList.add(message);
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.setSelection(activity.adapter.getCount() + 1);

                        // Clearing init stops later replies from adding a second tip.
                        activity.init = false;
                    }
                }
            } else {
                // Any non-OK code is treated like a missing data object and gets the same tip.
                if (activity.init) {
                    Message message = new GroupTipMessage(null);
                    message.viewType = 1;
                    activity.messageList.add(message);
                    activity.adapter.notifyDataSetChanged();
                    activity.listView.setSelection(activity.adapter.getCount() + 1);

                    activity.init = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
    }
}
