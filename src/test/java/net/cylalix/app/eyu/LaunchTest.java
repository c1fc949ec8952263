/*
 * Drives the launch and login screens. LaunchActivity finishes and forwards to LoginNewActivity
 * while no user is saved, and to MainActivity after a successful login. login fills both fields
 * and clicks the button, and the tests then check either what the login stored or which refusal
 * toast was shown.
 */
package net.cylalix.app.eyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import net.cylalix.app.eyu.ui.LaunchActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Login posts to the backend, so it must be running first.
        Backend.start();
    }

    private Intent launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // Returns the intent LaunchActivity started, so the tests can check which screen comes
        // next.
        return shadowOf(activity).getNextStartedActivity();
    }

    private LoginNewActivity login(String account, String pwd) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void withoutUserLoginReachesMain() throws Exception {
        assertEquals(LoginNewActivity.class.getName(), launch().getComponent().getClassName());

        LoginNewActivity login = login("teacher1", "123456");
        // Login answers on a background thread, so the next activity is polled.
        Intent next = TestUtil.waitForNextActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", EyuApplication.I.getJyUser().getPersonid());
        assertEquals("teacher1", EyuPreference.I().getAccount());
        assertEquals("123456", EyuPreference.I().getPwd());
        assertEquals("session-1001", EyuPreference.I().getString("usessionid", ""));

        // A second launch with the saved user skips the login screen.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loginRefusals() throws Exception {
        // Empty fields are refused at once with a toast.
        LoginNewActivity login = login("teacher1", "");
        assertEquals(login.getString(R.string.login_pwd_empty), ShadowToast.getTextOfLatestToast());
        login("", "123456");
        assertEquals(login.getString(R.string.login_account_empty), ShadowToast.getTextOfLatestToast());

        login = login("teacher1", "wrong");
        // A wrong password reaches the backend and comes back as its error text, so the toast is
        // polled; nothing starts and no user is saved.
        TestUtil.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(EyuApplication.I.getJyUser());
    }
}
