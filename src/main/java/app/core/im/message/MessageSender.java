/*
 * Wraps an attachment bean in a CommandAttachment inside a NIM custom message, and send() hands
 * that message to MsgService.
 */
package app.core.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CustomAttachParser;
import cn.lannenia.im.custom.IAttachmentBean;

/** Sends a custom command to a session through the IM; its type is the one the parser knows its payload by. */
public class MessageSender {

    public static IMMessage createMessage(String sessionId, SessionTypeEnum type, IAttachmentBean data) {
        // Defaults to the simple class name, then takes the key that CustomAttachParser.TYPES maps
        // to this exact class; a subclass does not match, and if several keys map to the class,
        // the last one iterated wins.
        String msgType = data.getClass().getSimpleName();
        for (Map.Entry<String, Class<? extends IAttachmentBean>> known : CustomAttachParser.TYPES.entrySet()) {
            if (known.getValue() == data.getClass()) {
                msgType = known.getKey();
            }
        }
        CommandAttachment attachment = new CommandAttachment(msgType, 0);
        attachment.setData(data);
        return MessageBuilder.createCustomMessage(sessionId, type, null, attachment);
    }

    public static IMMessage createMessage(IAttachmentBean data) {
        // Builds a P2P message with a null session id.
        return createMessage(null, SessionTypeEnum.P2P, data);
    }

    public static void send(String sessionId, SessionTypeEnum type, IAttachmentBean data) {
        // The false argument sends it as a new message, not as a resend.
        NIMClient.getService(MsgService.class).sendMessage(createMessage(sessionId, type, data), false);
    }
}
