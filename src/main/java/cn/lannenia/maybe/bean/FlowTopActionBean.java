package cn.lannenia.maybe.bean;

/**
 * An action at the top of the make-friends home (voice or video speed match, or another link): its
 * title, icon, link, an optional free tip, and whether it needs the real-name check.
 */
public class FlowTopActionBean {
    public long cid;
    public String title;
    public String cover;
    public String url;
    public String action_type;
    public boolean need_real_auth;
    public Tip tip;

    public boolean isVoiceMatch() {
        return "AUDIO_MATCH".equals(action_type);
    }

    public boolean isVideoMatch() {
        return "VIDEO_MATCH".equals(action_type);
    }

    public boolean needRealAuth() {
        return need_real_auth;
    }

    /** A picture shown over the actions for view_time ms. */
    public static class Tip {
        public String tip_pic;
        public Integer view_time;
    }
}
