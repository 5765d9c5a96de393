package cn.lannenia.maybe.bean;

/** An audio-fate card: a user's voice recording (record_id) on a scene, its length, and whether it plays now. */
public class AudioFateItem {
    public long record_id;
    public String voice_url;
    public long duration_ms;
    public long current_duration;
    public String tag_icon;
    public boolean is_playing;
    public UserInfo user_info;
}
