/*
 * Checks each requested permission with ContextCompat. When all are held, the callback hears true
 * at once. Otherwise a one-off launcher is registered with the activity's result registry,
 * launched, and unregistered when the answer arrives. Both request overloads end in
 * requestPermissions. The other methods open the app's system settings pages, check the audio or
 * camera permission, or report whether any rationale would be shown.
 */
package app.core.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.core.common.permission.PermissionCallback;

/**
 * Runtime permissions: answers at once when they are held, else asks the system through the
 * activity's result registry.
 */
public class PermissionUtils {

    /**
     * Suffix of each registration key, giving permissions#0, then permissions#1, so every request
     * registers under its own key.
     */
    private static int requests;

    public static void requestPermissions(ComponentActivity activity, PermissionCallback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= leaves granted true only if every permission is held. An empty array leaves it
            // true, so the callback hears true without asking.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(true);
            return;
        }
        // The callback needs the launcher to unregister itself, but the launcher exists only after
        // register returns. It is therefore passed through this holder.
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        // This register overload takes no lifecycle owner, so the launcher stays registered until
        // the callback unregisters it.
        launcher.set(activity.getActivityResultRegistry().register("permissions#" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher.get().unregister();
                    // An empty result, from a dismissed request, counts as refused. Otherwise
                    // every permission must be true.
                    callback.onResult(!result.isEmpty() && !result.containsValue(false));
                }));
        launcher.get().launch(permissions);
    }

    public static void requestPermission(ComponentActivity activity, PermissionCallback callback, String permission) {
        requestPermissions(activity, callback, permission);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean hasAudioPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /** The system's notification settings of the app. */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The system's setting that lets the app draw over other apps. */
    public static void openOverlaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(ComponentActivity activity, PermissionCallback callback, String[] permissions) {
        requestPermissions(activity, callback, permissions);
    }

    /** Tells whether the system would show its reason for any of the permissions (the user has refused before). */
    public static void checkPermissionRationale(ComponentActivity activity, PermissionCallback callback, String[] permissions) {
        boolean rationale = false;
        for (String permission : permissions) {
            // |= turns the result true as soon as any permission would show a rationale. An empty
            // array gives false.
            rationale |= activity.shouldShowRequestPermissionRationale(permission);
        }
        callback.onResult(rationale);
    }
}
