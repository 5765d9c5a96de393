/*
 * Attaches one IM chat-room receive observer per listener. Each observer gets every delivered room
 * message and passes on, as a ChatMessage, only those whose session id equals the listener's chat
 * id.
 */
package app.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.chat.input.ChatRoomListener;
import app.core.chat.model.ChatMessage;

/**
 * Hands the messages the IM delivers in a chat room to the listeners registered for that room.
 */
public class ChatRoomRegistry {
    private static final Map<ChatRoomListener, Observer<List<ChatRoomMessage>>> observers = new ConcurrentHashMap<>();

    public static void register(Context context, ChatRoomListener listener) {
        // A null listener or one already registered is ignored, so a listener never gets two
        // observers.
        if (listener == null || observers.containsKey(listener)) {
            return;
        }
        Observer<List<ChatRoomMessage>> observer = messages -> {
            for (ChatRoomMessage message : messages) {
                // getChatID is read for each message, so a listener whose chat id changes receives
                // the new room's messages from then on.
                if (TextUtils.equals(message.getSessionId(), listener.getChatID())) {
                    listener.onReceiveMessage(new ChatMessage(message));
                }
            }
        };
        observers.put(listener, observer);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, true);
    }

    public static void unregister(Context context, ChatRoomListener listener) {
        // Null or unknown listeners leave the IM observers unchanged.
        Observer<List<ChatRoomMessage>> observer = listener == null ? null : observers.remove(listener);
        if (observer != null) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, false);
        }
    }
}
