package cn.lannenia.maybe.bean;

/**
 * One merged entry of the message list (official notices, recommended posts, interactions): its
 * title, icon, latest text and unread count.
 */
public class CombineBean {
    public String title;
    public String icon;
    public String content;
    public int unread;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
