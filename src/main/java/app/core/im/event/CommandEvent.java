package app.core.im.event;

import cn.lannenia.im.custom.CommandAttachment;

/**
 * A command that came as an IM broadcast.
 */
public class CommandEvent {
    private final CommandAttachment attachment;

    public CommandEvent(CommandAttachment attachment) {
        this.attachment = attachment;
    }

    public CommandAttachment getCommand() {
        return attachment;
    }
}
