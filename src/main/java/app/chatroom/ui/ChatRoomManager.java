/*
 * Keeps the user's chat room and group lists in one process-wide instance and syncs them with the
 * server on each join call. join creates a fresh ChatRoomPresenter and loads the room list. It
 * then enters the IM room of every returned room and reports JOIN_ROOM for it. When the server
 * returns no rooms or fails, it instead exits every room it held, reports LEAVE_ROOM and drops the
 * list. Each change to either list is broadcast on the default EventBus, with null meaning the
 * list is gone.
 */
package app.chatroom.ui;

import android.content.Context;

import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.ChatRoomBeans;
import cn.lannenia.maybe.message.group.bean.GroupListBean;

import app.core.chat.event.ChatRoomListEvent;
import app.core.chat.event.GroupListEvent;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.im.ChatRoomMemberRepository;
import app.core.im.callback.ChatRoomCallback;
import app.core.im.callback.ChatRoomResult;

import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class ChatRoomManager {

    public static ChatRoomManager instance;

    public List<ChatRoomBean> chatRooms;
    public List<GroupListBean> groupList;

    public ChatRoomPresenter presenter;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static ChatRoomManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomManager();
        }
        return instance;
    }

    /**
     * Dropping the presenter stops later callbacks from sending room events to the server, but the
     * IM enter and exit calls in those callbacks still run.
     */
    public void release() {
        this.presenter = null;
    }

    public void join(Context context, LifecycleOwner lifecycle) {
        presenter = new ChatRoomPresenter(context, lifecycle);
        presenter.loadChatRooms(new ApiCallback<ChatRoomBeans>() {
            @Override
            public void onError(ApiException exception) {
                // A failure only has an effect when rooms are already held. A failure on the first
                // load leaves all state untouched, and the group list is kept as it is on any
                // failure.
                if (chatRooms != null && chatRooms.size() > 0) {
                    for (ChatRoomBean chatRoomBean : chatRooms) {
                        ChatRoomMemberRepository.exitRoom(String.valueOf(chatRoomBean.nim_room_id));
                        if (presenter != null) {
                            presenter.sendRoomEvent(chatRoomBean.id, "LEAVE_ROOM");
                        }
                    }
                    // Clearing empties the same list object that was posted earlier in a
                    // ChatRoomListEvent, so subscribers still holding it see it empty. The new
                    // event then carries null.
                    chatRooms.clear();
                    chatRooms = null;
                    EventBus.getDefault().post(new ChatRoomListEvent(chatRooms));
                }
            }

            @Override
            public void onSuccess(ChatRoomBeans chatRoomBeans) {
                if (chatRoomBeans != null && chatRoomBeans.chat_rooms != null && !chatRoomBeans.chat_rooms.isEmpty()) {
                    chatRooms = chatRoomBeans.chat_rooms;
                    EventBus.getDefault().post(new ChatRoomListEvent(chatRooms));
                    for (ChatRoomBean room : chatRooms) {
                        // The IM room is addressed by nim_room_id converted to text, while the
                        // server event uses the room's own id. JOIN_ROOM is sent only after the IM
                        // enter succeeds.
                        ChatRoomMemberRepository.enterRoom(String.valueOf(room.nim_room_id),
                                room.avatar, room.name, new HashMap<>(), new ChatRoomCallback() {
                                    @Override
                                    public void onFailed(int code) {

                                    }

                                    @Override
                                    public void onSuccess(ChatRoomResult result) {
                                        if (presenter != null) {
                                            presenter.sendRoomEvent(room.id, "JOIN_ROOM");
                                        }
                                    }
                                });
                    }
                } else if (chatRooms != null && chatRooms.size() > 0) {
                    // A successful response with an empty or missing room list is treated like a
                    // failure: every held room is left and the list is dropped.
                    for (ChatRoomBean chatRoomBean : chatRooms) {
                        ChatRoomMemberRepository.exitRoom(String.valueOf(chatRoomBean.nim_room_id));
                        if (presenter != null) {
                            presenter.sendRoomEvent(chatRoomBean.id, "LEAVE_ROOM");
                        }
                    }
                    chatRooms.clear();
                    chatRooms = null;
                    EventBus.getDefault().post(new ChatRoomListEvent(chatRooms));
                }
                // Groups follow the same rule on their own. A non-empty list replaces the held
                // one; otherwise a held list is cleared, set to null and announced as null.
                if (chatRoomBeans != null && chatRoomBeans.user_group_infos != null && !chatRoomBeans.user_group_infos.isEmpty()) {
                    groupList = chatRoomBeans.user_group_infos;
                    EventBus.getDefault().post(new GroupListEvent(groupList));
                } else if (groupList != null) {
                    groupList.clear();
                    groupList = null;
                    EventBus.getDefault().post(new GroupListEvent(groupList));
                }
            }
        });
    }
}
