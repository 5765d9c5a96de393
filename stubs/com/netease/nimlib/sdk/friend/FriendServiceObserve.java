// Stands in for the NetEase IM SDK: observers of the signed-in account's changed friends.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

public class FriendServiceObserve {
    public final Observers<FriendChangedNotify> friendChanged = new Observers<>();

    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        friendChanged.observe(observer, register);
    }
}
