package cn.lannenia.im.bean.keep;

/** The voice room a family has open, as its group chat shows it. */
public class GroupVoiceRoomInfoBean {
    public long voice_room_id;
    public String voice_room_title;
    public String rtmp_pull_url;
}
