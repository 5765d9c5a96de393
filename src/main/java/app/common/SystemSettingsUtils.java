package app.common;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system's settings screens for this app. */
public class SystemSettingsUtils {
    /** The app's notification settings. */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
