package cn.lannenia.maybe.bean;

/** The answer to a friend request: is_friend once both sides asked, else the request waits. */
public class AddFriendResult {
    public boolean is_friend;
}
