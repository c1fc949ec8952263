/*
 * Checks the typed account and password, posts them to the login endpoint and reads the JSON
 * reply. On success it saves the user object and stores the account, password, session id, IM
 * identifier and platform code in EyuPreference. It then replaces itself with MainActivity.
 * ChatActivity later signs in to IM with the identifier stored here.
 */
package net.cylalix.app.eyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.utils.HttpActions;

/**
 * Logs in with account and password; the user is saved and the main screen opens.
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener {

    private EditText mAccountEdit;
    private EditText mPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mAccountEdit = findViewById(R.id.et_account);
        mPwdEdit = findViewById(R.id.et_pwd);
        // Pre-fills the last saved account.
        mAccountEdit.setText(EyuPreference.I().getAccount());
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the account is trimmed; spaces in the password are sent as typed.
        final String account = mAccountEdit.getText().toString().trim();
        final String pwd = mPwdEdit.getText().toString();
        // The account is checked before the password, so only one toast shows at a time.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.login_account_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, R.string.login_pwd_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each tap builds a new manager with its own listener.
        BaseWebLoadManager manager = new BaseWebLoadManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
                showDialog();
            }

            @Override
            public void OnError(String error) {
                // The dialog opened in OnStart is closed on both the error and the end path.
                dismissdialog();
                Toast.makeText(LoginNewActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnEnd(String result) {
                dismissdialog();
                onLogin(account, pwd, result);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", pwd);
        manager.startLoad(HttpActions.LOGIN, params);
    }

    private void onLogin(String account, String pwd, String result) {
        JSONObject object;
        try {
            // A reply that is not JSON becomes an empty object, so desc reads as "" and the toast
            // falls back to login_fail.
            object = new JSONObject(result);
        } catch (Exception e) {
            object = new JSONObject(); // not JSON: the plain failure message below
        }
        JyUser user = JyUser.parseJSONNotSave(result);
        // Login counts as successful only when a user was parsed and its result equals
        // response_ok.
        if (user == null || !getString(R.string.response_ok).equals(user.getResult())) {
            String desc = object.optString("desc");
            Toast.makeText(this, TextUtils.isEmpty(desc) ? getString(R.string.login_fail) : desc, Toast.LENGTH_SHORT).show();
            return;
        }
        EyuApplication.I.saveObject(user, "eyu.user");
        EyuPreference preference = EyuPreference.I();
        preference.setAccount(account);
        preference.setPwd(pwd);
        preference.putString("usessionid", object.optString("usessionid"));
        // ChatActivity reads this key to sign in to IM.
        preference.putString("identifier", object.optString("identifier"));
        // The key is per account; for account "t01" it is "t01_loginPlatformCode".
        preference.putString(account + "_loginPlatformCode", user.getLoginPlatformCode());
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen, so Back from the main screen does not return to it.
        finish();
    }
}
