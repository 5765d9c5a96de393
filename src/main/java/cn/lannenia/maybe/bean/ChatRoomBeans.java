package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The chat rooms the server lists.
 */
public class ChatRoomBeans {
    public List<ChatRoomBean> chat_rooms;
    /** The groups the user is in. */
    public List<cn.lannenia.maybe.message.group.bean.GroupListBean> user_group_infos;
}
