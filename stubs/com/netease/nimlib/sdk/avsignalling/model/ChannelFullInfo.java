// Stands in for the NetEase signalling SDK: a call channel with the accounts in it.
package com.netease.nimlib.sdk.avsignalling.model;

import java.util.List;

public class ChannelFullInfo {
    private final ChannelBaseInfo channelBaseInfo;
    private final List<String> members;

    public ChannelFullInfo(ChannelBaseInfo channelBaseInfo, List<String> members) {
        this.channelBaseInfo = channelBaseInfo;
        this.members = members;
    }

    public ChannelBaseInfo getChannelBaseInfo() {
        return channelBaseInfo;
    }

    public List<String> getMembers() {
        return members;
    }
}
