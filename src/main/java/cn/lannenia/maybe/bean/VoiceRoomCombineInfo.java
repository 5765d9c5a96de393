package cn.lannenia.maybe.bean;

/**
 * A voice room as the server describes it for entering it.
 */
public class VoiceRoomCombineInfo {
    public VoiceRoom voice_room;

    public VoiceRoom getVoice_room() {
        return voice_room;
    }

    public static class VoiceRoom {
        public long voice_room_id;
        public String title;

        public long getVoice_room_id() {
            return voice_room_id;
        }
    }

    /** Who holds the room. */
    public RoomOwner room_owner;

    public RoomOwner getRoom_owner() {
        return room_owner;
    }

    public static class RoomOwner {
        public String nick_name;
    }
}
