package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A guard changed (GUARD_UPDATE): the guard's avatar and frame, the notice text and its button.
 */
public class GuardTipAttachment implements IAttachmentBean {
    public String avatar;
    public String avatar_dress;
    public String text;
    public String btn_text;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_dress() {
        return avatar_dress;
    }

    public String getText() {
        return text;
    }

    public String getBtn_text() {
        return btn_text;
    }
}
