/*
 * Collects Android helpers for file URIs, notifications, APK installation and saving a view as an
 * image. File URIs become FileProvider content URIs from Android N and plain file URIs before it.
 * getNotificationBuilder binds builders to a high-importance channel on Android O and later,
 * caching the NotificationManager in an instance field, while the other helpers are static.
 * installApk keeps a static flag that turns new calls away while an install is pending, and
 * viewSaveToImage renders a view to a JPEG under external storage and hands it to the media
 * scanner.
 */
package net.cylalix.app.eyu.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

public class MiscUtils {

	public MiscUtils() {
	}

	/**
	 * Fetched lazily on the first O-or-later call and reused afterwards by this instance.
	 */
	private NotificationManager manager;

	
	public static Uri getCameraUri(Context mContext, File file) {
		return getCameraUri(mContext, "net.cylalix.app.eyu.yangzhou.fileprovider", file);
	}
	private static Uri getCameraUri(Context mContext, String providerName, File file) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(mContext, providerName,file);
		} else {
			return Uri.fromFile(file);
		}
	}

	public NotificationCompat.Builder getNotificationBuilder(Context context) {
		NotificationCompat.Builder mBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (manager == null){
				manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			mBuilder = new NotificationCompat.Builder(context, getChannelId(context,manager));
		} else {
			// Channels do not exist before Android O, so no channel id is given.
			mBuilder =  new NotificationCompat.Builder(context,null);
		}
		return mBuilder;
	}
	@RequiresApi(api = Build.VERSION_CODES.O)
	private String getChannelId(Context context,NotificationManager mNotificationManager){
		// Calling createNotificationChannel again with an existing id does not add a second
		// channel, so creating it on every builder request keeps returning the same id "660".
		String CHANNEL_ID = "660";
		String channelName = context.getResources().getString(R.string.notification_channel_name);
		String description = context.getResources().getString(R.string.notification_channel_description);
		//通知重要程度  4=IMPORTANCE_HIGH 2=IMPORTANCE_LOW
		int importance = NotificationManager.IMPORTANCE_HIGH;
		NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
		mChannel.setDescription(description);
		mChannel.enableLights(true);
		mChannel.setLightColor (Color.RED);
		mChannel.setShowBadge(true);
		mChannel.enableVibration(false);
		// A null sound plus disabled vibration keeps notifications on this channel silent despite
		// the high importance.
		mChannel.setSound(null, null);
		mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		mNotificationManager.createNotificationChannel(mChannel);
		return mChannel.getId();
	}

	/**
	 * Set when an install starts and cleared when an installer activity is launched, when the
	 * permission callback runs, or when an error is caught; while it is set, installApk returns at
	 * once.
	 */
	private static boolean isInstall = false;
	public static void installApk(final Context mContext, String fileName) {
		// A null path returns before the flag is touched.
		if(fileName==null){
			return;
		}
		if(isInstall){
			return;
		}
		try{
		isInstall = true;
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(fileName);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The read grant lets the installer open the content URI.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(
					mContext, "net.cylalix.app.eyu.yangzhou.fileprovider", file);
			intent.setDataAndType(contentUri,
					"application/vnd.android.package-archive");
			// On O and later the unknown-sources permission is requested first; the launch then
			// happens in the callback, whatever isSuccess says, and only when some activity can
			// handle the intent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				//未开启未知来源安装权限，通过PermissionsUtil.requestInstall开启
				if (mContext instanceof BaseActivity ) {
					PermissionsUtil.requestInstall((FragmentActivity) mContext,new PermissionsUtil.RequestListener() {
						@Override
						public void onResult(boolean isSuccess) {
							isInstall = false;
							List<ResolveInfo> appList = mContext.getPackageManager().queryIntentActivities(intent, 0);
							if ( appList.size() >0){
								mContext.startActivity(intent);
							}
						}
					});
				} else {
					// A context that is not a BaseActivity gets no permission request and no
					// install; only the flag is cleared.
					isInstall = false;
				}
				// Returning here keeps the shared launch code below from also running on O and
				// later.
				return;
			}

		} else {
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// NEW_TASK lets a non-activity context start the installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		}
		// Checking that some activity resolves the intent avoids ActivityNotFoundException from
		// startActivity.
		List<ResolveInfo> appList = mContext.getPackageManager().queryIntentActivities(intent, 0);
		if ( appList.size() >0){
			mContext.startActivity(intent);
			isInstall = false;
		}
		}catch(Throwable error){
			// Any failure, including a provider that rejects the path, clears the flag so later
			// calls are not blocked.
			error.printStackTrace();
			isInstall = false;
		}
	}
	@RequiresApi(api = Build.VERSION_CODES.O)
	private static void startInstallPermissionSettingActivity(Context context) {
		// Opens the system screen where the user allows installs from unknown sources; NEW_TASK
		// lets a non-activity context start it.
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * 获取控件 bitmap
	 */
	private static Bitmap getBitmap(View v) {
		v.setDrawingCacheEnabled(true);
		v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		// A white cache background makes transparent areas come out white, since JPEG has no alpha
		// channel.
		v.setDrawingCacheBackgroundColor(Color.WHITE);
		v.buildDrawingCache();
		// The cache bitmap is copied before the drawing cache is disabled, because disabling the
		// cache releases that bitmap.
		Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		return bitmap;
	}
	public static void viewSaveToImage(View view) {
		Bitmap bitmap = getBitmap(view);
		String appDirName = "jiaxiaobang";

		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + appDirName + File.separator + "screenShot"+File.separator);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// Naming by the current milliseconds gives each save its own file unless two saves fall in
		// the same millisecond.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir.getPath() + File.separator + fileName);
		String imagePath = file.getAbsolutePath();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			// On a write failure a toast is shown and the method returns before the media scan, so
			// no success toast appears.
			ToastUtil.showToast("保存失败");
			e.printStackTrace();
			return;
		} catch (IOException e) {
			ToastUtil.showToast("保存失败");
			e.printStackTrace();
			return;
		}
		Log.i("imagePath=" + imagePath);
		// The scan makes the new JPEG visible to gallery apps; the success toast is shown only
		// when the scan reports completion.
		MediaScannerConnection.scanFile(view.getContext(),
				new String[] { file.getAbsolutePath() }, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("onScanCompleted" + path);
						ToastUtil.showToast("已保存到手机");
					}
				});
	}
}
