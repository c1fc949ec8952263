/*
 * On each resume this activity reads a JSON payload from its own intent. If the main or launch
 * screen exists, it forwards the payload as an xgpush link intent. If neither exists and no login
 * screen exists, it starts LaunchActivity. It then finishes itself in every case.
 */
package net.cylalix.app.eyu.getui.task;

import android.content.Intent;
import android.net.Uri;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.LaunchActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.utils.CommonUtils;
import net.cylalix.edu.common.util.EmptyUtils;

import org.json.JSONObject;

public class XgPushRedirectActivity2 extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        try {
            String uriStr = getIntent().toUri(Intent.URI_INTENT_SCHEME);
            if (!EmptyUtils.isEmpty(uriStr) && uriStr.indexOf("data=") != -1) {
                // Takes the text between the last "data=" and the last "#". For example,
                // "...data={"category":3}#Intent;end" yields {"category":3}. With no "#" the end
                // index is -1, so substring throws and the catch below handles it.
                String json = uriStr.substring(uriStr.lastIndexOf("data=") + 5, uriStr.lastIndexOf("#"));
                // optInt gives 0 when the key is absent, so the payload still goes through
                // redirectCategory.
                int category = new JSONObject(json).optInt("category");
                boolean isLaunched = CommonUtils.isExistActivity(this, MainActivity.class) || CommonUtils.isExistActivity(this, LaunchActivity.class);
                boolean isLoginLaunched = CommonUtils.isExistActivity(this, LoginNewActivity.class);
                if (XgMessageTask.redirectCategory(category)) {
                    if (isLaunched) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("xgpush://yangzhou/link?data=" + json));
                        startActivity(intent);
                    } else if (!isLoginLaunched) {
                        startActivity(new Intent(this, LaunchActivity.class));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the activity closes even when parsing or starting fails.
            finish();
        }
    }
}
