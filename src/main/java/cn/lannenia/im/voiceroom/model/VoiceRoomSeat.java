package cn.lannenia.im.voiceroom.model;

/** A voice-room seat: its index (0 is the host), its user if taken, and whether it is muted. */
public class VoiceRoomSeat {
    public int index;
    public VoiceRoomUser user;
    public boolean mute;
    /** Checked in the gift panel's seat picker. */
    public boolean select;

    public int getIndex() {
        return index;
    }

    public VoiceRoomUser getUser() {
        return user;
    }

    public boolean isMute() {
        return mute;
    }

    public VoiceRoomSeat() {
    }

    public VoiceRoomSeat(int index) {
        this.index = index;
    }
}
