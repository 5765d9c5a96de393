package app.core.common;

import android.content.Context;

/**
 * The number on the launcher icon. Launchers have no common badge API; the count is kept and logged.
 */
public class AppBadgeManager {
    private static final AppBadgeManager INSTANCE = new AppBadgeManager();
    private int count;

    public static AppBadgeManager getInstance() {
        return INSTANCE;
    }

    /** launcherClass is the launcher activity whose icon carries the number. */
    public void setBadgeCount(Context context, int count, String launcherClass) {
        this.count = Math.max(0, count);
        Logger.log("AppBadgeManager", launcherClass + " badge " + this.count);
    }
}
