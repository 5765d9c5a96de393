package cn.lannenia.maybe.bean;

/**
 * A call invitation the guide dialog shows: who invites (nick, avatar, cover, video), the kind of call
 * (auto_match_type 1 audio, 2 video), the uid to call directly (none: a random match) and when it may pop next.
 */
public class ChatGuideBean {
    public String title;
    public String nick;
    public String avatar;
    public String cover;
    public String video_url;
    public String real_auth_pic;
    public String tags;
    public String pick_up_tips;
    public String tip_pic;
    public String diamond_not_enough_tip;
    public int auto_match_type;
    public int support_close_camera;
    public long belong_user;
    public Long direct_call_uid;
    public Long next_pop_time;

    public boolean isAudioChat() {
        return auto_match_type == 1;
    }

    public boolean isVideoChat() {
        return auto_match_type == 2;
    }

    public boolean isSupportCloseCamera() {
        return support_close_camera == 1;
    }
}
