// Stands in for the NetEase IM SDK: a friend of the signed-in account, with the server's extension JSON (intimacy, interaction).
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;

public class Friend implements Serializable {
    private final String account;
    private final String serverExtension;

    public Friend(String account, String serverExtension) {
        this.account = account;
        this.serverExtension = serverExtension;
    }

    public String getAccount() {
        return account;
    }

    public String getServerExtension() {
        return serverExtension;
    }
}
