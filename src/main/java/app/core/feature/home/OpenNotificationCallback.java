/*
 * Implements only onConfirm: it opens the system notification settings page for this app.
 */
package app.core.feature.home;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import app.core.main.dialog.DialogCallback;

/**
 * The "turn on notifications" prompt: confirming opens the app's notification settings.
 */
public class OpenNotificationCallback implements DialogCallback {
    private final Activity activity;

    public OpenNotificationCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // This extra tells the settings screen which app's notification settings to open.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
