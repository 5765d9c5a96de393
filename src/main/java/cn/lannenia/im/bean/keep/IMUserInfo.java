package cn.lannenia.im.bean.keep;

/** A user as chat messages and the chat info carry it: uid, card and IM account. */
public class IMUserInfo {
    public long uid;
    public String nick_name;
    public String avatar;
    public int sex;
    public IMAccount im_account;

    public static class IMAccount {
        public String accid;
    }

    /** The real-person check's picture, the pickup tip and the tags shown on a call's background page. */
    public String real_auth_pic;
    public String pick_up_tips;
    public String tags;
}
