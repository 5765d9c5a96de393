package cn.lannenia.maybe.message.group.bean;

import java.util.List;

import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean;
import cn.lannenia.maybe.bean.BannerBean;

/**
 * A family as its group chat shows it to the signed-in member: ads, the input bar's buttons
 * (wealth, new gifts, mute-all: 0 hidden, 1 off, 2 on; pending applications), the check-in icon,
 * the ranking, the open voice room, and whether the member may not speak (is_mute, with its tip).
 */
public class GroupChatInfo {
    public long group_id;
    public String group_name;
    public String group_im_id;
    public List<BannerBean> ad_list;
    public boolean show_wealth;
    public boolean new_gift_flag;
    public int mute_all;
    public int apply_number;
    public String check_in_icon;
    public GroupRank team_rank;
    public GroupVoiceRoomInfoBean voice_room_info;
    public boolean is_mute;
    public String mute_tip;

    public boolean isShowWealth() {
        return show_wealth;
    }
}
