/*
 * Another user's profile page as the server sends it: their UserInfo, online state, the viewer's
 * relation to them, fish pool, recent trends, gift wall, wealth, charm, achievements, guard and
 * groups. Only isOnline and the Relation checks hold logic; the rest are plain fields.
 */
package cn.lannenia.maybe.bean;

import java.util.List;

import cn.lannenia.maybe.message.group.bean.GroupListBean;
import cn.lannenia.maybe.pool.bean.PoolMember;

public class UserProfileBean {
    public UserInfo user_info;
    public boolean online;
    public String online_status_desc;
    public Relation relation;
    public String btn_remind_img;
    public long voice_room_id;
    public FishPool fish_pool;
    public int total_trend_count;
    public List<MediaBean> recent_trends;
    public GiftWall gift_wall;
    public String garage_icon_url;
    public String garage_name;
    public Wealth wealth;
    public Charm charm;
    public Achievement achievement;
    public Guard guard;
    public List<GroupListBean> user_group_infos;

    public boolean isOnline() {
        return online;
    }

    /**
     * The signed-in user's relation to the profile's user: like_status 1 is a like of one's own, 2 one
     * of both sides; pick_up whether one may chat without an accost first.
     */
    public static class Relation {
        public boolean pick_up;
        public boolean like;
        public int like_status;

        /**
         * True only for like_status 1; a like of both sides (2) answers false here and true in
         * isLikeEachOther, so check both to catch any like.
         */
        public boolean isLike() {
            return like_status == 1;
        }

        public boolean isLikeEachOther() {
            return like_status == 2;
        }
    }

    public static class FishPool {
        public int member_cnt;
        public List<PoolMember> top_members;
        public String default_tip;
    }

    /**
     * Gift kinds received out of all gift kinds, with the gifts shown.
     */
    public static class GiftWall {
        public int total_gift_kind_cnt;
        public int receive_gift_kind_cnt;
        public List<GiftItemBean> gifts;
    }

    public static class Achievement {
        public List<AchievementBean> achievement_tags;
        public AchievementBean last_achievement;
    }
}
