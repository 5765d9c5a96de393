package cn.lannenia.maybe.bean;

/**
 * A notice from the app to the user; hl_part is the part of content that links to url.
 */
public class SystemMessage {
    public long id;
    public String content;
    public String hl_part;
    public String url;
    public long create_time;
}
