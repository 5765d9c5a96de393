// Stands in for the NetEase IM SDK: whether a team's messages notify the member (Mute: no).
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All, Mute
}
