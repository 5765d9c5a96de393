package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * What opening a voice room starts from: the user's room if there is one (id, name, cover, type,
 * who may take a seat), the room types the server offers and the tips of the group-chat switch.
 */
public class VoiceRoomOpenDetailBean {
    public long voice_room_id;
    public String room_name;
    public String cover_img;
    public String room_type;
    /** FREEDOM: anyone takes a seat; CONSENT_REQUIRED: the host lets them up. */
    public String serving_type;
    public List<RoomType> room_types;
    public String allow_group_view_tip;
    public String cannot_open_group_view_tip;

    public static class RoomType {
        public String name;
        public String value;
        /** Marked on the screen, not sent by the server. */
        public boolean selected;
    }
}
