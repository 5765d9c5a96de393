package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A notice worded for each sex (FEMALE_MALE_TEXT_NOTICE): male viewers read male_text, others female_text.
 */
public class FemaleMaleTipAttachment implements IAttachmentBean {
    public String male_text;
    public String female_text;
}
