/*
 * Holds one group row for the message list. The server's fields are copied in through the
 * constructor. Of the list's own values, content, unreadCount and msgTime have setters, as does
 * apply_number; no other field does.
 */
package cn.lannenia.maybe.message.group.bean;

import java.util.List;

/**
 * A group (family) the user is in, with what the message list shows of it: the latest message,
 * its time, the unread count and the pending join applications.
 */
public class GroupListBean {
    public long group_id;
    public String group_name;
    public String group_cover;
    public String group_im_id;
    public String group_desc;
    /**
     * Kept as an int, so any value other than 1, for example 0 or 2, makes isInGroup false.
     */
    public int in_group;
    public int apply_number;
    public List<GroupTagBean> group_tags;
    public String tag_icon;
    public boolean mute;
    public String content;
    public int unreadCount;
    public long msgTime;

    /**
     * Takes all thirteen values in declaration order and stores each as given, so group_tags is
     * the caller's own list, not a copy.
     */
    public GroupListBean(long group_id, String group_name, String group_cover, String group_im_id, String group_desc,
                         int in_group, int apply_number, List<GroupTagBean> group_tags, String tag_icon, boolean mute,
                         String content, int unreadCount, long msgTime) {
        this.group_id = group_id;
        this.group_name = group_name;
        this.group_cover = group_cover;
        this.group_im_id = group_im_id;
        this.group_desc = group_desc;
        this.in_group = in_group;
        this.apply_number = apply_number;
        this.group_tags = group_tags;
        this.tag_icon = tag_icon;
        this.mute = mute;
        this.content = content;
        this.unreadCount = unreadCount;
        this.msgTime = msgTime;
    }

    public long getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_cover() {
        return group_cover;
    }

    public String getGroup_im_id() {
        return group_im_id;
    }

    public int getApply_number() {
        return apply_number;
    }

    public void setApply_number(int apply_number) {
        this.apply_number = apply_number;
    }

    public String getTag_icon() {
        return tag_icon;
    }

    public boolean isMute() {
        return mute;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * No range check: a negative count is stored as it is.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * The value is stored as given; this class fixes no unit for it.
     */
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /** Whether the signed-in user is a member (in_group 1). */
    public boolean isInGroup() {
        return in_group == 1;
    }
}
