package app.core.feature.event;

import cn.lannenia.im.custom.command.ChatApplyAttachment;

/**
 * The number of pending join applications of a group changed.
 */
public class GroupApplyEvent {
    public ChatApplyAttachment attachment;

    public GroupApplyEvent(ChatApplyAttachment attachment) {
        this.attachment = attachment;
    }

    /** The group and its pending applications, as the group chat reads them. */
    public ChatApplyAttachment getApplyData() {
        return attachment;
    }
}
