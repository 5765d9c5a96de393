package cn.lannenia.maybe.bean;

/**
 * A notice the server sends with a refusal: its text, the button's text and the link the button opens.
 */
public class CommonNoticeDialogBean {
    public String desc;
    public String button_desc;
    public String scheme;
}
