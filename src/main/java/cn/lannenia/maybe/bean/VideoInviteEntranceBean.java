package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The entrance of the video-invite panel: how many users invite the man now, a line and their avatars.
 */
public class VideoInviteEntranceBean {
    public int count;
    public String text;
    public List<String> avatars;
}
