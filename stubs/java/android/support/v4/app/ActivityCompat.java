package android.support.v4.app;

import android.app.Activity;

/**
 * Replacement for the support library's ActivityCompat (not served as a jar): hands the request on
 * to the platform's Activity.requestPermissions.
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
