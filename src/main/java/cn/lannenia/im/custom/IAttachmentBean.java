package cn.lannenia.im.custom;

import java.io.Serializable;

/**
 * The payload of a custom IM command (the "data" of a CommandAttachment).
 */
public interface IAttachmentBean extends Serializable {
}
