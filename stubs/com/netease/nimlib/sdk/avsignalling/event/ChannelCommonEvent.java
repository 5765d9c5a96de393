// Stands in for the NetEase signalling SDK: one step of a call channel as the other party receives it.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

/**
 * Holds one call-channel step as values fixed by the constructor and returned unchanged by the
 * getters; InvitedEvent adds the request id.
 */
public class ChannelCommonEvent {
    private final ChannelBaseInfo channelBaseInfo;
    private final SignallingEventType eventType;
    private final String fromAccountId;
    private final String toAccountId;
    private final String customInfo;

    public ChannelCommonEvent(ChannelBaseInfo channelBaseInfo, SignallingEventType eventType, String fromAccountId,
                              String toAccountId, String customInfo) {
        this.channelBaseInfo = channelBaseInfo;
        this.eventType = eventType;
        this.fromAccountId = fromAccountId;
        this.toAccountId = toAccountId;
        this.customInfo = customInfo;
    }

    public ChannelBaseInfo getChannelBaseInfo() {
        return channelBaseInfo;
    }

    public SignallingEventType getEventType() {
        return eventType;
    }

    public String getFromAccountId() {
        return fromAccountId;
    }

    public String getToAccountId() {
        return toAccountId;
    }

    public String getCustomInfo() {
        return customInfo;
    }
}
