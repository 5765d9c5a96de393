package app.module.main.call.state;

/** Whether a call is going on now; the call screen sets it. */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    private boolean inCall;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }
}
