package app.core.chat.event;

import java.util.List;

import cn.lannenia.maybe.bean.ChatRoomBean;

/**
 * The chat rooms the user is in, as the server last gave them (null: none).
 */
public class ChatRoomListEvent {
    public List<ChatRoomBean> chatRooms;

    public ChatRoomListEvent(List<ChatRoomBean> chatRooms) {
        this.chatRooms = chatRooms;
    }
}
