package app.core.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens in the order they came to the front, so that code without a screen of its own
 * (links, pushes, server commands) can show something on the one the user sees.
 */
public class ActivityManager2 implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager2 INSTANCE = new ActivityManager2();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager2 getInstance() {
        return INSTANCE;
    }

    /** The screen most recently brought to the front that is still open, or null. */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityCreated(activity, null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
