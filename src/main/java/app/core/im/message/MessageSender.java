package app.core.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;

/** Sends a custom command (its payload's class name is its type) to a session through the IM. */
public class MessageSender {

    public static IMMessage createMessage(String sessionId, SessionTypeEnum type, IAttachmentBean data) {
        CommandAttachment attachment = new CommandAttachment(data.getClass().getSimpleName(), 0);
        attachment.setData(data);
        return MessageBuilder.createCustomMessage(sessionId, type, null, attachment);
    }

    public static IMMessage createMessage(IAttachmentBean data) {
        return createMessage(null, SessionTypeEnum.P2P, data);
    }

    public static void send(String sessionId, SessionTypeEnum type, IAttachmentBean data) {
        NIMClient.getService(MsgService.class).sendMessage(createMessage(sessionId, type, data), false);
    }
}
