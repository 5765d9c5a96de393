package app.module.common;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import app.core.common.PermissionUtils;
import app.core.common.permission.PermissionCallback;

/** Asks for permissions: the callback hears at once when all are granted, else once the user has answered. */
public class PermissionHelper {
    public static void request(Activity activity, PermissionCallback callback, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions((ComponentActivity) activity, callback, permissions);
                return;
            }
        }
        callback.onResult(true);
    }
}
