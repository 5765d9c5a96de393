// Stands in for the NetEase IM SDK: the signed-in account's friends as backend.ImServer holds them.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.model.Friend;

import backend.ImServer;

public class FriendService {
    public Friend getFriendByAccount(String account) {
        String me = NIMClient.account();
        return me == null ? null : ImServer.get().friend(me, account);
    }
}
