package app.module.im.event;

import cn.lannenia.im.custom.CommandAttachment;

/** A gift command that arrived (posted on the EventBus): its attachment. */
public class GiftMessageEvent {
    private final CommandAttachment attachment;

    public GiftMessageEvent(CommandAttachment attachment) {
        this.attachment = attachment;
    }

    public CommandAttachment getAttachment() {
        return attachment;
    }
}
