package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The body of a chat-room message that mentions users: the room, the text, its type and the mentioned uids.
 */
public class AtMessageParam {
    public long chat_room_id;
    public String message;
    public String message_type;
    public List<Long> target_uids;
}
