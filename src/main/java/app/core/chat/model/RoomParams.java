/*
 * Carries the sender's profile and voice-room fields, given once at construction. toExtension
 * turns them into the flat map that is attached to an outgoing chat-room message.
 */
package app.core.chat.model;

import java.util.HashMap;
import java.util.Map;

/** Who sends a chat-room message, as the message carries it to the others (its remote extension). */
public class RoomParams {
    public final long uid;
    public final String nickName;
    public final String avatar;
    public final String imAccid;
    public final int sex;
    public final int age;
    public final String wearingAvatar;
    public final String wealthPic;
    public final long voiceRoomId;
    public final int roomType;
    public final String anchorNick;

    public RoomParams(long uid, String nickName, String avatar, String imAccid, int sex, int age, String wearingAvatar,
                      String wealthPic, long voiceRoomId, int roomType, String anchorNick) {
        this.uid = uid;
        this.nickName = nickName;
        this.avatar = avatar;
        this.imAccid = imAccid;
        this.sex = sex;
        this.age = age;
        this.wearingAvatar = wearingAvatar;
        this.wealthPic = wealthPic;
        this.voiceRoomId = voiceRoomId;
        this.roomType = roomType;
        this.anchorNick = anchorNick;
    }

    public Map<String, Object> toExtension() {
        // A new map is built on each call, so a caller may add keys to it without changing this
        // object.
        Map<String, Object> ext = new HashMap<>();
        // These keys must match the ones ChatMessage reads: uid, nick_name, avatar, sex,
        // wealth_pic, voice_room_id and anchor_nick. Renaming one here blanks that field for
        // receivers.
        ext.put("uid", uid);
        ext.put("nick_name", nickName);
        ext.put("avatar", avatar);
        ext.put("sex", sex);
        ext.put("age", age);
        ext.put("wearing_avatar", wearingAvatar);
        ext.put("wealth_pic", wealthPic);
        ext.put("voice_room_id", voiceRoomId);
        ext.put("room_type", roomType);
        ext.put("anchor_nick", anchorNick);
        return ext;
    }
}
