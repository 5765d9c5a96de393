package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * A person in the make-friends flow (or an ad row, launch): who they are, their pictures, whether
 * the current user picked them up already, and where they are now (online, in a voice room).
 */
public class MakeFriendsItemBean {
    public long uid;
    public String nick;
    public String avatar;
    public String avatar_dress;
    public String signature;
    public String user_tags;
    public String real_auth_pic;
    public String wealth_pic;
    public boolean pick_up;
    public boolean recommend_pick_up;
    public Integer diamonds;
    public boolean isOnline;
    public String online_status_desc;
    public boolean isVoiceLive;
    public boolean isOnSeat;
    public String live_tag;
    public String log_content_model;
    public Launch launch;
    public List<Media> medias;

    public String getLiveTag() {
        return live_tag;
    }

    /** An ad in the flow: alone it takes the whole row, mixed it stands where the pictures go. */
    public static class Launch {
        public int id;
        public boolean isAlone;
        public boolean isMix;
        public String urlPath;
    }

    /** One picture or video of the person, locked until unlocked through its trend. */
    public static class Media {
        public String photoUrl;
        public String videoUrl;
        public boolean isVideo;
        public boolean unlock;
        public String resource_type;
        public long trend_id;
    }
}
