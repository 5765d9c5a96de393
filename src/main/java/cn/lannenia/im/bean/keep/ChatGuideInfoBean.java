package cn.lannenia.im.bean.keep;

/** The guide card shown at the top of a chat: title, description, button text and its link. */
public class ChatGuideInfoBean {
    public String type;
    public String title;
    public String desc;
    public String text;
    public String schema;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getText() {
        return text;
    }

    public String getSchema() {
        return schema;
    }
}
