// Stands in for the Agora RTM SDK: a call invitation this account sends.
package io.agora.rtm;

public class LocalInvitation {
    private final String calleeId;
    private String content;
    private String response;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResponse() {
        return response;
    }

    void setResponse(String response) {
        this.response = response;
    }
}
