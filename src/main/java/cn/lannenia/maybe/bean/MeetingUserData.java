package cn.lannenia.maybe.bean;

import app.common.JSONObjectBuilder;
import cn.lannenia.maybe.bean.func.ChatPrice;

/**
 * A card of the find page: the user, their picture or video, their call switches and whether they take calls.
 */
public class MeetingUserData {
    public long uid;
    public String nick;
    public int age;
    public String constellation;
    public boolean video_chat_switch;
    public boolean audio_chat_switch;
    public String real_auth_pic;
    public MediaBean media;
    public ChatPrice chat_price;

    /** The card's tracking arguments (the user shown). */
    public String args() {
        return JSONObjectBuilder.build().put("uid", uid).create().toString();
    }
}
