/*
 * Adapts one IM message to the row interface the chat lists read, so the message panel can hold it
 * beside other kinds of row. Each getter forwards to the wrapped message; only the preview text
 * and the direction are worked out here.
 */
package app.module.im.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.module.im.session.ConversationItem;
import cn.lannenia.im.custom.CommandAttachment;

/** One IM message of a chat, as the message panel shows it. */
public class MessageItem extends ConversationItem {

    private final IMMessage message;

    public MessageItem(IMMessage message) {
        this.message = message;
    }

    public IMMessage getIMMessage() {
        return message;
    }

    @Override
    public String getContactId() {
        return message.getSessionId();
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return message.getSessionType();
    }

    @Override
    public String getMessageId() {
        return message.getUuid();
    }

    @Override
    public CharSequence getMessage() {
        if (message.getAttachment() instanceof CommandAttachment) {
            // A command message shows the attachment's own description, which is told whether the
            // message was received (getDirect gives 1 for incoming).
            return ((CommandAttachment) message.getAttachment()).getDesc(getDirect() == 1);
        }
        // Null or empty content becomes "", so the row never shows null.
        return TextUtils.isEmpty(message.getContent()) ? "" : message.getContent();
    }

    @Override
    public long getMessageTime() {
        return message.getTime();
    }

    @Override
    public int getDirect() {
        // Maps the IM direction to the list's 0/1 code: incoming is 1, anything else is 0.
        return message.getDirect() == MsgDirectionEnum.In ? 1 : 0;
    }

    @Override
    public MsgAttachment getAttachment() {
        return message.getAttachment();
    }
}
