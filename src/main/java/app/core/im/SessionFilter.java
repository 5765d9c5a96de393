package app.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CommandAttachmentUtil;

import app.module.im.session.ConversationItem;

/**
 * Decides which sessions and messages the message list leaves out: those whose latest message is
 * one of the commands that are never shown as a conversation (a friend deleting the user).
 */
public class SessionFilter {
    private static final String[] HIDDEN_COMMANDS = {"CHAT_DELETE_FRIEND_COMMAND"};

    public static boolean isFiltered(Context context, RecentContact contact) {
        return isHidden(CommandAttachmentUtil.getCommandMsgType(contact));
    }

    public static boolean isFilteredItem(Context context, ConversationItem item) {
        return item.getAttachment() instanceof CommandAttachment
                && isHidden(((CommandAttachment) item.getAttachment()).getMsgType());
    }

    private static boolean isHidden(String commandType) {
        for (String hidden : HIDDEN_COMMANDS) {
            if (TextUtils.equals(hidden, commandType)) {
                return true;
            }
        }
        return false;
    }
}
