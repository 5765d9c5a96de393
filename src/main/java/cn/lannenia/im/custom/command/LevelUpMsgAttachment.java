package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The user reached a new level (LEVELUP): the title, text and icon of the level-up dialog.
 */
public class LevelUpMsgAttachment implements IAttachmentBean {
    public String title;
    public String content;
    public String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
