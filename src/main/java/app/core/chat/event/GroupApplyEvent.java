package app.core.chat.event;

import cn.lannenia.im.custom.command.ChatApplyAttachment;

/**
 * The number of pending join applications of a group changed.
 */
public class GroupApplyEvent {
    public ChatApplyAttachment attachment;

    public GroupApplyEvent(ChatApplyAttachment attachment) {
        this.attachment = attachment;
    }
}
