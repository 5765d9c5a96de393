package app.core.main.call;

import android.util.Log;

/**
 * Starts calls and matches. No call engine is in the build yet (the call issue brings it): a quick match is
 * only logged, since the matching screen needs the match the engine's server hands out.
 */
public class CallStarter {

    public static final CallStarter holder = new CallStarter();

    public static CallStarter getInstance() {
        return holder;
    }

    /** The call manager is this starter itself until the call engine comes. */
    public CallStarter getCallManager() {
        return this;
    }

    /** type is "VIDEO" or "AUDIO". */
    public void startQuickMatch(String type, boolean fromLink, boolean silent) {
        Log.w("CallStarter", "no call engine in the build: quick match " + type + " not started");
    }
}
