/*
 * Sends a password change as a form POST to HttpActions.CHANGEPWD, then turns the JSON answer into
 * a BaseResponse with Gson.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.entity.BaseResponse;
import net.cylalix.app.eyu.utils.HttpActions;

/**
 * Changes the logged-in user's password on the backend.
 */
public class ChangePwdManager extends AbstractWebLoadManager<BaseResponse> {

    public void changeNewPwd(String personid, String oldpwd, String pwd, String usessionid,
                             String loginPlatformCode, String platformCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("personid", personid);
        map.put("oldpwd", oldpwd);
        // The new password goes under the key "newpwd". Any null argument is sent as an empty
        // field by startLoad.
        map.put("newpwd", pwd);
        map.put("usessionid", usessionid);
        map.put("loginPlatformCode", loginPlatformCode);
        map.put("platformCode", platformCode);
        startLoad(HttpActions.CHANGEPWD, map);
    }

    @Override
    protected BaseResponse paserJSON(String string) {
        BaseResponse baseResponse = null;
        // An empty body gives null, so the listener's OnEnd must handle a null response. Malformed
        // JSON makes Gson throw, and the base class turns that into OnError.
        if (!TextUtils.isEmpty(string)) {
            baseResponse = new Gson().fromJson(string, BaseResponse.class);
        }
        return baseResponse;
    }
}
