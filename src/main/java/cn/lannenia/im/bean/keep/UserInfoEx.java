/*
 * Profile data for a user, with helpers that read city, online, VIP, official and voice-room state
 * from raw fields and compute the distance to this device.
 */
package cn.lannenia.im.bean.keep;

import android.text.TextUtils;

import app.account.DeviceInfo;
import app.core.common.ChatConfig;

public class UserInfoEx {

    /**
     * 用户vid
     */
    public long uid;

    /**
     * 常驻地址
     */
    public String city_code;

    public String address = "";
    /**
     * 当前位置
     */
    public String city;

    /**
     * 纬度
     */
    public String lat;
    /**
     * 经度
     */
    public String lon;
    /**
     * 年龄
     */
    public int age;

    /**
     * 是否开启同城匹配 0 :关闭；1 开启
     */
    public int psl;

    /**
     * 是否在线 ONLINE、LIVING 为在线，其余值为离线
     */
    public String ol = "";

    public String hd = "";

    public String rap = "";

    public String weal = "";

    /**
     * 是否在语聊房，语聊房房id,大于 0 位于房间中;
     **/
    public long vm_id;

    public int official;

    public int vip;


    public boolean canShowSameCity(String citycode) {
        // Same test as isSameCity, plus psl must be 1, the same-city matching switch.
        return psl == 1 && !TextUtils.isEmpty(city_code) && city_code.equals(citycode);
    }

    /**
     * 是否是同城
     */
    public boolean isSameCity(String citycode) {
        // An empty or null city_code is never the same city, even when citycode is also empty.
        return !TextUtils.isEmpty(city_code) && city_code.equals(citycode);
    }

    /**
     * 是否是官方
     */
    public boolean isOfficial() {
        return official == 1;
    }

    public String getDistance() {
        // Distance runs from this user's lat and lon to the device's current coordinates,
        // formatted by DeviceInfo.
        return DeviceInfo.formatDistance(lat, lon, DeviceInfo.getLatitude(), DeviceInfo.getLongitude(), ChatConfig.getContext());
    }

    /**
     * @return true 在线
     */
    public boolean getOl() {
        // The match is exact and case-sensitive; the default empty string counts as offline.
        return TextUtils.equals(ol, "ONLINE") || TextUtils.equals(ol, "LIVING");
    }

    /**
     * 是否是VIP
     */
    public boolean isVip() {
        return vip == 1;
    }

    /**
     * 是否在语聊房
     */
    public boolean isInVoiceRoom() {
        return vm_id > 0;
    }
}
