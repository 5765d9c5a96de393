/*
 * Holds one shared record of the voice room the user is in. Being in a room means roomInfo is set,
 * and roomType, which is empty by default, tells a party room from a group room.
 */
package app.core.main.message.voiceroom.state;

import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;

/** The voice room the user is in now, if any. */
public class VoiceRoomState {
    private static final VoiceRoomState CURRENT = new VoiceRoomState();
    private VoiceRoomCombineInfo roomInfo;
    private String roomType = "";

    public static VoiceRoomState current() {
        return CURRENT;
    }

    public boolean isInRoom() {
        return roomInfo != null;
    }

    public VoiceRoomCombineInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isPartyRoom() {
        return "PARTY".equals(roomType);
    }

    public boolean isGroupRoom() {
        return "GROUP".equals(roomType);
    }
}
