// Stands in for the NetEase signalling SDK: the signed-in account's call-channel events (invites and the other party's steps), on the main looper.
package com.netease.nimlib.sdk.avsignalling;

import backend.CallServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;

public class SignallingServiceObserver {
    private final Observers<ChannelCommonEvent> online = new Observers<>();
    private String listening;

    /** The events reach the account signed in when the observer registers. */
    public void observeOnlineNotification(Observer<ChannelCommonEvent> observer, boolean register) {
        String me = NIMClient.account();
        if (register && me != null && !me.equals(listening)) {
            if (listening != null) {
                CallServer.get().listen(listening, null);
            }
            listening = me;
            CallServer.get().listen(me, online::notify);
        }
        online.observe(observer, register);
    }
}
