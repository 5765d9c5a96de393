// Stands in for the NetEase IM SDK: the kinds of IM session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, ChatRoom
}
