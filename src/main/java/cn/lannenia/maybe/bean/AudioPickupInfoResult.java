package cn.lannenia.maybe.bean;

/**
 * A picked-up audio message: who sent it and the voice to play (duration in milliseconds).
 */
public class AudioPickupInfoResult {
    public long uid;
    public String nick_name;
    public String avatar;
    public String voice_url;
    public long duration;
}
