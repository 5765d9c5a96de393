package app.core.common;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.common.permission.PermissionCallback;

/** Asks for permissions; the callback hears whether all are granted. */
public class PermissionUtil {
    public static void request(Fragment fragment, PermissionCallback callback, String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            fragment.requestPermissions(permissions, 0);
        }
        callback.onResult(granted);
    }
}
