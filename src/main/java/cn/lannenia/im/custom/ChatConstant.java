/*
 * Message type codes and the string keys that tag custom payloads, declared in an interface so
 * every field is implicitly public static final. The first block mirrors the SDK's MsgTypeEnum
 * values; the rest are app-defined custom types, mostly an int code beside a string key, though
 * several keys have no code here and several codes have no key. A constant's name often differs
 * from its string value, so any matching has to go by the value.
 */
package cn.lannenia.im.custom;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public interface ChatConstant {

    // 消息类型
    int MESSAGE_TYPE_UNDEF = MsgTypeEnum.undef.getValue();
    /**
     * These values come from method calls, so unlike the literal codes below they are not
     * compile-time constants and cannot be switch case labels.
     */
    int MESSAGE_TYPE_TEXT = MsgTypeEnum.text.getValue();
    int MESSAGE_TYPE_IMAGE = MsgTypeEnum.image.getValue();
    int MESSAGE_TYPE_AUDIO = MsgTypeEnum.audio.getValue();
    int MESSAGE_TYPE_VIDEO = MsgTypeEnum.video.getValue();
    int MESSAGE_TYPE_LOCATION = MsgTypeEnum.location.getValue();
    int MESSAGE_TYPE_FILE = MsgTypeEnum.file.getValue();
    int MESSAGE_TYPE_AV_CHAT = MsgTypeEnum.avchat.getValue();
    int MESSAGE_TYPE_NOTIFICATION = MsgTypeEnum.notification.getValue();
    int MESSAGE_TYPE_TIP = MsgTypeEnum.tip.getValue();
    int MESSAGE_TYPE_ROBOT = MsgTypeEnum.robot.getValue();
    //自定义消息
    int MESSAGE_TYPE_CUSTOM = MsgTypeEnum.custom.getValue();

    String UN_KNOW = "un_know";

    // 自定义消息的类型
    /**
     * 本地提示tip
     */
    int MESSAGE_TYPE_TIP_LOCAL = 12;
    /**
     * The literal custom codes here run from 12 to 72 with no value repeated; a new code must
     * avoid every one of them.
     */
    String TIP_LOCAL = "tip_local";
    /**
     * 文本提示tip
     */
    int MESSAGE_TYPE_TIP_TEXT_MSG = 13;
    String TIP_TEXT_MSG = "TIP_TEXT_MSG";

    /**
     * 通话中消息
     */
    int MESSAGE_TYPE_AV_CHAT_CUSTOM = 14;
    /**
     * This key and tip_local are lowercase, unlike most keys here.
     */
    String CHAT_AV = "chat_video_call_message";

    //加好友条数
    String ADD_FRIENDS_ATTACH = "ADD_FRIENDS_ATTACH";
    /**
     * Several keys, like this one and ADD_FRIENDS_ATTACH, have no paired int code in this
     * interface.
     */
    String BARRAGE_REPLY_ATTACH = "BARRAGE_REPLY_ATTACH";
    //服务端 增加亲密度
    String CHAT_INTIMACY = "CHAT_INTIMACY_INCR_COMMAND";
    /**
     * Pairs with CHAT_INTIMACY just above, whose value is CHAT_INTIMACY_INCR_COMMAND.
     */
    int MESSAGE_TYPE_CHAT_INTIMACY = 15;
    //匹配成功
    String MATCH_ATTACH = "MATCH_ATTACH";
    //新人被动匹配联系
    String PASSIVE_MATCH_ATTACH = "PASSIVE_MATCH_ATTACH";

    String CHAT_BECOME_FRIEND = "chat_become_friend_message";
    /**
     * 成为好友消息
     */
    int MESSAGE_TYPE_BECOME_FRIEND = 16;
    String CHAT_PICKUP = "CHAT_PICKUP";
    int MESSAGE_TYPE_CHAT_PICKUP = 17;
    String CHAT_TREND = "CHAT_TREND";
    int MESSAGE_TYPE_CHAT_TREND = 18;
    /**
     * The value is CHAT_TIP, not CHAT_GIFT; the chat-room counterpart below likewise uses
     * CHAT_ROOM_TIP.
     */
    String CHAT_GIFT = "CHAT_TIP";
    int MESSAGE_TYPE_CHAT_GIFT = 19;
    int MESSAGE_TYPE_CHAT_REFRESH = 20;
    String CHAT_REFRESH = "CHAT_REFRESH_COMMAND";

    int MESSAGE_TYPE_TIP_DIAMOND_REFUND = 21;
    String CHAT_DIAMOND_REFUND = "CHAT_DIAMOND_REFUND";

    int MESSAGE_TYPE_TAKE_PAY_MSG = 22;
    String TAKE_PAY_MSG = "TAKE_PAY_MSG";

    int MESSAGE_TYPE_VIDEO_DIAMOND_LESS = 23;
    /**
     * The value ends in NOT_ENOUGH, so it does not match the constant's name.
     */
    String VIDEO_DIAMOND_LESS = "VIDEO_DIAMOND_NOT_ENOUGH";

    int MESSAGE_TYPE_VIDEO_STOP = 24;
    String VIDEO_STOP = "VIDEO_STOP";
    int MESSAGE_TYPE_VIDEO_CHAT_REQUEST = 25;
    String VIDEO_CHAT_REQUEST = "VIDEO_CHAT_REQUEST";

    /**
     * The code 26 skipped here is FEMALE_MALE_TEXT_TIP, declared near the end.
     */
    int MESSAGE_VIDEO_HANG_UP_FAIL = 27;
    String VIDEO_HANG_UP_FAIL = "VIDEO_HANG_UP_FAIL";

    String DELETE_FRIEND = "CHAT_DELETE_FRIEND_COMMAND";
    int MESSAGE_TYPE_AUDIO_CHAT_REQUEST = 28;
    String AUDIO_CHAT_REQUEST = "AUDIO_CHAT_REQUEST";

    //语音加入语聊房
    String NRTC_NETCALL = "nrtc_netcall";
    /**
     * Code 43 sits between 28 and 29; codes are not declared in numeric order.
     */
    int MESSAGE_TYPE_NETC_NETCALL = 43;
    String TASK_REWARD_DIALOG = "TASK_REWARD_DIALOG";
    String CHARGE_DIALOG = "CHARGE_DIALOG";
    int MESSAGE_TYPE_CHARGE_DIALOG = 53;

    int MESSAGE_TYPE_CHAT_ROOM_GIFT = 29;
    String CHAT_ROOM_GIFT = "CHAT_ROOM_TIP";

    int MESSAGE_TYPE_CHAT_ROOM_RED_PACKAGE = 30;
    /**
     * Codes 30 and 31 have no key of the same name, while RECEIVE_GROUP_RED_PACK below is declared
     * without a code.
     */
    int MESSAGE_TYPE_OPEN_RED_PACKAGE = 31;
    String RECEIVE_GROUP_RED_PACK = "RECEIVE_GROUP_RED_PACK";

    /**
     * 用户升级消息
     */
    int MESSAGE_TYPE_LEVEL_UP = 32;
    /**
     * The value has no underscore: LEVELUP.
     */
    String LEVEL_UP = "LEVELUP";

    /**
     * 公屏
     */
    int MESSAGE_TYPE_PUBLIC_SCREEN = 33;
    String PUBLIC_SCREEN = "PUBLIC_SCREEN";
    String AV_MATCH_CALLING = "VIDEO_MATCH_CALLING";
    int MESSAGE_TYPE_AV_MATCH_CALLING = 34;
    /*
     * 视频匹配呼叫消息 呼通成功
     * */
    String AV_MATCH_CONNECT = "VIDEO_MATCH_CONNECT";
    int MESSAGE_TYPE_AV_MATCH_CONNECT = 35;

    /**
     * 违禁词消息
     **/
    int MESSAGE_TYPE_VIDEO_VIOLATION_WARN = 38;
    String VIDEO_VIOLATION_WARN = "VIDEO_VIOLATION_WARN";
    /**
     * The value is BAN_ATTACH, unlike the constant's name, and no code is paired with it.
     */
    String BAN_VIDEO = "BAN_ATTACH";

    String GUARD_UPDATE = "GUARD_UPDATE";
    /**
     * Code 37 follows 38 above, so check all values, not neighbours, before choosing a new code.
     */
    int MESSAGE_TYPE_GUARD_UPDATE = 37;


    /**
     * 语聊房队列状态更新
     */
    int MESSAGE_TYPE_VOICE_ROOM_AWAIT_MIKE_UPDATE = 52;
    String VOICE_ROOM_AWAIT_MIKE_UPDATE = "VOICE_ROOM_AWAIT_MIKE_UPDATE";
    int MESSAGE_TYPE_FLOAT_SCREEN_MSG = 40;
    String FLOAT_SCREEN_MSG = "FLOAT_SCREEN_MSG";

    int MESSAGE_TYPE_CHAT_ROOM_COMMON_MIDDLE_TIP = 39;
    String CHAT_ROOM_COMMON_MIDDLE_TIP = "CHAT_ROOM_COMMON_MIDDLE_TIP";

    String CHAT_ROOM_TOP_MSG = "CHAT_ROOM_TOP_MSG";
    String CHAT_ROOM_TEXT_MSG = "CHAT_ROOM_TEXT_MSG";
    String CHAT_ROOM_REFRESH_MSG = "CHAT_ROOM_REFRESH_MSG";

    /**
     * The refresh key above has no code of its own.
     */
    int MESSAGE_TYPE_CHAT_ROOM_TOP_MSG = 36;
    //进入语聊房
    String CHAT_ROOM_ENTER = "CHAT_ROOM_ENTER";
    int MESSAGE_TYPE_CHAT_ROOM_ENTER = 50;

    //语聊房用户权限更新
    String VOICE_ROOM_USER_ROLE_UPDATE = "VOICE_ROOM_USER_ROLE_UPDATE";

    int MESSAGE_TYPE_VOICE_ROOM_USER_ROLE_UPDATE = 51;

    int MESSAGE_TYPE_CHAT_ROOM_TEXT_MSG = 41;
    /**
     * Code 42 has no key in this interface.
     */
    int MESSAGE_TYPE_CHAT_ROOM_INTERACTIVE_MSG = 42;


    //关闭房间消息
    int MESSAGE_TYPE_CLOSE_ROOM = 49;
    String CLOSE_VOICE_ROOM = "CLOSE_VOICE_ROOM";

    //语聊房邀请
    String VOICE_ROOM_INVITE = "VOICE_ROOM_INVITE";
    int MESSAGE_TYPE_VOICE_ROOM_INVITE = 54;

    //实人认证信息变更提醒
    String REAL_AUTH_STATUS = "REAL_AUTH_STATUS";
    int MESSAGE_TYPE_REAL_AUTH_STATUS = 46;

    /**
     * 首次聊天奖励
     **/
    String FIRST_CHAT_REWARD = "FIRST_CHAT_REWARD";
    int MESSAGE_TYPE_FIRST_CHAT_REWARD = 47;

    /**
     * 刷新用户信息
     **/
    String REFRESH_USER_INFO = "REFRESH_USER_INFO";
    int MESSAGE_TYPE_REFRESH_USER_INFO = 48;

    String MEETING_GUIDE = "MEETING_GUIDE";

    /**
     * Several codes, this one included, use a MESSAGE_ prefix without TYPE_, so search both forms
     * when looking up a code.
     */
    int MESSAGE_MEETING_GUIDE = 58;

    String STOP_WAIT_MATCH_CALL = "STOP_WAIT_MATCH_CALL";

    int MESSAGE_STOP_WAIT_MATCH_CALL = 57;

    //女t消息引导语音消息
    String GUIDE_AV_CHAT = "GUIDE_VIDEO";
    /**
     * The value is GUIDE_VIDEO although the constant says AV_CHAT.
     */
    int MESSAGE_GUIDE_AV_CHAT = 59;

    /**
     * 群聊入群邀请
     */
    String GROUP_INVITE = "GROUP_INVITE";
    int MESSAGE_GROUP_INVITE = 60;
    /**
     * 群组欢迎语
     */
    String GROUP_WELCOME_MSG = "GROUP_WELCOME_MSG";
    int MESSAGE_GROUP_WELCOME = 61;
    int MESSAGE_GROUP_APPLY_MSG = 62;
    String GROUP_APPLY_MSG = "GROUP_APPLY_MSG";
    /**
     * 群禁言
     */
    int MESSAGE_GROUP_MUTE_MSG = 63;
    String GROUP_MUTE_MSG = "GROUP_MUTE_MSG";
    /**
     * 提现奖励提醒消息
     */
    String CHARGE_REWARD_REMIND = "CHARGE_REWARD_REMIND";
    int MESSAGE_CHARGE_REWARD_REMIND = 64;

    /**
     * 通用弹框
     */
    int MESSAGE_REFRESH_COMMON_DIALOG = 65;
    String REFRESH_COMMON_DIALOG = "REFRESH_COMMON_DIALOG";

    /**
     * 女t在线通话
     */
    int MESSAGE_FEMALE_CALL = 66;
    String FEMALE_CALL = "FEMALE_CALL";

    /**
     * 群组语音房
     */
    int MESSAGE_GROUP_CHAT_VOICE_ROOM_UPDATE = 67;
    String GROUP_CHAT_VOICE_ROOM_UPDATE = "GROUP_CHAT_VOICE_ROOM_UPDATE";

    /**
     * 任务奖励提醒
     */
    int MESSAGE_TASK_CENTER_REWARD = 68;

    /**
     * 群信息更新提醒
     */
    int MESSAGE_GROUP_INFO_REFRESH_MSG = 69;
    String GROUP_INFO_REFRESH_MSG = "GROUP_INFO_REFRESH_MSG";
    /**
     * 语聊房表情消息
     */
    String VOICE_ROOM_EMOJI = "VOICE_ROOM_EMOJI";
    int MESSAGE_TYPE_VOICE_ROOM_EMOJI = 55;
    /**
     * 女士发语音消息
     */
    String FEMALE_VOICE_SEND = "FIRST_CHAT_FEMALE_VOICE_SEND";
    /**
     * The value carries a FIRST_CHAT_ prefix the constant name lacks.
     */
    int MESSAGE_TYPE_FEMALE_VOICE_SEND = 56;

    /**
     * 视频券更新
     */
    int MESSAGE_VIDEO_VOICE_COUPON_CHANGE = 70;
    String VIDEO_VOICE_COUPON_CHANGE = "VIDEO_VOICE_COUPON_CHANGE";

    /**
     * 视频匹配成功跳转
     */
    String VIDEO_MATCH_AUTO_JOIN = "VIDEO_MATCH_AUTO_JOIN";
    int MESSAGE_VIDEO_MATCH_AUTO_JOIN = 71;
    int MESSAGE_AV_CHAT_RED_PACK = 72;
    /**
     * The value is SHOW_VIDEO_RED_PACK.
     */
    String AV_CHAT_RED_PACK = "SHOW_VIDEO_RED_PACK";
    /**
     * 群随机礼物红包
     */
    String GROUP_RANDOM_GIFT_RED_PACK = "GROUP_RANDOM_GIFT_RED_PACK";

    /**
     * Code 26 fills the gap between 25 and 27 and is the only code here named without a MESSAGE_
     * prefix.
     */
    int FEMALE_MALE_TEXT_TIP = 26;
    String FEMALE_MALE_TEXT_NOTICE = "FEMALE_MALE_TEXT_NOTICE";


    String CHAT_ROOM_EMOJI = "CHAT_ROOM_EMOJI";
    String CHAT_ROOM_RED_PACKAGE = "CHAT_ROOM_RED_PACKAGE";

    /**
     * Commands that travel only as custom notifications, with no session message of their own.
     */
    String CHAT_INPUT = "CHAT_INPUT";
    String VIDEO_CALLBACK = "VIDEO_CALLBACK";
    String FIRST_CHARGE_REWARD_SELECT = "FIRST_CHARGE_REWARD_SELECT";
}
