package app.core.main.call;

import deeplink.RouterUtils;

/**
 * Starts calls and matches. No call engine is in the build yet (the call issue brings it, with the match the
 * matching screen shows): a quick match asks the router for the matching screen.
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
        RouterUtils.navigate("/chat/fast_match");
    }
}
