package cn.lannenia.maybe.bean;

/** The like state between the signed-in user and another after a like or unlike (see UserProfileBean.Relation). */
public class LikeStatusBean {
    public int like_status;
}
