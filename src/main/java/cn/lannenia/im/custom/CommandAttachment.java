package cn.lannenia.im.custom;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A custom IM message or command: its type (one of ChatConstant's keys), the app version it needs,
 * the summary the session lists show, and its payload. Travels as
 * {"msg_type", "ver_code", "desc", "data"}.
 */
public class CommandAttachment implements MsgAttachment {

    public String msg_type;
    public int ver_code;
    public String desc;
    public IAttachmentBean data;

    public CommandAttachment(String msgType, int verCode) {
        this.msg_type = msgType;
        this.ver_code = verCode;
    }

    public String getMsgType() {
        return msg_type;
    }

    public int getVerCode() {
        return ver_code;
    }

    public IAttachmentBean getData() {
        return data;
    }

    public void setData(IAttachmentBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** The summary of the command; it reads the same sent and received. */
    public String getDesc(boolean received) {
        return desc == null ? "" : desc;
    }

    @Override
    public String toJson(boolean send) {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        json.addProperty("msg_type", msg_type);
        json.addProperty("ver_code", ver_code);
        json.addProperty("desc", desc);
        if (data != null) {
            json.add("data", gson.toJsonTree(data));
        }
        return json.toString();
    }
}
