/*
 * Wraps the IM chat-room service in the app's callbacks. Entering and member lookup report success
 * or failure. History loading folds failures into onEmpty, so callers see no messages rather than
 * an error. Exiting reports no result.
 */
package app.core.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.List;
import java.util.Map;

import app.core.common.DataCallback;

import app.core.im.callback.ChatRoomCallback;
import app.core.im.callback.ChatRoomResult;

/**
 * The signed-in account's membership of the IM chat rooms: entering (with the nick, avatar and extension it
 * shows there) and leaving.
 */
public class ChatRoomMemberRepository {

    /**
     * Enters roomId showing the given avatar, nick and extension to other members; on success the
     * callback gets a ChatRoomResult with the room id the IM returns.
     */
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
                // An exception is reported as failure code -1, the same path as a failed request.
                callback.onFailed(-1);
            }
        });
    }

    /** The room's newest messages (up to limit) before time; none, or a room the IM does not have, is empty. */
    public static void loadMessages(String roomId, long time, int limit, DataCallback<List<ChatRoomMessage>> callback) {
        // Failed requests and exceptions are reported through onEmpty as well, so onSuccess always
        // receives a non-empty list.
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, time, limit).setCallback(new RequestCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> messages) {
                if (messages == null || messages.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(messages);
                }
            }

            @Override
            public void onFailed(int code) {
                callback.onEmpty();
            }

            @Override
            public void onException(Throwable exception) {
                callback.onEmpty();
            }
        });
    }

    /**
     * Leaves the room without a callback, so the caller never learns the outcome.
     */
    public static void exitRoom(String roomId) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }

    /** The member of the room with this account; onFailure when the room or the member is not found. */
    public static void fetchMember(String roomId, String account, DataCallback<ChatRoomMember> callback) {
        // Fetches the room's members and scans them in order for the account; the first match goes
        // to onSuccess and stops the scan.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId).setCallback(new RequestCallback<List<ChatRoomMember>>() {
            @Override
            public void onSuccess(List<ChatRoomMember> members) {
                if (members != null) {
                    for (ChatRoomMember member : members) {
                        if (member.getAccount().equals(account)) {
                            callback.onSuccess(member);
                            return;
                        }
                    }
                }
                // Reached when the list is null or no member matches, so a missing member and a
                // failed request both end in onFailure.
                callback.onFailure();
            }

            @Override
            public void onFailed(int code) {
                callback.onFailure();
            }

            @Override
            public void onException(Throwable exception) {
                callback.onFailure();
            }
        });
    }
}
