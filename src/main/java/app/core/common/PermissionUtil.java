package app.core.common;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.common.permission.PermissionCallback;

/** Asks for permissions; the callback hears whether all are granted, once the user has answered. */
public class PermissionUtil {
    public static void request(Fragment fragment, PermissionCallback callback, String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            PermissionUtils.requestPermissions(fragment.requireActivity(), callback, permissions);
            return;
        }
        callback.onResult(granted);
    }
}
