// Stands in for the NetEase IM SDK: observers of the client's online state (login, kick-out), other devices and login sync.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.List;

public class AuthServiceObserver {
    public final Observers<StatusCode> onlineStatus = new Observers<>();
    public final Observers<List<OnlineClient>> otherClients = new Observers<>();
    public final Observers<LoginSyncStatus> loginSync = new Observers<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        onlineStatus.observe(observer, register);
    }

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        otherClients.observe(observer, register);
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        loginSync.observe(observer, register);
    }
}
