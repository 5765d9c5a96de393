package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A prompt to start a video call (GUIDE_VIDEO); the session list shows the message before it instead.
 */
public class GuideAVChatAttachment implements IAttachmentBean {
}
