// Stands in for the NetEase IM SDK: a message the IM server sends to every signed-in account.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class BroadcastMessage implements Serializable {
    private final String fromAccount;
    private final String content;
    private final long time = System.currentTimeMillis();

    public BroadcastMessage(String fromAccount, String content) {
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
