package cn.lannenia.maybe.bean;

/**
 * Another user's profile page as the server sends it.
 */
public class UserProfileBean {
    public UserInfo user_info;
}
