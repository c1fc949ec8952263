/*
 * Checks whether the app may install packages. When it may not, a headless RequestFragment opens
 * the system unknown-sources page for this package. When the user returns, the fragment checks
 * again, calls the listener once, drops it and removes itself. Below API 26 the answer is always
 * true.
 */
package net.cylalix.app.eyu.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Asks for the unknown-sources install permission and reports whether it is granted.
 */
public class PermissionsUtil {

    private static final String TAG = "PermissionsUtil";

    public interface RequestListener {
        void onResult(boolean isSuccess);
    }

    /**
     * Answers at once when the app may already install packages; otherwise opens the system
     * setting and answers when the user comes back from it.
     */
    public static void requestInstall(FragmentActivity activity, RequestListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls()) {
            listener.onResult(true);
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        // Committed at once, so the fragment is attached before startActivityForResult is called
        // on it on the next line.
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())), RequestFragment.REQUEST_INSTALL);
    }

    public static class RequestFragment extends Fragment {
        static final int REQUEST_INSTALL = 1001;
        RequestListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_INSTALL && listener != null) {
                // The settings screen's result code is not used; the answer comes from checking
                // the permission again.
                listener.onResult(Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        || getActivity().getPackageManager().canRequestPackageInstalls());
                // Cleared so a repeated result cannot answer twice.
                listener = null;
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
