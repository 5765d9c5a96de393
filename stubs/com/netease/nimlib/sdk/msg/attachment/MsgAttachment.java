// Stands in for the NetEase IM SDK: what a non-text message carries; custom ones travel as the JSON toJson gives.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
