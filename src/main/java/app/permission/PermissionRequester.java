/*
 * Static helper that starts a system permission request from an activity, always under the same
 * request code.
 */
package app.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the system for permissions; the answer comes back to the activity's
 * onRequestPermissionsResult.
 */
public final class PermissionRequester {
    /**
     * The result callback compares against this code to tell that an answer belongs to this
     * request.
     */
    public static final int REQUEST_CODE = 1;

    private PermissionRequester() {
    }

    public static void request(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
