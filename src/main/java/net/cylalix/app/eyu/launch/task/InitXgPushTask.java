/*
 * Registers the device with the XG push SDK at startup unless AppUtil reports the discuss app.
 * Success stores the returned token in EyuApplication.token and posts the string "xg_init_success"
 * on the default EventBus. Failure only logs the error code and message.
 */
package net.cylalix.app.eyu.launch.task;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.launch.MainTask;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class InitXgPushTask extends MainTask {
    @Override
    public void run() {
        if (!AppUtil.isDiscussApp()) {
            regXgPush();
        }
    }

    public void regXgPush() {
        // Push settings are applied before registerPush is called.
        XGPushConfig.enableDebug(context, false);

        XGPushConfig.setHuaweiDebug(true);
        XGPushConfig.setMiPushAppId(context, "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(context, "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.enableOtherPush(context, true);
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                if (data != null) {
                    Log.d("信鸽注册成功：" + data.toString());
                    EyuApplication.token = data.toString();
                }
                // Posted even when data is null, so subscribers cannot assume EyuApplication.token
                // was set.
                EventBus.getDefault().post("xg_init_success");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }
}
