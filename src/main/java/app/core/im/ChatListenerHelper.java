/*
 * Keeps one IM receive observer per registered callback, wrapping each incoming message in a
 * MessageItem for it. A shared command observer posts a ChatMessageEvent for every message
 * carrying a CommandAttachment. It is attached with the first registration and detached when the
 * last one is removed, so command events flow only while some callback is registered.
 */
package app.core.im;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.im.event.ChatMessageEvent;
import app.core.main.observer.ChatInputCallback;
import app.module.im.model.MessageItem;
import cn.lannenia.im.custom.CommandAttachment;

/**
 * Hands the IM's incoming messages to a screen: each as a MessageItem to onReceiveMessage, and each custom
 * command also as a ChatMessageEvent on the EventBus.
 */
public class ChatListenerHelper {
    /**
     * Maps each callback to the observer made for it, so unregister can detach that exact
     * observer.
     */
    private static final Map<ChatInputCallback, Observer<List<IMMessage>>> OBSERVERS = new HashMap<>();
    private static final Observer<List<IMMessage>> COMMAND_OBSERVER = messages -> {
        for (IMMessage message : messages) {
            if (message.getAttachment() instanceof CommandAttachment) {
                EventBus.getDefault().post(new ChatMessageEvent(message));
            }
        }
    };

    public static void register(Context context, ChatInputCallback callback) {
        Observer<List<IMMessage>> observer = messages -> {
            for (IMMessage message : messages) {
                callback.onReceiveMessage(new MessageItem(message));
            }
        };
        // Read before the put, so the command observer is attached only on the step from empty to
        // non-empty.
        boolean first = OBSERVERS.isEmpty();
        OBSERVERS.put(callback, observer);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);
        if (first) {
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(COMMAND_OBSERVER, true);
        }
    }

    public static void unregister(Context context, ChatInputCallback callback) {
        Observer<List<IMMessage>> observer = OBSERVERS.remove(callback);
        // Unregistering a callback that was never registered does nothing.
        if (observer != null) {
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);
            if (OBSERVERS.isEmpty()) {
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(COMMAND_OBSERVER, false);
            }
        }
    }
}
