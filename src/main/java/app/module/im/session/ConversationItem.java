package app.module.im.session;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * One row of the message lists: a session with an account (RecentContactUser, item type 1) or an
 * entry that stands for a group of notices (item type 2). Each kind answers what it has.
 */
public class ConversationItem {

    public int getItemType() {
        return 0;
    }

    public String getContactId() {
        return "";
    }

    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.None;
    }

    public String getMessageId() {
        return "";
    }

    public Object getNickName() {
        return "";
    }

    public Object getAvatar() {
        return "";
    }

    public CharSequence getMessage() {
        return "";
    }

    public String getHeaderTip() {
        return "";
    }

    public long getMessageTime() {
        return 0L;
    }

    /** 0: sent by the user, 1: received. */
    public int getDirect() {
        return 0;
    }

    public MsgAttachment getAttachment() {
        return null;
    }

    public int getUnreadNum() {
        return 0;
    }

    public boolean showUnreadNum() {
        return true;
    }

    public long getUid() {
        return 0L;
    }

    public int getSex() {
        return 0;
    }

    public boolean isOnline() {
        return false;
    }

    public boolean isVip() {
        return false;
    }

    public boolean isInVoiceRoom() {
        return false;
    }

    /** The voice room the account is in (0: none). */
    public long getVoiceRoomId() {
        return 0L;
    }

    /** Takes the account's new card. */
    public void setUser(NimUserInfo user) {
    }

    /** The message's MsgTypeEnum value. */
    public int getMessageType() {
        return 0;
    }
}
