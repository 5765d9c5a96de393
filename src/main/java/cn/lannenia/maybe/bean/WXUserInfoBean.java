package cn.lannenia.maybe.bean;

/** A WeChat user as WeChat's user-info answer gives it. */
public class WXUserInfoBean {
    public String openid;
    public String unionid;
    public String nickname;
}
