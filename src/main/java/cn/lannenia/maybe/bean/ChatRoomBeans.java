package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The chat rooms the server lists.
 */
public class ChatRoomBeans {
    public List<ChatRoomBean> chat_rooms;
}
