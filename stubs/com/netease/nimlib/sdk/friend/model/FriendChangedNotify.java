// Stands in for the NetEase IM SDK: friends added or changed for the signed-in account.
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;
import java.util.List;

public class FriendChangedNotify implements Serializable {
    private final List<Friend> addedOrUpdated;

    public FriendChangedNotify(List<Friend> addedOrUpdated) {
        this.addedOrUpdated = addedOrUpdated;
    }

    public List<Friend> getAddedOrUpdatedFriends() {
        return addedOrUpdated;
    }
}
