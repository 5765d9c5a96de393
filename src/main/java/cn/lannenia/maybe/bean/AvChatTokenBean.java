package cn.lannenia.maybe.bean;

/** The media token of a call, as the server issues it. */
public class AvChatTokenBean {
    public String token;

    public String getToken() {
        return token;
    }
}
