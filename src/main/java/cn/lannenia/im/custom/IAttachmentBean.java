package cn.lannenia.im.custom;

import java.io.Serializable;

/**
 * The payload of a custom IM command (the "data" of a CommandAttachment).
 */
public interface IAttachmentBean extends Serializable {

    /** The msg_type the payload travels under (CustomAttachParser.TYPES), or "" when it has none. */
    default String getMsgType() {
        for (java.util.Map.Entry<String, Class<? extends IAttachmentBean>> type : CustomAttachParser.TYPES.entrySet()) {
            if (type.getValue() == getClass()) {
                return type.getKey();
            }
        }
        return "";
    }

    /** The summary shown for the command. */
    default String getDesc(boolean received) {
        return "";
    }
}
