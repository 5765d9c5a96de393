package app.core.chat;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandAttachment;

/** The chat-room commands that steer the screen (a pinned message, a reload) instead of showing as a message. */
public class CommandFilter {
    public static boolean isFilterCommand(Context context, CommandAttachment attachment) {
        return attachment != null && (TextUtils.equals(attachment.getMsgType(), ChatConstant.CHAT_ROOM_TOP_MSG)
                || TextUtils.equals(attachment.getMsgType(), ChatConstant.CHAT_ROOM_REFRESH_MSG));
    }
}
