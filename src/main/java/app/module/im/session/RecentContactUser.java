/*
 * Builds a message-list row for one conversation by joining the IM's recent-session record with
 * the account's card and friend record. Most message fields come from shown when it was given,
 * else from the session, so a replacement message overrides time, direction, attachment and id
 * together. The card's extension is parsed once into UserInfoEx when the card is set, and the
 * profile getters read that; the friend extension is parsed on each getFriendInfo call. Text set
 * later through setMessage or setExtraContent overrides the preview built from the message.
 */
package app.module.im.session;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import app.core.common.json.JsonUtils;
import cn.lannenia.im.bean.keep.IMFriendServerEx;
import cn.lannenia.im.bean.keep.UserInfoEx;
import cn.lannenia.im.custom.CommandAttachment;

/**
 * A session with one account: its IM session (last message, unread count), the account's card
 * (name, avatar and the app's extension: UserInfoEx) and the friendship the server keeps. When the
 * last message is a tip command, the message before it (shown) stands in for it.
 */
public class RecentContactUser extends ConversationItem implements app.core.im.bean.UnreadContact {

    private final RecentContact contact;
    /**
     * Null when the session's own last message is shown; the two-argument constructor passes null.
     */
    private final IMMessage shown;
    private NimUserInfo user;
    private UserInfoEx userInfoEx;
    private Friend friend;
    private String extraContent;
    private String message;
    private String headerTip = "";

    public RecentContactUser(RecentContact contact, NimUserInfo user) {
        this(contact, user, null);
    }

    public RecentContactUser(RecentContact contact, NimUserInfo user, IMMessage shown) {
        this.contact = contact;
        this.shown = shown;
        setUser(user);
    }

    @Override
    public void setUser(NimUserInfo user) {
        this.user = user;
        // A null card or an empty extension leaves userInfoEx null, which every profile getter
        // below treats as no data.
        userInfoEx = user == null || TextUtils.isEmpty(user.getExtension()) ? null : JsonUtils.fromJson(user.getExtension(), UserInfoEx.class);
    }

    public UserInfoEx getUserInfoEx() {
        return userInfoEx;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public IMFriendServerEx getFriendInfo() {
        // Parsed afresh on each call; no friend record or an empty server extension yields null.
        return friend == null || TextUtils.isEmpty(friend.getServerExtension()) ? null : JsonUtils.fromJson(friend.getServerExtension(), IMFriendServerEx.class);
    }

    /** Text that replaces the preview of the user's own last message. */
    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    /** The preview as the row shows it, once set. */
    public void setMessage(String message) {
        this.message = message;
    }

    /** The coloured tip in front of the preview. */
    public void setSubtitle(String subtitle) {
        this.headerTip = subtitle;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String getContactId() {
        return contact.getContactId();
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return contact.getSessionType();
    }

    @Override
    public String getMessageId() {
        return shown != null ? shown.getUuid() : contact.getRecentMessageId();
    }

    @Override
    public String getNickName() {
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : contact.getContactId();
    }

    @Override
    public String getAvatar() {
        return user != null && user.getAvatar() != null ? user.getAvatar() : "";
    }

    @Override
    public CharSequence getMessage() {
        // Order of precedence: a preview set by setMessage, then extraContent, then the message
        // text; e.g. with message null, extraContent "hi" and content "x", the row shows "hi".
        if (message != null) {
            return message;
        }
        if (!TextUtils.isEmpty(extraContent)) {
            return extraContent;
        }
        String content = shown != null ? shown.getContent() : contact.getContent();
        MsgAttachment attachment = getAttachment();
        // Only an empty-text command message falls back to the attachment's description; non-empty
        // text wins even when the attachment is a command.
        if (TextUtils.isEmpty(content) && attachment instanceof CommandAttachment) {
            return ((CommandAttachment) attachment).getDesc(getDirect() == MsgDirectionEnum.In.getValue());
        }
        return content == null ? "" : content;
    }

    @Override
    public String getHeaderTip() {
        return headerTip;
    }

    @Override
    public long getMessageTime() {
        return shown != null ? shown.getTime() : contact.getTime();
    }

    @Override
    public int getDirect() {
        String from = shown != null ? shown.getFromAccount() : contact.getFromAccount();
        // Incoming when the sender is the session's own contact id, outgoing otherwise, including
        // a null sender.
        return TextUtils.equals(from, contact.getContactId()) ? MsgDirectionEnum.In.getValue() : MsgDirectionEnum.Out.getValue();
    }

    @Override
    public MsgAttachment getAttachment() {
        return shown != null ? shown.getAttachment() : contact.getAttachment();
    }

    @Override
    public int getUnreadNum() {
        return contact.getUnreadCount();
    }

    @Override
    public long getUid() {
        // The extension's uid wins when positive; otherwise the contact id is read as a number,
        // e.g. "10086" gives 10086 and a non-numeric id gives 0.
        if (userInfoEx != null && userInfoEx.uid > 0) {
            return userInfoEx.uid;
        }
        try {
            return Long.parseLong(contact.getContactId());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public int getSex() {
        if (user == null || TextUtils.isEmpty(user.getExtension())) {
            return 0;
        }
        // Parses the card's extension again rather than reading userInfoEx; a missing "sex" key
        // gives 0.
        JsonObject extension = JsonParser.parseString(user.getExtension()).getAsJsonObject();
        return extension.has("sex") ? extension.get("sex").getAsInt() : 0;
    }

    @Override
    public boolean isOnline() {
        return userInfoEx != null && userInfoEx.getOl();
    }

    /** ONLINE, LIVING or OFFLINE. */
    public String getOnlineStatus() {
        // With no extension or an empty ol value the status reads "OFFLINE".
        return userInfoEx != null && !TextUtils.isEmpty(userInfoEx.ol) ? userInfoEx.ol : "OFFLINE";
    }

    @Override
    public boolean isVip() {
        return userInfoEx != null && userInfoEx.isVip();
    }

    @Override
    public boolean isInVoiceRoom() {
        return userInfoEx != null && userInfoEx.isInVoiceRoom();
    }

    /** The "new message" label: the last message came from the account and is unread. */
    public boolean isBadgeShown() {
        // Both parts must hold: an unread outgoing last message shows no badge.
        return getDirect() == MsgDirectionEnum.In.getValue() && getUnreadNum() > 0;
    }

    /** The avatar dress (head dress) the account wears. */
    public String getAvatarDress() {
        return userInfoEx != null ? userInfoEx.hd : "";
    }

    public String getFrameUrl() {
        return userInfoEx != null ? userInfoEx.rap : "";
    }

    /** The wealth badge on the avatar. */
    public String getIconUrl() {
        return userInfoEx != null ? userInfoEx.weal : "";
    }

    @Override
    public long getVoiceRoomId() {
        return userInfoEx != null ? userInfoEx.vm_id : 0L;
    }

    /** Takes the friendship the server keeps as changed here (e.g. unlocked). */
    public void setFriendServer(IMFriendServerEx server) {
        // Serialises server into a fresh Friend for this contact, so the next getFriendInfo reads
        // it back.
        friend = new Friend(getContactId(), JsonUtils.toJson(server));
    }
}
