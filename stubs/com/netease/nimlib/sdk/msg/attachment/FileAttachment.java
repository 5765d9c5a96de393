// Stands in for the NetEase IM SDK: an attachment that is a file (kept by path; nothing is uploaded in the IM replacement).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected final String path;

    public FileAttachment(File file) {
        path = file == null ? null : file.getPath();
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\"}";
    }
}
