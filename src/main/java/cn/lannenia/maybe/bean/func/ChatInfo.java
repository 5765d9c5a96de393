/*
 * Holds the chat-page state for one conversation as public fields and turns its numeric codes into
 * yes/no checks and a display tag. friend, friend_apply and show_card count as true only when they
 * equal 1. live_status 0 means outside the chat room, 2 means on a mic seat, and any other value
 * means inside the room. getLiveTag is built on isOnSeat and isInVoiceRoom, and needPay combines
 * friend with the sex code of the current session.
 */
package cn.lannenia.maybe.bean.func;

import app.account.UserSession;

import cn.lannenia.common.bean.HighLightTextBean;
import cn.lannenia.im.bean.keep.ChatGuideInfoBean;
import cn.lannenia.im.bean.keep.FloatTipBean;
import cn.lannenia.im.bean.keep.ForbiddenWords;
import cn.lannenia.im.bean.keep.SingleTopicPrompt;
import cn.lannenia.maybe.bean.BannerBean;
import cn.lannenia.maybe.bean.UserInfo;

import com.example.work.bean.keep.OneKeyGiftBean;

import java.util.List;

public class ChatInfo {

    /**
     * 亲密度
     */
    public int intimacy;
    /**
     * 是否为好友，0-否，1-是
     */
    public int friend;
    /**
     * 好友申请，0-无，1-有
     */
    public int friend_apply;
    /**
     * 聊天厅状态 0 不在聊天厅 2 在麦位上 其他 在聊天厅
     */
    public int live_status;
    /**
     * 聊天厅id
     */
    public long voice_room_id;
    /**
     * 在线状态
     */
    public String online_status;
    /**
     * 距离标志
     */
    public String distance_tag;
    /**
     * 在线状态描述
     */
    public String online_status_desc;
    /**
     * 下一条未读消息
     */
    public String next_not_read = "";
    /**
     * 单身话题
     */
    public SingleTopicPrompt topic_prompt;
    /**
     * 卡片显示 1 展示
     */
    public int show_card;
    /**
     * 广告列表
     */
    public List<BannerBean> ad_list;
    /**
     * 用户信息
     */
    public UserInfo user;
    /**
     * 消费提示
     */
    public HighLightTextBean male_cost_tip;
    /**
     * 退款提示
     */
    public HighLightTextBean male_refund_tip;
    /**
     * 是否有新礼物
     */
    public boolean new_gift_flag;
    /**
     * 随机标签列表
     */
    public List<String> random_tag_list;
    /**
     * 禁止发送语音提示
     */
    public String disable_send_audio_msg;
    /**
     * 一键送礼
     */
    public OneKeyGiftBean one_key_gift;
    /**
     * 聊天引导信息
     */
    public ChatGuideInfoBean chat_guide_info;
    /**
     * 输入框浮层提示
     */
    public FloatTipBean input_float_tip;
    /**
     * 敏感词数组
     */
    public List<ForbiddenWords> forbidden_words;
    /**
     * 聊天价格
     */
    public ChatPrice chat_price;
    /**
     * 是否已支付
     */
    public boolean has_pay;
    /**
     * 发消息限制
     */
    public SendMsgLimit send_msg_limit;

    /**
     * 获取亲密度
     */
    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public boolean isFriend() {
        // Only exactly 1 counts as a friend, so 0 and any unexpected value both read as not a
        // friend.
        return friend == 1;
    }

    public String getLiveTag() {
        // The seat check must come first because status 2 also passes isInVoiceRoom. For example,
        // live_status 2 gives "语聊中", 5 gives "房间中", and 0 gives an empty string.
        if (isOnSeat()) {
            return "语聊中";
        }
        if (isInVoiceRoom()) {
            return "房间中";
        }
        return "";
    }

    public void setFriend(int is_friend) {
        this.friend = is_friend;
    }

    public boolean hasApplyFriend() {
        return friend_apply == 1;
    }

    public boolean showCard() {
        return show_card == 1;
    }

    public boolean hasBanner() {
        // A null list and an empty list both mean there is no banner.
        return ad_list != null && ad_list.size() > 0;
    }

    public boolean isInVoiceRoom() {
        // Any nonzero status, including a negative one, counts as being in the room.
        return live_status != 0;
    }

    public boolean isOnSeat() {
        return 2 == live_status;
    }

    public boolean isOnline() {
        // Calling equals on the literal means a null online_status returns false rather than
        // throwing. Both ONLINE and LIVING count as online.
        return "ONLINE".equals(online_status) || "LIVING".equals(online_status);
    }

    public String getOnlineStatus() {
        return online_status;
    }

    public String getOnlineStatusDesc() {
        return online_status_desc;
    }

    public boolean hasOneKeyGift() {
        // A null bean, a null gift list and an empty gift list all give false. Only a list with at
        // least one entry gives true.
        if (one_key_gift != null && one_key_gift.gift_list != null && one_key_gift.gift_list.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean needPay() {
        // Payment is needed when the peer is not a friend and the session's sex code is nonzero.
        // For example, friend 0 with sex 1 gives true, while friend 1 gives false whatever the
        // sex.
        return this.friend != 1 && UserSession.getSex() != 0;
    }
}
