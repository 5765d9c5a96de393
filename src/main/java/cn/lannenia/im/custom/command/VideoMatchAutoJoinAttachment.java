package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.bean.keep.AVChatInfoBean;

/**
 * A video or voice match connected (VIDEO_MATCH_AUTO_JOIN): the call to join, its kind (VIDEO or AUDIO), how it came about and until when (ms) it may be joined.
 */
public class VideoMatchAutoJoinAttachment implements IAttachmentBean {
    public AVChatInfoBean video_info;
    public String match_type;
    public String success_type;
    public long msg_expire_time;
}
