// Stands in for the NetEase IM SDK: observers of changed account cards.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class UserServiceObserve {
    public final Observers<List<NimUserInfo>> userInfoUpdate = new Observers<>();

    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        userInfoUpdate.observe(observer, register);
    }
}
