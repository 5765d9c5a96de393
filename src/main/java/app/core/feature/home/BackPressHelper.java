package app.core.feature.home;

import app.core.common.ActivityManager2;

/**
 * Whether back on the main screen leaves at once: only when other screens of the app lie under it, so that back
 * returns to them; leaving the app asks first.
 */
public class BackPressHelper {

    public static boolean shouldExitDirectly() {
        return ActivityManager2.getInstance().getActivityCount() > 1;
    }
}
