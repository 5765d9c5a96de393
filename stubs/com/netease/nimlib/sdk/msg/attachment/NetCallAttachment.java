// Stands in for the NetEase IM SDK: the record of an audio (type 1) or video (type 2) call left in a session.
package com.netease.nimlib.sdk.msg.attachment;

public class NetCallAttachment implements MsgAttachment {
    private final int type;

    public NetCallAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"type\":" + type + "}";
    }
}
