package cn.lannenia.maybe.bean.func;

/**
 * The server's send quota for a chat: how many messages are left, and how to tell the user once
 * none are (remind_method "DIALOG" with its texts and link, else a toast of message).
 */
public class SendMsgLimit {
    public String message;
    public int left_msg_cnt;
    public String remind_method;
    public String dialog_title;
    public String cancel_btn_txt;
    public String confirm_btn_txt;
    public String confirm_scheme;
    public boolean close_page;
}
