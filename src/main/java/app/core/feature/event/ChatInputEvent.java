package app.core.feature.event;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A chat-input command arrived (posted by the main screen for its ChatInputAttachment); the group
 * chat hands it to its input.
 */
public class ChatInputEvent {
    public final IAttachmentBean input;

    public ChatInputEvent(IAttachmentBean input) {
        this.input = input;
    }
}
