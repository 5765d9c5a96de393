package cn.lannenia.im.custom;

import java.io.Serializable;

/**
 * The payload of a custom IM command (the "data" of a CommandAttachment).
 */
public interface IAttachmentBean extends Serializable {
    /** The command's type (msg_type). */
    default String getMsgType() {
        return "";
    }

    /** The summary shown for the command. */
    default String getDesc(boolean received) {
        return "";
    }
}
