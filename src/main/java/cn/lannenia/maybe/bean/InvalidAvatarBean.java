package cn.lannenia.maybe.bean;

/**
 * The error body of a user-info request refused for the user's avatar: the avatar at fault.
 */
public class InvalidAvatarBean {
    public String avatar;
}
