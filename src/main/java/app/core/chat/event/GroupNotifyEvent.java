package app.core.chat.event;

/**
 * The message notification of a group was switched on (mute false) or off (mute true).
 */
public class GroupNotifyEvent {
    private final long groupId;
    private final boolean mute;

    public GroupNotifyEvent(long groupId, boolean mute) {
        this.groupId = groupId;
        this.mute = mute;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isMute() {
        return mute;
    }
}
