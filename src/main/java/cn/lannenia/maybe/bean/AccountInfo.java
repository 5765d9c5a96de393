package cn.lannenia.maybe.bean;

/**
 * The signed-in account as the server hands it out: the access token and the user.
 */
public class AccountInfo {
    public String acctk;
    public UserInfo user_info;
}
