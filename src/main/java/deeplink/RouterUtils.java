package deeplink;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.lannenia.maybe.bean.ChatRoomBean;

/**
 * Opens the app's screens by their route (through ARouter), with the extras each screen reads.
 */
public class RouterUtils {

    public static void navigate(String path) {
        navigate(path, null);
    }

    public static void navigate(String path, Bundle args) {
        ARouter.getInstance().build(path).with(args).navigation();
    }

    /** Opens a link (the app's wlmaybe:// links, web pages) through DeepLinkHandler; a blank link does nothing. */
    public static void openUrl(String url) {
        DeepLinkHandler.handleUri(url, null);
    }

    /** Whether a voice room may be entered now. */
    public interface VoiceRoomCheck {
        boolean check();
    }

    /** The voice room roomId (or the one info describes), once check (if any) allows it. */
    public static void enterVoiceRoom(Object info, long roomId, VoiceRoomCheck check) {
        if (check != null && !check.check()) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong("room_id", roomId);
        navigate("/chat/voice_room", args);
    }

    /** The public chat room: its server id, IM room id, name and the room's info when it is loaded already. */
    public static void enterChatRoom(long roomId, long imRoomId, String name, ChatRoomBean bean) {
        Bundle args = new Bundle();
        args.putLong("room_id", roomId);
        args.putLong("im_room_id", imRoomId);
        args.putString("nick", name);
        args.putParcelable("object", bean);
        navigate("/chat/chat_room", args);
    }

    /** The fish pool (match pool) of a user, of the given sex. */
    public static void openFishPool(long uid, int sex) {
        Bundle args = uidArgs(uid);
        args.putInt("sex", sex);
        navigate("/me/fish_pool", args);
    }

    /** One-to-one chat with the user whose IM account is accid. */
    public static void openChat(String nick, String avatar, String accid, long uid) {
        openChat(nick, avatar, accid, uid, null);
    }

    public static void openChat(String nick, String avatar, String accid, long uid, String from) {
        Bundle args = new Bundle();
        args.putString("nick", nick);
        args.putString("avatar", avatar);
        args.putString("nim_id", accid);
        args.putLong("uid", uid);
        args.putString("from", from);
        navigate("/chat/single", args);
    }

    public static void openUserProfile(long uid) {
        navigate("/me/info", uidArgs(uid));
    }

    public static void openUserProfile(long uid, int sex) {
        Bundle args = uidArgs(uid);
        args.putInt("sex", sex);
        navigate("/me/info", args);
    }

    public static void openGroupChat(long groupId, String groupName, String groupImId) {
        Bundle args = new Bundle();
        args.putLong("group_id", groupId);
        args.putString("nick", groupName);
        args.putString("group_im_id", groupImId);
        navigate("/message/group_chat", args);
    }

    public static void openGroupDetail(long groupId) {
        Bundle args = new Bundle();
        args.putLong("group_id", groupId);
        navigate("/message/group_profile", args);
    }

    public static void openGiftWall(long uid, String title) {
        Bundle args = uidArgs(uid);
        args.putString("title", title);
        navigate("/me/gift_wall", args);
    }

    public static void openGuardList(long uid) {
        navigate("/me/gurad_list", uidArgs(uid));
    }

    /** A merged entry of the message list (system notices, recommended posts…): its page is its route. */
    public static void openSectionPage(String path, Bundle args) {
        navigate(path, args);
    }

    private static Bundle uidArgs(long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        return args;
    }

    /** The group member picker, starting with the members already chosen; the choice comes back as the result. */
    public static void openGroupMemberSelect(android.app.Activity activity, long teamId,
                                             cn.lannenia.maybe.message.group.bean.GroupMemberSelectListBean selected) {
        Bundle args = new Bundle();
        args.putLong("team_id", teamId);
        args.putSerializable("group_data_bean", selected);
        ARouter.getInstance().build("/message/group_member_select_list").with(args).navigation(activity, REQUEST_GROUP_MEMBER_SELECT);
    }

    /** Opens the call screen (/chat/av_chat) with the extras it reads: the call, the invite, the sides and flags. */
    public static void startAvChat(cn.lannenia.maybe.bean.AVChatIntentWrapperBean wrapper) {
        Bundle args = new Bundle();
        args.putParcelable("object", wrapper.chatInfo);
        if (wrapper.invitedEvent != null) {
            args.putString("invent_requestId", wrapper.invitedEvent.getRequestId());
            args.putString("invent_channelId", wrapper.invitedEvent.getChannelId());
            args.putString("invent_fromAccountId", wrapper.invitedEvent.getFromAccountId());
            args.putString("invent_ext", wrapper.invitedEvent.getExt());
        }
        args.putString("video_flag", wrapper.videoFlag);
        args.putString("account", wrapper.account);
        args.putBoolean("is_video", wrapper.isVideo);
        args.putBoolean("IS_CALL", wrapper.isCall);
        args.putBoolean("AUTO_CONTINUE_MATCH", wrapper.autoContinueMatch);
        args.putString("success_type", wrapper.successType);
        navigate("/chat/av_chat", args);
    }

    /** Whether the entry into a voice room must be stopped (true stops it). */
    public interface EnterRoomInterceptor extends VoiceRoomCheck {
        boolean intercept();

        @Override
        default boolean check() {
            return !intercept();
        }
    }

    /** The garage (cars) of a user, of the given sex. */
    public static void openGarage(long uid, int sex) {
        Bundle args = uidArgs(uid);
        args.putInt("sex", sex);
        navigate("/me/garage", args);
    }

    /** The request code of the group member picker, whose result the group chat hands to its fragment. */
    public static final int REQUEST_GROUP_MEMBER_SELECT = 0x4d53;
}
