package cn.lannenia.im.custom;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Reads the custom command out of a session's last message.
 */
public class CommandAttachmentUtil {

    public static CommandAttachment getCommandAttachment(RecentContact contact) {
        return contact != null && contact.getAttachment() instanceof CommandAttachment ? (CommandAttachment) contact.getAttachment() : null;
    }

    /** The payload of the session's last message when it is a command, else null. */
    public static IAttachmentBean getAttachment(RecentContact contact) {
        CommandAttachment attachment = getCommandAttachment(contact);
        return attachment == null ? null : attachment.getData();
    }

    /** The type of the session's last message when it is a command, else null. */
    public static String getCommandMsgType(RecentContact contact) {
        CommandAttachment attachment = getCommandAttachment(contact);
        return attachment == null ? null : attachment.getMsgType();
    }

    public static CommandAttachment getCommandAttachment(app.module.im.session.ConversationItem item) {
        return item != null && item.getAttachment() instanceof CommandAttachment ? (CommandAttachment) item.getAttachment() : null;
    }

    public static IAttachmentBean getCommand(CommandAttachment attachment) {
        return attachment == null ? null : attachment.getData();
    }

    /** The payload of a message when it is a command, else null. */
    public static IAttachmentBean getCommand(app.module.im.session.ConversationItem item) {
        return item != null && item.getAttachment() instanceof CommandAttachment ? ((CommandAttachment) item.getAttachment()).getData() : null;
    }
}
