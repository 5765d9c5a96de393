// Stands in for the Agora RTM SDK: a call invitation this account received.
package io.agora.rtm;

public class RemoteInvitation {
    final LocalInvitation local;
    private final String callerId;

    RemoteInvitation(String callerId, LocalInvitation local) {
        this.callerId = callerId;
        this.local = local;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return local.getContent();
    }
}
