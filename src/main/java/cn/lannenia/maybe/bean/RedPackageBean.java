package cn.lannenia.maybe.bean;

/** A chat-room red packet as the server tells it: whether the user can still open it, and what it gave. */
public class RedPackageBean {
    public long group_id;
    public long red_packet_id;
    public String remark;
    /** OPENABLE, OPENED (by this user) or EMPTY (all taken). */
    public String status;
    public int amount;
    public String detail_url;

    public boolean canOpen() {
        return "OPENABLE".equals(status);
    }

    public boolean hasOpen() {
        return "OPENED".equals(status);
    }

    public long getGroup_id() {
        return group_id;
    }

    public long getRed_packet_id() {
        return red_packet_id;
    }

    public String getDetail_url() {
        return detail_url;
    }

    /** The state as the message shows it. */
    public String getStatusStr(boolean inRoom) {
        if (hasOpen()) {
            return "已领取" + amount + "钻石";
        }
        return canOpen() ? "" : "已领完";
    }
}
