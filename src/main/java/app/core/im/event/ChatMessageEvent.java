package app.core.im.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import cn.lannenia.im.custom.CommandAttachment;

/** A one-to-one message with a custom command came in or was sent; screens pick the commands they follow. */
public class ChatMessageEvent {
    public final IMMessage message;

    public ChatMessageEvent(IMMessage message) {
        this.message = message;
    }

    public CommandAttachment getAttachment() {
        return message != null && message.getAttachment() instanceof CommandAttachment
                ? (CommandAttachment) message.getAttachment() : null;
    }
}
