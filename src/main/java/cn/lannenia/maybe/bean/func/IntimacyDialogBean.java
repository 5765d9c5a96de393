package cn.lannenia.maybe.bean.func;

/** The intimacy dialog's content: the pair's intimacy and both avatars. */
public class IntimacyDialogBean {
    public float intimacy;
    public String avatarFrom;
    public String avatarTo;
}
