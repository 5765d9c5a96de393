// Stands in for the NetEase signalling SDK: a call channel's id, name, kind and creator.
package com.netease.nimlib.sdk.avsignalling.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * Holds a channel's id, name, kind and creator as values set once by the constructor.
 */
public class ChannelBaseInfo {
    private final String channelId;
    private final String channelName;
    private final ChannelType type;
    private final String creatorAccountId;

    public ChannelBaseInfo(String channelId, String channelName, ChannelType type, String creatorAccountId) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.type = type;
        this.creatorAccountId = creatorAccountId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public ChannelType getType() {
        return type;
    }

    public String getCreatorAccountId() {
        return creatorAccountId;
    }
}
