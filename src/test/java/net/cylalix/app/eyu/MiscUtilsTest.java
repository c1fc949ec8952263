/*
 * Checks four MiscUtils helpers under Robolectric: the notification channel, FileProvider content
 * URIs, the APK install flow with its permission request, and saving a view as a JPEG. The
 * FileProvider cache is cleared before each test because two tests build content URIs and would
 * otherwise resolve against an earlier test's directory.
 */
package net.cylalix.app.eyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.util.MiscUtils;

@RunWith(RobolectricTestRunner.class)
public class MiscUtilsTest {

    /**
     * FileProvider keeps its roots in a static cache, while each Robolectric test has its own data
     * directory.
     */
    @Before
    public void clearFileProviderCache() throws Exception {
        // Reads a private static field of the support-library FileProvider by reflection; clearing
        // it makes the roots be rebuilt from this test's paths.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void notificationBuilderMakesChannel660() {
        Context context = RuntimeEnvironment.getApplication();
        // Building the notification creates channel "660" as a side effect, and the channel is
        // then read back from the manager.
        assertNotNull(new MiscUtils().getNotificationBuilder(context));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = manager.getNotificationChannel("660");
        assertEquals(context.getString(R.string.notification_channel_name), channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    @Test
    public void cameraUriGoesThroughFileProvider() {
        Context context = RuntimeEnvironment.getApplication();
        // The file need not exist; only the URI is checked.
        Uri uri = MiscUtils.getCameraUri(context, new File(context.getCacheDir(), "photo.jpg"));
        assertEquals("content", uri.getScheme());
        // A content URI under the app's fileprovider authority, not a file path.
        assertEquals("net.cylalix.app.eyu.yangzhou.fileprovider", uri.getAuthority());
    }

    @Test
    public void installApkAsksPermissionThenStartsInstaller() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        File apk = new File(activity.getCacheDir(), "update.apk");
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Registered with the same URI and type that the started intent is checked for, so the
        // package manager resolves it to the fake installer.
        install.setDataAndType(MiscUtils.getCameraUri(activity, apk), "application/vnd.android.package-archive");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new android.content.pm.ActivityInfo();
        installer.activityInfo.packageName = "installer";
        installer.activityInfo.name = "Installer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(install, installer);

        // A context that is no activity asks nothing and leaves the next install free.
        MiscUtils.installApk(activity.getApplicationContext(), apk.getPath());
        MiscUtils.installApk(activity, apk.getPath());
        ShadowActivity shadow = shadowOf(activity);
        // Without permission to install packages, installApk asks for the unknown-sources settings
        // screen with startActivityForResult.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, request.getAction());
        // The same request also heads the plain started-activity queue, so it is consumed here
        // before the installer check.
        assertEquals(request, shadow.getNextStartedActivity());

        // Permission is granted before the result comes back, so result handling goes on to the
        // installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(request, Activity.RESULT_OK, null);
        // Result handling is posted to the main looper, so it is idled before the check.
        ShadowLooper.idleMainLooper();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals("net.cylalix.app.eyu.yangzhou.fileprovider", started.getData().getAuthority());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewSaveToImageWritesJpeg() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText("截图");
        // An exact 100 by 40 measure and layout give the view a size; without them there would be
        // nothing to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 40);
        MiscUtils.viewSaveToImage(view);
        // viewSaveToImage writes under this folder of external storage, and exactly one file is
        // expected.
        File dir = new File(Environment.getExternalStorageDirectory(), "jiaxiaobang/screenShot");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        assertTrue(files[0].length() > 0);
    }
}
