package cn.lannenia.maybe.bean;

/**
 * The account's standing as the server reports it: 0 normal, anything else restricted, with the
 * reason.
 */
public class AccountStatusBean {
    public int status;
    public String desc;
}
