package app.core.im.event;

import cn.lannenia.im.custom.CommandAttachment;

/**
 * A command that came as an IM custom notification.
 */
public class CustomCommandEvent {
    private final CommandAttachment attachment;

    public CustomCommandEvent(CommandAttachment attachment) {
        this.attachment = attachment;
    }

    public CommandAttachment getCommand() {
        return attachment;
    }
}
