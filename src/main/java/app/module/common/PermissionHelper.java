package app.module.common;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import app.core.common.PermissionUtils;
import app.core.common.permission.PermissionCallback;

/** Asks for permissions: the callback hears at once when all are granted, else once the user has answered. */
public class PermissionHelper {
    public static void request(Activity activity, PermissionCallback callback, String[] permissions) {
        PermissionUtils.requestPermissions((ComponentActivity) activity, callback, permissions);
    }
}
