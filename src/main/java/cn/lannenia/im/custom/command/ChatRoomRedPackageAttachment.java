package cn.lannenia.im.custom.command;

/** A red packet sent in a chat room. */
public class ChatRoomRedPackageAttachment extends ChatRoomBaseAttachment {
    public long group_id;
    public long red_package_id;
    public String remark;

    public long getGroupId() {
        return group_id;
    }

    public long getRedPackageId() {
        return red_package_id;
    }
}
