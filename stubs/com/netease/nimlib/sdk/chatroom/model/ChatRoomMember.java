// Stands in for the NetEase IM SDK: an account present in a chat room, as it entered.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Keeps a member's room, account, nick, avatar and extension as set at construction, plus two mute
 * flags.
 */
public class ChatRoomMember implements Serializable {
    private final String roomId;
    private final String account;
    private final String nick;
    private final String avatar;
    private final Map<String, Object> extension;

    public ChatRoomMember(String roomId, String account, String nick, String avatar, Map<String, Object> extension) {
        this.roomId = roomId;
        this.account = account;
        this.nick = nick;
        this.avatar = avatar;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    private boolean muted;
    private boolean tempMuted;

    /**
     * No code here sets muted or tempMuted, so both getters always return false, whereas the SDK
     * reports the room's mute state.
     */
    public boolean isMuted() {
        return muted;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }
}
