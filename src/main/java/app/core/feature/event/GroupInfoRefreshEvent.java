package app.core.feature.event;

import cn.lannenia.im.custom.command.GroupInfoRefreshAttachment;

/**
 * A group's information changed (from its command).
 */
public class GroupInfoRefreshEvent {
    public GroupInfoRefreshAttachment attachment;

    public GroupInfoRefreshEvent(GroupInfoRefreshAttachment attachment) {
        this.attachment = attachment;
    }
}
