package app.core.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.Map;

import app.core.im.callback.ChatRoomCallback;
import app.core.im.callback.ChatRoomResult;

/**
 * The signed-in account's membership of the IM chat rooms: entering (with the nick, avatar and extension it
 * shows there) and leaving.
 */
public class ChatRoomMemberRepository {

    public static void enterRoom(String roomId, String avatar, String nick, Map<String, Object> extension, ChatRoomCallback callback) {
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setAvatar(avatar);
        data.setNick(nick);
        data.setExtension(extension);
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                callback.onSuccess(new ChatRoomResult(result.getRoomId()));
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onFailed(-1);
            }
        });
    }

    /**
     * The room's newest messages (up to limit) before time. The IM replacement keeps no chat-room
     * history yet (chat rooms come with their own screens), so the callback hears that there are none.
     */
    public static void loadMessages(String roomId, long time, int limit, app.core.common.DataCallback<java.util.List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage>> callback) {
        callback.onEmpty();
    }

    public static void exitRoom(String roomId) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }
}
