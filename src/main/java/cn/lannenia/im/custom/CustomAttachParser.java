/*
 * Rebuilds custom IM messages from the JSON that CommandAttachment.toJson writes. The type,
 * version and summary are read first, and the type is then looked up in TYPES to choose the Gson
 * target for "data". TYPES is static and shared: IAttachmentBean.getMsgType searches it in reverse
 * to find the key for a payload's class. So every payload class that must travel needs exactly one
 * entry here.
 */
package cn.lannenia.im.custom;

import cn.lannenia.im.custom.command.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.HashMap;
import java.util.Map;

import cn.lannenia.im.custom.command.FemaleMaleTipAttachment;
import cn.lannenia.im.custom.command.FirstChatRewardAttachment;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.custom.command.GuideAVChatAttachment;
import cn.lannenia.im.custom.command.TipActionAttachment;

/**
 * Turns the JSON of a custom message or command back into a CommandAttachment, with the payload
 * class its msg_type names (a type without a class keeps no payload).
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * getMsgType compares classes with ==, so a subclass such as ChatRoomEmojiAttachment needs its
     * own key and is not covered by ChatRoomBaseAttachment's. If a class were put under two keys,
     * the key it reports would depend on HashMap iteration order. A class with no entry reports ""
     * and loses its payload on parse.
     */
    public static final Map<String, Class<? extends IAttachmentBean>> TYPES = new HashMap<>();

    static {
        TYPES.put(ChatConstant.TIP_TEXT_MSG, TipActionAttachment.class);
        TYPES.put(ChatConstant.GUIDE_AV_CHAT, GuideAVChatAttachment.class);
        TYPES.put(ChatConstant.FIRST_CHAT_REWARD, FirstChatRewardAttachment.class);
        TYPES.put(ChatConstant.FEMALE_MALE_TEXT_NOTICE, FemaleMaleTipAttachment.class);
        TYPES.put(ChatConstant.CHAT_ROOM_REFRESH_MSG, ChatRoomBaseAttachment.class);
        TYPES.put(ChatConstant.CHAT_ROOM_TOP_MSG, ChatRoomTopMsgAttachment.class);
        TYPES.put(ChatConstant.CHAT_ROOM_ENTER, ChatRoomEnterAttachment.class);
        TYPES.put(ChatConstant.CHAT_ROOM_GIFT, GiftChatRoomAttachment.class);
        TYPES.put(ChatConstant.VOICE_ROOM_INVITE, VoiceRoomInviteAttachment.class);
        TYPES.put(ChatConstant.CHAT_ROOM_EMOJI, ChatRoomEmojiAttachment.class);
        TYPES.put(ChatConstant.CHAT_ROOM_RED_PACKAGE, ChatRoomRedPackageAttachment.class);
        TYPES.put(ChatConstant.CHAT_GIFT, GiftAttachment.class);
        TYPES.put(ChatConstant.VIDEO_DIAMOND_LESS, cn.lannenia.im.custom.command.AVChatDiamondLessAttachment.class);
        TYPES.put(ChatConstant.VIDEO_STOP, cn.lannenia.im.custom.command.VideoStopMsgAttachment.class);
        TYPES.put(ChatConstant.VIDEO_VIOLATION_WARN, cn.lannenia.im.custom.command.AVChatWarningAttachment.class);
        TYPES.put(ChatConstant.LEVEL_UP, LevelUpMsgAttachment.class);
        TYPES.put(ChatConstant.AV_MATCH_CALLING, AVMatchCallingAttachment.class);
        TYPES.put(ChatConstant.GUARD_UPDATE, GuardTipAttachment.class);
        TYPES.put(ChatConstant.REAL_AUTH_STATUS, RealAuthStatusMsgAttachment.class);
        TYPES.put(ChatConstant.REFRESH_USER_INFO, RefreshUserInfoAttachment.class);
        TYPES.put(ChatConstant.CHARGE_DIALOG, ChargeDialogAttachment.class);
        TYPES.put(ChatConstant.STOP_WAIT_MATCH_CALL, AVStopWaitMatchCallAttachment.class);
        TYPES.put(ChatConstant.MEETING_GUIDE, ShowAvChatGuideAttachment.class);
        TYPES.put(ChatConstant.GROUP_APPLY_MSG, ChatApplyAttachment.class);
        TYPES.put(ChatConstant.CHAT_INPUT, ChatInputAttachment.class);
        TYPES.put(ChatConstant.GROUP_INFO_REFRESH_MSG, GroupInfoRefreshAttachment.class);
        TYPES.put(ChatConstant.FIRST_CHARGE_REWARD_SELECT, FirstChargeRewardSelectAttachment.class);
        TYPES.put(ChatConstant.VIDEO_CALLBACK, CallbackAttachment.class);
        TYPES.put(ChatConstant.REFRESH_COMMON_DIALOG, RefreshFirstChargeFloatDialogAttachment.class);
        TYPES.put(ChatConstant.GROUP_CHAT_VOICE_ROOM_UPDATE, GroupChatVoiceRoomUpdateAttachment.class);
        TYPES.put(ChatConstant.TASK_REWARD_DIALOG, TaskCenterRewardAttachment.class);
        TYPES.put(ChatConstant.VIDEO_MATCH_AUTO_JOIN, VideoMatchAutoJoinAttachment.class);
        TYPES.put(ChatConstant.FLOAT_SCREEN_MSG, FloatScreenMsgAttachment.class);
        TYPES.put(ChatConstant.AV_MATCH_CONNECT, AVMatchConnectAttachment.class);
    }

    @Override
    public MsgAttachment parse(String json) {
        // Malformed JSON, or a top level that is not an object, throws here, and the exception
        // goes back to the caller of parse.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        // A missing type falls back to UN_KNOW, and the lookup below then uses whatever class, if
        // any, is registered for that key.
        String type = object.has("msg_type") ? object.get("msg_type").getAsString() : ChatConstant.UN_KNOW;
        // A missing ver_code becomes 0.
        CommandAttachment attachment = new CommandAttachment(type, object.has("ver_code") ? object.get("ver_code").getAsInt() : 0);
        // A JSON null desc leaves desc null, so CommandAttachment.getDesc returns "".
        if (object.has("desc") && !object.get("desc").isJsonNull()) {
            attachment.setDesc(object.get("desc").getAsString());
        }
        Class<? extends IAttachmentBean> dataClass = TYPES.get(type);
        // For example, the CHAT_INPUT key with data {"session_id":"a","inputting":true} yields a
        // ChatInputAttachment holding "a" and true. An unmapped type, or one without "data",
        // leaves data null.
        if (dataClass != null && object.has("data")) {
            // Gson fills fields by name: unknown JSON fields are ignored, absent ones keep their
            // defaults, and transient fields such as ChatRoomEmojiAttachment.isFirst are never
            // read.
            attachment.setData(new Gson().fromJson(object.get("data"), dataClass));
        }
        // Any object input yields a non-null attachment, even when its type is unknown.
        return attachment;
    }
}
