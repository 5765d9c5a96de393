package cn.lannenia.maybe.bean;

import org.json.JSONObject;

/** An incoming call invite: its signalling channel, request and inviter, and the extra JSON it carries. */
public class InvitedEventBean {
    private String channelId;
    private String requestId;
    private String fromAccountId;
    private String ext;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getFromAccountId() {
        return fromAccountId;
    }

    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /** The call's video flag, from the extra JSON ("videoFlag"). */
    public String getVideoFlag() {
        return optExt("videoFlag");
    }

    public String getSuccessType() {
        return optExt("success_type");
    }

    private String optExt(String key) {
        try {
            return ext == null ? "" : new JSONObject(ext).optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
