/*
 * Sets itself up once per process in onCreate: it stores the instance for static accessors,
 * initialises ARouter and registers two lifecycle listeners, itself and ActivityManager2. Its own
 * callbacks count started activities to keep inBackground current. getAppContext, getInstance and
 * bringToFront read the stored instance, so they need onCreate to have run first. It also holds a
 * static current-user slot and sends action reports without waiting for the answer.
 */
package cn.lannenia.maybe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ActivityManager2;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

/**
 * The app's process: keeps the instance for static callers, sets the router going and tracks
 * whether any screen is in the foreground.
 */
public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate; until then it is null, so static callers that run earlier get null.
     */
    private static MainApplication instance;
    /**
     * Starts true, so the app counts as in the background until the first activity starts.
     */
    public static boolean inBackground = true;
    /**
     * Activities between onStart and onStop. E.g. going from A to B runs B's start (count 2)
     * before A's stop (count 1), so inBackground stays false through the switch.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        registerActivityLifecycleCallbacks(this);
        registerActivityLifecycleCallbacks(ActivityManager2.getInstance());
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** Brings the app's task to the front, as the launcher icon would. */
    public static void bringToFront() {
        // Null when the package has no launcher activity; then nothing is started.
        Intent intent = instance.getPackageManager().getLaunchIntentForPackage(instance.getPackageName());
        if (intent != null) {
            // NEW_TASK is required because the start comes from the application context, not from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            instance.startActivity(intent);
        }
    }

    /** Reports an app-level action (e.g. "CLOSE_APP") to the server; the answer is not awaited. */
    public void reportAction(String action) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("action", action);
        // The body is the literal "{}" and the action goes in the request params. A new
        // ApiCallback is passed, so nothing here reacts to the answer.
        BaseRequest.request(null, ApiClient.getInstance().post(ApiUrls.REPORT_ACTION, "{}", builder.build(this),
                new GsonRequest<>(String.class)), new ApiCallback<>());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        inBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // Uses <= 0 rather than == 0, so a count that drops below zero still reads as background.
        inBackground = startedActivities <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Static and changed only through setCurrentUser; null until it is set.
     */
    private static app.core.im.event.CurrentUser currentUser;

    /** The user's pending call invitation, or null. */
    public static app.core.im.event.CurrentUser getUserInfo() {
        return currentUser;
    }

    public static void setCurrentUser(app.core.im.event.CurrentUser user) {
        currentUser = user;
    }
}
