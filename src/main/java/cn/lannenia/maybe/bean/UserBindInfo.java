package cn.lannenia.maybe.bean;

import android.text.TextUtils;

/** The WeChat account bound to the user: its openid, unionid and nickname. */
public class UserBindInfo {
    public String wx_openid;
    public String wx_unionid;
    public String wx_nick_name;

    public boolean hasBindWeChat() {
        return !TextUtils.isEmpty(wx_openid);
    }
}
