/*
 * Exposes a friend's profile through UserProfile. The string fields start as empty text, so their
 * getters return "" rather than null until the fields are overwritten.
 */
package cn.lannenia.maybe.bean.func;

import app.core.base.UserProfile;

public class FriendBean implements UserProfile {
    public String nick_name = "";
    public String avatar = "";
    public int sex;
    public String address = "";
    public int age;
    public String accid = "";
    public float ambiguity;
    public int intimacy;
    public int vip;
    public String status = "";
    public long uid;
    public boolean unlock;

    public long getCode() {
        // Always returns 0, whatever the field values.
        return 0;
    }

    @Override
    public String getNickName() {
        return nick_name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getNimId() {
        // The NIM id is the accid field.
        return accid;
    }

    @Override
    public boolean isVip() {
        // Only vip == 1 counts as VIP. Any other value reads as not VIP.
        return this.vip == 1;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public long getUid() {
        return uid;
    }
}
