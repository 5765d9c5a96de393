package app.module.common;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.common.permission.PermissionCallback;

/** Asks for permissions: the callback hears at once when all are granted, else they are requested. */
public class PermissionHelper {
    public static void request(Activity activity, PermissionCallback callback, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 0);
                callback.onResult(false);
                return;
            }
        }
        callback.onResult(true);
    }
}
