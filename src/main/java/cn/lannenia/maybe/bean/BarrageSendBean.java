package cn.lannenia.maybe.bean;

/**
 * A barrage the user sent: its category (name, icon), the text and how many replied.
 */
public class BarrageSendBean {
    private String cat_name;
    private String cat_icon;
    private String send_content;
    private Integer reply_count;

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_icon() {
        return cat_icon;
    }

    public String getSend_content() {
        return send_content;
    }

    public Integer getReply_count() {
        return reply_count;
    }
}
