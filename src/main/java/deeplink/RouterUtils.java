package deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.lannenia.maybe.MainApplication;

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

    /** Opens a link (the app's wlmaybe:// links, web pages) with whatever screen handles it; a blank link does nothing. */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getAppContext().startActivity(intent);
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
}
