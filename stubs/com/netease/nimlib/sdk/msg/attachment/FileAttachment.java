// Stands in for the NetEase IM SDK: an attachment that is a file (kept by path; nothing is uploaded in the IM replacement).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;

    public FileAttachment(File file) {
        path = file == null ? null : file.getPath();
        size = file == null ? 0 : file.length();
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return path == null ? null : "file://" + path;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\",\"size\":" + size + "}";
    }
}
