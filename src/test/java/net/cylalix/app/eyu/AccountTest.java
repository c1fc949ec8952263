/*
 * Robolectric tests for the password-change screen and for unbinding a phone, run against a
 * Backend started before each test. The password tests open ModifyPasswordActivity with extras,
 * fill its three fields and click submit. They then check the latest toast, the backend's stored
 * password and the saved preference. The unbind tests put the account, password and session into
 * EyuPreference, run UnBindManager and wait for its result, then check the result code and each
 * user's mobnum.
 */
package net.cylalix.app.eyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import net.cylalix.app.eyu.entity.BaseResponse;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.UnBindManager;
import net.cylalix.app.eyu.ui.ModifyPasswordActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Started before each test; the assertions expect teacher1 to begin with password 123456
        // and with the phone numbers checked below.
        backend = Backend.start();
    }

    private ModifyPasswordActivity open(String oldpwd) {
        // The refusal cases show that a typed old password differing from "oldpwd" is refused on
        // the screen. The other extras identify the session and platform.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)
                .putExtra("oldpwd", oldpwd).putExtra("usessionid", "session-1001").putExtra("persionid", "1001")
                .putExtra("loginPlatformCode", "320100").putExtra("platformCode", "320100");
        return Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
    }

    private void submit(ModifyPasswordActivity a, String old, String pwd, String pwd1) {
        ((EditText) a.findViewById(R.id.old_pwd)).setText(old);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_pwd1)).setText(pwd1);
        a.findViewById(R.id.btn_submit).performClick();
    }

    private String password(String account) {
        return backend.userByAccount(account).get("password").getAsString();
    }

    @Test
    public void changePasswordStoresTheNewOne() throws Exception {
        ModifyPasswordActivity a = open("123456");
        submit(a, "123456", "abc123", "abc123");
        // Closing marks success here; the refusal tests check that the screen stays open.
        TestUtil.waitFor(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", password("teacher1"));
        assertEquals("abc123", EyuPreference.I().getPwd());
    }

    @Test
    public void formRefusalsSendNothing() {
        ModifyPasswordActivity a = open("123456");
        // Each row holds the old password, the new one, the repeat and the expected toast. Every
        // row is refused, so afterwards the backend password is still 123456.
        String[][] cases = {
                {"", "abc123", "abc123", a.getString(R.string.setting_old_pwd_empty)},
                {"654321", "abc123", "abc123", "旧密码错误"},
                {"123456", "", "abc123", a.getString(R.string.setting_pwd_empty)},
                {"123456", "abc123", "", a.getString(R.string.setting_pwd1_empty)},
                {"123456", "abc123", "abc124", a.getString(R.string.setting_pwd_not_equal)},
                {"123456", "123456", "123456", "新旧密码不能相同"}};
        for (String[] c : cases) {
            submit(a, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(a.isFinishing());
        assertEquals("123456", password("teacher1"));

        // The back button still closes the screen after the refusals.
        a.findViewById(R.id.leftBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedChangeShowsNetworkMessage() throws Exception {
        // The old password the screen was handed is out of date: the backend refuses it.
        EyuPreference.I().setPwd("654321");
        ModifyPasswordActivity a = open("654321");
        submit(a, "654321", "abc123", "abc123");
        // Waits for the network-error toast, the message the user sees when the backend refuses
        // the change.
        TestUtil.waitFor(() -> "当前网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("123456", password("teacher1"));
        // When the change is refused, the saved password stays as it was.
        assertEquals("654321", EyuPreference.I().getPwd());
    }

    private String unBind(String account, String pwd, String session) throws Exception {
        EyuPreference p = EyuPreference.I();
        p.setAccount(account);
        p.setPwd(pwd);
        p.putString("usessionid", session);
        // The platform code is stored under a key built from the account, for example
        // "teacher1_loginPlatformCode".
        p.putString(account + "_loginPlatformCode", "320100");
        // A one-slot array lets the inner listener hand its result back to this method.
        final BaseResponse[] got = new BaseResponse[1];
        UnBindManager manager = new UnBindManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<BaseResponse>() {
            public void OnStart() {
            }

            public void OnError(String error) {
            }

            public void OnEnd(BaseResponse result) {
                got[0] = result;
            }
        });
        manager.unBind();
        // Waits until OnEnd has stored a result; OnError stores nothing.
        TestUtil.waitFor(() -> got[0] != null);
        return got[0].getResult();
    }

    private String mobnum(String account) {
        return backend.userByAccount(account).get("mobnum").getAsString();
    }

    @Test
    public void unBindClearsThePhoneOfTheAccount() throws Exception {
        // A wrong password gets the result "000101" and leaves the phone number unchanged.
        assertEquals("000101", unBind("teacher1", "wrong", "session-1001"));
        assertEquals("13800000001", mobnum("teacher1"));

        assertEquals(Backend.OK, unBind("teacher1", "123456", "session-1001"));
        assertEquals("", mobnum("teacher1"));
        // Only the unbound account loses its number; parent1 keeps its own.
        assertEquals("13800000002", mobnum("parent1"));
    }

    @Test
    public void unBindWithoutPasswordUsesTheThirdPartyLogin() throws Exception {
        // With an empty password, the unbind goes by the stored third-party login type and uid.
        EyuPreference.I().putString("third_login_type", "qq");
        EyuPreference.I().putString("third_login_uid", "qq-2001");
        assertEquals(Backend.OK, unBind("parent1", "", "session-2001"));
        assertEquals("", mobnum("parent1"));
        assertEquals("13800000001", mobnum("teacher1"));
    }
}
