package app.core.im.event;

/** The user's pending call invitation, kept by MainApplication until the call screen takes it or it is withdrawn. */
public class CurrentUser {
    public Invitation invitation;

    public Invitation getInvitation() {
        return invitation;
    }

    /** An invitation by its signalling request id. */
    public static class Invitation {
        public String requestId;

        public String getRequestId() {
            return requestId;
        }
    }
}
