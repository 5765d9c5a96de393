package app.core.feature.event;

import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean;

/**
 * A group's voice room changed; info is null once it closed.
 */
public class GroupVoiceRoomUpdateEvent {
    public long groupId;
    public GroupVoiceRoomInfoBean info;

    public GroupVoiceRoomUpdateEvent(long groupId, GroupVoiceRoomInfoBean info) {
        this.groupId = groupId;
        this.info = info;
    }
}
