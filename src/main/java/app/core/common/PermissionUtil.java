package app.core.common;

import androidx.fragment.app.Fragment;

import app.core.common.permission.PermissionCallback;

/** Asks for permissions; the callback hears whether all are granted, once the user has answered. */
public class PermissionUtil {
    public static void request(Fragment fragment, PermissionCallback callback, String[] permissions) {
        PermissionUtils.requestPermissions(fragment.requireActivity(), callback, permissions);
    }
}
