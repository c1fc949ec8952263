/*
 * Sends an unbind request for the stored login. A stored password sends account and password;
 * otherwise the third-party login type and uid are sent. Both cases add the account's platform
 * code and the session id. The response body is parsed with Gson.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.BaseResponse;
import net.cylalix.app.eyu.utils.HttpActions;

public class UnBindManager extends AbstractWebLoadManager<BaseResponse> {

    public void unBind() {
        Map<String, String> map = new HashMap<String, String>();
        String pwd = EyuPreference.I().getPwd();
        String usessionid = EyuPreference.I().getString("usessionid", "");

        if (!TextUtils.isEmpty(pwd)) {
            map.put("username", EyuPreference.I().getAccount());
            map.put("password", EyuPreference.I().getPwd());
        } else {
            String opertype = EyuPreference.I().getString("third_login_type", "");
            String thirdaccount = EyuPreference.I().getString("third_login_uid", "");
            map.put("opertype",opertype);
            map.put("thirdaccount",thirdaccount);
        }
        // The key is the account plus "_loginPlatformCode". For example, account "abc" reads
        // "abc_loginPlatformCode", and a missing value sends "".
        map.put("loginPlatformCode",EyuPreference.I().getString(EyuPreference.I().getAccount()+"_loginPlatformCode",""));
        map.put("usessionid", usessionid);
        startLoad(HttpActions.UNBINDPHONE, map);
    }

    @Override
    protected BaseResponse paserJSON(String string) {
        BaseResponse baseResponse = null;
        // A null or empty body returns null instead of being parsed.
        if (!TextUtils.isEmpty(string)) {
            Gson gson = new Gson();
            baseResponse = gson.fromJson(string, BaseResponse.class);
        }
        return baseResponse;
    }
}
