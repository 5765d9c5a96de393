/*
 * Turns match events posted on EventBus into a call, a quick video match or a cancel while one
 * instance is registered. getInstance creates and registers that instance under the class lock.
 * release unregisters it and clears the field under the same lock, so the next getInstance
 * registers a fresh one. Events are delivered on the main thread.
 */
package app.core.feature.avchat.match;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.avchat.DirectCallHelper;
import app.core.common.ActivityManager2;
import app.core.main.call.CallStarter;
import lib.core.app.event.MatchEvent;
import lib.core.app.match.state.MatchState;

/**
 * Acts on the match requests of the screens (MatchEvent) while the main screen lives: calls the matched user,
 * starts a video match, or stops the match of a kind.
 */
public class AvMatchManager {
    private static AvMatchManager instance;

    /**
     * Registration happens only when the instance is created, so repeated getInstance calls never
     * register twice.
     */
    public static synchronized AvMatchManager getInstance() {
        if (instance == null) {
            instance = new AvMatchManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchEvent(MatchEvent event) {
        if (event.action == MatchEvent.CALL && event.message != null) {
            android.app.Activity activity = ActivityManager2.getInstance().getTopActivity();
            if (activity != null) {
                new DirectCallHelper(activity).startCall(activity, event.message.uid, "MATCH", event.message.isVideo);
            }
        } else if (event.action == MatchEvent.START) {
            CallStarter.getInstance().startQuickMatch("VIDEO", false, true);
        } else if (event.action == MatchEvent.CANCEL) {
            // The event's kind is mapped to the string the running match carries. For example, a
            // VIDEO cancel stops only a running "VIDEO" match and leaves an "AUDIO" one alone.
            String type = event.matchType == MatchState.VIDEO ? "VIDEO" : "AUDIO";
            if (CallStarter.getInstance().getMatching() != null && type.equals(CallStarter.getInstance().getMatching().matchType)) {
                CallStarter.getInstance().cancelMatch(1);
            }
        }
    }

    /** Stops listening (the main screen closed). */
    public void release() {
        synchronized (AvMatchManager.class) {
            EventBus.getDefault().unregister(this);
            instance = null;
        }
    }
}
