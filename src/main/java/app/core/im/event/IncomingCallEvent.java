package app.core.im.event;

import cn.lannenia.maybe.bean.InvitedEventBean;

/**
 * A call invitation reached the signed-in user (or, canceled, the caller withdrew it). It is also the
 * user's pending invitation that MainApplication keeps while the app is in the background.
 */
public class IncomingCallEvent extends CurrentUser {
    public boolean canceled;
    public boolean isVideo;
    private final InvitedEventBean invitedEvent;

    public IncomingCallEvent(InvitedEventBean invitedEvent, boolean isVideo, boolean canceled) {
        this.invitedEvent = invitedEvent;
        this.isVideo = isVideo;
        this.canceled = canceled;
        invitation = new Invitation();
        invitation.requestId = invitedEvent.getRequestId();
    }

    public InvitedEventBean getInvitedEvent() {
        return invitedEvent;
    }

    /** 1 when the call comes from a match, else 0 (the invitation's "source"). */
    public int getSource() {
        try {
            return "1".equals(new org.json.JSONObject(invitedEvent.getExt()).optString("source")) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getSuccessType() {
        return invitedEvent.getSuccessType();
    }

    public String getVideoFlag() {
        return invitedEvent.getVideoFlag();
    }
}
