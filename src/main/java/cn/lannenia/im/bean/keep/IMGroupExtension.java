package cn.lannenia.im.bean.keep;

/**
 * The server's extension of an IM team (Team.getExtServer(), JSON): the group it belongs to and the
 * group's tag icon.
 */
public class IMGroupExtension {
    public long group_id;
    public String tag_icon;
}
