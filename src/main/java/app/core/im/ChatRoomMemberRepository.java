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

    public static void exitRoom(String roomId) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }
}
