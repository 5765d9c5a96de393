package cn.lannenia.im.voiceroom.model;

/** The user on a voice-room seat. */
public class VoiceRoomUser {
    public long uid;
    public String accid;
    public String avatar;
    public String nick;
}
