package app.core.feature.event;

import cn.lannenia.im.custom.command.VoiceRoomInviteAttachment;

/**
 * An invitation into a voice room.
 */
public class VoiceRoomInviteEvent {
    public VoiceRoomInviteAttachment data;

    public VoiceRoomInviteEvent(VoiceRoomInviteAttachment data) {
        this.data = data;
    }
}
