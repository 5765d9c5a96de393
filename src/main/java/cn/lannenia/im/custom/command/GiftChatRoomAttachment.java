package cn.lannenia.im.custom.command;

/** A gift sent in a chat room; gifts of one combo share series_send_id, the last has series_stop. */
public class GiftChatRoomAttachment extends ChatRoomBaseAttachment {
    public Gift gift;
    public String series_send_id;
    public boolean series_stop;

    /** The gift's effect. */
    public static class Gift implements java.io.Serializable {
        public String ani_type;
        public String ani_url;
    }
}
