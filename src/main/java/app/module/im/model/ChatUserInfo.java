package app.module.im.model;

import com.google.gson.Gson;

/** The sender's card a local message carries under "info". */
public class ChatUserInfo {
    public long uid;
    public String avatar;
    public String nickName;
    public String accid;
    public int sex;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
