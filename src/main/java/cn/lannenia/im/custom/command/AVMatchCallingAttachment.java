package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A speed match found the user (VIDEO_MATCH_CALLING): who calls, the kind of match (VIDEO or AUDIO), the call's
 * video flag, how the match came about and how many seconds the user has to answer.
 */
public class AVMatchCallingAttachment implements IAttachmentBean {
    public long uid;
    public String nick_name;
    public String avatar;
    public String match_type;
    public String video_flag;
    public String success_type;
    public int wait_seconds;
}
