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
}
