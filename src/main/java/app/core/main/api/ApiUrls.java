/*
 * Holds the backend endpoints as fixed relative path strings and resolves the server address they
 * sit under. baseUrl() is read again on every call, so a property set at runtime takes effect at
 * the next call. Some paths carry a %d slot that callers must fill through String.format before
 * use.
 */
package app.core.main.api;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.R;

/**
 * The backend's endpoints, as paths under baseUrl(). The server's address is a setting: the
 * system property "maybe.api.base" when set, else the string resource api_base_url.
 */
public class ApiUrls {

    /**
     * Key of the JVM system property that baseUrl() checks first; a value set under this key with
     * System.setProperty overrides the bundled resource.
     */
    public static final String BASE_URL_PROPERTY = "maybe.api.base";

    /**
     * Only a null property falls back to the string resource. The fallback goes through
     * MainApplication.getAppContext(), which must already be available when this runs.
     */
    public static String baseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        return base != null ? base : MainApplication.getAppContext().getString(R.string.api_base_url);
    }

    /**
     * No path has a leading slash or a host; each is a relative path, grouped by its first segment
     * (app/, user/, login/, home/ and so on).
     */
    public static final String REPORT_ACTION = "app/action";
    public static final String INIT_INFO = "app/init";
    public static final String CHAT_CONFIG = "app/config";
    public static final String USER_INFO = "user/info";
    public static final String USER_PROFILE = "user/profile";
    public static final String ACCOUNT_STATUS = "user/account_status";
    public static final String AUTH_ACTION = "user/auth_action";
    public static final String INVITE_BINDING = "user/invite_binding";
    /**
     * LOGIN, SEND_VERIFY_CODE and WX_LOGIN share the login/ prefix; the binding paths further down
     * sit under user/.
     */
    public static final String SEND_VERIFY_CODE = "login/send_code";
    public static final String SCHOOL_UPLOAD_URL = "user/school_auth";
    public static final String LOGIN = "login/login";
    public static final String WX_LOGIN = "login/wechat";
    public static final String UPDATE_USER_INFO = "user/update";
    public static final String SCHOOL_LIST = "school/list";
    public static final String UPLOAD_IMAGE = "upload/image";
    public static final String FEMALE_STATUS_LIST = "user/status_list";
    public static final String SWITCH_STATUS = "user/switch_status";
    public static final String HOME_POPUP = "home/popup";
    public static final String COMBINE = "home/combine";
    public static final String FLOAT_DIALOG = "home/float_dialog";
    public static final String CHECK_IN = "home/check_in";
    public static final String JOIN_GROUP_GUIDE = "home/join_group_guide";
    public static final String CHARGE_REWARD_SELECT = "home/charge_reward_select";
    /**
     * All three match paths share the match/ prefix: AUTO_MATCH_EVENT here, and MATCH_START and
     * MATCH_CANCEL further down.
     */
    public static final String AUTO_MATCH_EVENT = "match/auto_event";
    public static final String ACCEPT_CHECK = "call/accept_check";
    public static final String NOTICE_CONFIG = "message/notice_config";
    /**
     * Voice room paths are spread through the class: LIVE_USERS, VOICE_ROOM_INFO, the mute,
     * invite, admin and kick paths, VOICE_ROOM_OPEN_DETAIL and VOICE_ROOM_CREATE all start with
     * voice_room/.
     */
    public static final String LIVE_USERS = "voice_room/live_users";
    public static final String MARK_STATUS = "message/mark_status";
    public static final String UPDATE_MARK = "message/mark";
    public static final String VOICE_ROOM_INFO = "voice_room/info";
    public static final String AUDIO_PICKUP_INFO_URL = "pickup/audio_info";
    public static final String AUDIO_PICKUP_EVENT_URL = "pickup/audio_event";
    public static final String MYSTERY_PEOPLE_INFO_URL = "pickup/mystery_people";
    public static final String CHAT_RED_PACKET_URL = "chat/red_packet";
    public static final String RED_PACKET_RECORD_URL = "chat/red_packet_record";
    /**
     * This constant, systemMessageList and interactiveList use lower camel case names unlike their
     * neighbours; callers must use these exact names.
     */
    public static final String redPacketUrl = "activity/red_packet";
    public static final String CHAT_ROOM_LIST = "chat_room/list";
    /**
     * The %d slot takes an integer through String.format, so String.format(CHAT_ROOM_EVENT, 42)
     * gives chat_room/42/event; CHAT_ROOM_LIST and CHAT_ROOM_MESSAGE have no slot and are used as
     * they stand.
     */
    public static final String CHAT_ROOM_INFO = "chat_room/%d";
    public static final String CHAT_ROOM_EVENT = "chat_room/%d/event";
    public static final String CHAT_ROOM_AT_MESSAGE = "chat_room/%d/at_message";
    public static final String CHAT_ROOM_MESSAGE = "chat_room/message";
    public static final String STRANGER_SEND_MESSAGE = "stranger/send_message";
    public static final String GOODS_LIST = "pay/goods";
    public static final String VIP_GOODS_LIST = "pay/vip_goods";
    public static final String DIAMOND_GOODS = "pay/diamond_goods";
    public static final String CREATE_ORDER = "pay/order";
    public static final String GARAGE_LIST = "user/garage";
    public static final String GUARD_LIST = "user/guard";
    public static final String DELETE_MOMENT = "moment/delete";
    public static final String systemMessageList = "message/system";
    public static final String interactiveList = "message/interactive";

    /**
     * Kept in the nested Web class, so callers write ApiUrls.Web.RECHARGE_AGREEMENT; the path has
     * the web/ prefix.
     */
    public static class Web {
        public static final String RECHARGE_AGREEMENT = "web/recharge_agreement";
    }

    public static final String USER_LIKE = "user/like";
    public static final String USER_PICK_UP = "user/pick_up";
    public static final String CHAT_SETTING = "user/chat_setting";
    public static final String CHAT_SWITCH = "user/chat_switch";
    public static final String CHAT_PRICE = "user/chat_price";
    public static final String GIFT_WALL = "user/gift_wall";
    public static final String BACK_PACK = "user/back_pack";
    public static final String UPLOAD_MEDIA = "upload/media";
    public static final String CALL_TOKEN = "call/token";
    public static final String MATCH_START = "match/start";
    public static final String MATCH_CANCEL = "match/cancel";
    public static final String DANMAKU_CREATE = "danmaku/create";
    public static final String VOICE_ROOM_MUTE_USER = "voice_room/mute_user";
    public static final String VOICE_ROOM_INVITE = "voice_room/invite";
    public static final String VOICE_ROOM_SET_ADMIN = "voice_room/set_admin";
    public static final String VOICE_ROOM_KICK = "voice_room/kick";
    public static final String GIFT_LIST = "gift/list";
    public static final String GIFT_SEND = "gift/send";
    public static final String GIFT_SERIES_CANCEL = "gift/series_cancel";
    public static final String GIFT_CLICK = "gift/click";
    public static final String FRIEND_LIST = "friend/list";
    public static final String STRANGER_LIST = "stranger/list";
    public static final String BARRAGE_REPLY_LIST = "barrage/reply_list";
    /**
     * Three segments deep, sharing the pay/order prefix with CREATE_ORDER.
     */
    public static final String CHECK_ORDER = "pay/order/check";

    public static final String TREND_LIST = "trend/list";
    public static final String USER_TREND_LIST = "trend/user_list";
    public static final String TREND_DETAIL = "trend/detail";
    public static final String TREND_PRAISE = "trend/praise";
    public static final String TREND_COMMENT = "trend/comment";
    public static final String TREND_DELETE = "trend/delete";
    public static final String TREND_UNLOCK = "trend/unlock";
    public static final String TREND_POST = "trend/post";
    /**
     * UNLOCK and REPORT are single segments with no prefix, unlike TREND_UNLOCK above.
     */
    public static final String UNLOCK = "unlock";
    public static final String REPORT = "report";
    /**
     * The slot sits in different places: String.format(CHAT_ROOM_RED_PACKET_GRAB, 7) gives
     * chat_room/red_packet/7/grab, while CHAT_ROOM_RED_PACKET_SEND gives chat_room/7/red_packet,
     * so the two forms cannot be swapped.
     */
    public static final String CHAT_ROOM_RED_PACKET = "chat_room/red_packet/%d";
    public static final String CHAT_ROOM_RED_PACKET_GRAB = "chat_room/red_packet/%d/grab";
    public static final String CHAT_ROOM_RED_PACKET_SEND = "chat_room/%d/red_packet";
    public static final String EMOTICON_LIST = "emoticon/list";

    public static final String MAKE_FRIENDS_LIST = "make_friends/list";
    public static final String MAKE_FRIENDS_TOP_ACTIONS = "make_friends/top_actions";
    public static final String MAKE_FRIENDS_PUBLIC_SCREEN = "make_friends/public_screen";
    public static final String MAKE_FRIENDS_RECOMMEND = "make_friends/recommend";
    public static final String MAKE_FRIENDS_PICKUP_BATCH = "make_friends/pickup_batch";
    /**
     * Starts with user/ even though it sits among the make_friends/ paths.
     */
    public static final String PICKUP_SWITCH = "user/pickup_switch";
    public static final String AUDIO_FATE_RECOMMEND = "audio_fate/recommend";
    public static final String AUDIO_FATE_REPORT_CHAT = "audio_fate/report_chat";
    /**
     * These call/ paths join CALL_TOKEN and ACCEPT_CHECK above, which share the same prefix.
     */
    public static final String CALL_INFO = "call/info";
    public static final String CALL_ACTION = "call/action";
    public static final String CALL_END = "call/end";
    public static final String CALL_MATCH_RESULT = "call/match_result";
    public static final String CALL_RED_PACK = "call/red_pack";
    public static final String CALL_SNAPSHOT = "call/snapshot";
    public static final String CALL_RATE = "call/rate";
    public static final String CALL_CREATE = "call/create";
    public static final String CHAT_INFO = "chat/info";
    public static final String CHAT_PAY_MSG = "chat/pay_msg";
    public static final String CHAT_INTIMACY_CHECK = "chat/intimacy_check";
    public static final String CHAT_INTIMACY_DIALOG = "chat/intimacy_dialog";
    public static final String CHAT_TOPIC_PROMPT = "chat/topic_prompt";
    public static final String CHAT_CLOSE_GUIDE = "chat/close_guide";
    public static final String FISHPOND_RECRUIT = "fishpond/recruit";
    public static final String MEETING_LIST = "meeting/list";
    public static final String MEETING_INVITE_LIST = "meeting/invite_list";
    public static final String MEETING_INVITE_ENTRANCE = "meeting/invite_entrance";
    public static final String MEETING_SEND_INVITE = "meeting/send_invite";
    public static final String CHAT_GUIDE = "home/chat_guide";
    public static final String CHECK_UPDATE = "app/check_update";
    public static final String BIND_PHONE = "user/bind_phone";
    public static final String BIND_WECHAT = "user/bind_wechat";
    public static final String VOICE_ROOM_OPEN_DETAIL = "voice_room/open_detail";
    public static final String VOICE_ROOM_CREATE = "voice_room/create";
    public static final String FISHPOND_INFO = "fishpond/info";
    public static final String FISHPOND_APPELLATION = "fishpond/appellation";
    public static final String FISHPOND_TASK = "fishpond/task";
    /**
     * Group paths nest one level further for member, invite and apply actions, for example
     * group/member/kick and group/apply/handle.
     */
    public static final String GROUP_CREATE = "group/create";
    public static final String GROUP_UPDATE = "group/update";
    public static final String GROUP_INFO = "group/info";
    public static final String GROUP_CHECK_IN = "group/check_in";
    public static final String GROUP_RED_PACKET = "group/red_packet";
    /**
     * GROUP_MEMBER_LIST and GROUP_MEMBER_ALL differ only in their last segment.
     */
    public static final String GROUP_MEMBER_LIST = "group/member/list";
    public static final String GROUP_MEMBER_ALL = "group/member/all";
    public static final String GROUP_MEMBER_KICK = "group/member/kick";
    public static final String GROUP_MEMBER_MUTE = "group/member/mute";
    public static final String GROUP_MEMBER_MANAGER = "group/member/manager";
    public static final String GROUP_INVITE_LIST = "group/invite/list";
    public static final String GROUP_INVITE = "group/invite";
    public static final String GROUP_APPLY_LIST = "group/apply/list";
    public static final String GROUP_APPLY_HANDLE = "group/apply/handle";
    public static final String GROUP_PROFILE = "group/profile";
    public static final String GROUP_MUTE_MESSAGE = "group/mute_message";
    public static final String GROUP_APPLY = "group/apply";
    public static final String GROUP_EXIT = "group/exit";
    public static final String GROUP_DISBAND = "group/disband";
    public static final String GROUP_WEALTH_FLOW = "group/wealth_flow";
    /**
     * Shares the friend/ prefix with FRIEND_LIST.
     */
    public static final String FRIEND_ADD = "friend/add";
}
