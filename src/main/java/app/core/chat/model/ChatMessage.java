/*
 * Wraps a NIM chat-room message for the room's list. The sender's card fields are read again on
 * each call from the message's remote extension, by key. A missing map, missing key or wrong-typed
 * value gives a default. Direction is set once at construction and can be overwritten later. The
 * list consumes the send flag once, and the red-packet state is set from outside.
 */
package app.core.chat.model;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.Map;

import app.chat.user.AtUserInfo;
import app.core.chat.input.RetryCallback;
import app.core.im.model.ChatRoomMessageItem;

/**
 * A chat-room message as the room's screen shows it: the sender's card comes from the message's
 * remote extension (RoomParams). One made here to be sent waits until the message list sends it.
 */
public class ChatMessage extends ChatRoomMessageItem implements AtUserInfo {
    private final ChatRoomMessage message;
    private final RetryCallback retryCallback;
    private boolean toSend;
    private int direct;
    private boolean redPacketOpened;
    private String redPacketStatus;

    public ChatMessage(ChatRoomMessage message) {
        this(message, false, null);
    }

    public ChatMessage(ChatRoomMessage message, boolean toSend, RetryCallback retryCallback) {
        super(message);
        this.message = message;
        this.toSend = toSend;
        this.retryCallback = retryCallback;
        // Only an outgoing message gets 0; an incoming message, or any other direction, gets 1, so
        // 0 marks the local user's own sends.
        this.direct = message.getDirect() == MsgDirectionEnum.Out ? 0 : 1;
    }

    public ChatRoomMessage getRoomMessage() {
        return message;
    }

    public RetryCallback getRetryCallback() {
        return retryCallback;
    }

    /** True once: the message list sends it the first time it shows it. */
    public boolean takeToSend() {
        boolean send = toSend;
        // The flag is cleared before returning, so showing the same item again can't send the
        // message a second time.
        toSend = false;
        return send;
    }

    private Object ext(String key) {
        Map<String, Object> ext = message.getRemoteExtension();
        // A message with no remote extension answers null for every key, so each getter below
        // takes its fallback.
        return ext == null ? null : ext.get(key);
    }

    private String text(String key) {
        Object value = ext(key);
        // A missing key becomes "" rather than null, and any other value is turned into text, so a
        // number stored here still reads as its digits.
        return value == null ? "" : String.valueOf(value);
    }

    private long number(String key, long fallback) {
        Object value = ext(key);
        // Any Number subtype is narrowed with longValue. A value of another type, such as the text
        // "5", gives the fallback; it is not parsed.
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    @Override
    public long getUid() {
        return number("uid", 0);
    }

    @Override
    public String getNickName() {
        String nick = text("nick_name");
        return nick.isEmpty() ? super.getNickName() : nick;
    }

    @Override
    public String getAvatar() {
        return text("avatar");
    }

    @Override
    public int getSex() {
        // -1 is answered when the extension holds no numeric sex.
        return (int) number("sex", -1);
    }

    /** The sender's IM account. */
    @Override
    public String getContactId() {
        return message.getFromAccount();
    }

    public String getWealthPic() {
        return text("wealth_pic");
    }

    @Override
    public boolean isInVoiceRoom() {
        // Only ids above 0 count, so a missing voice_room_id, read as 0, means not in a room.
        return getVoiceRoomId() > 0;
    }

    @Override
    public long getVoiceRoomId() {
        return number("voice_room_id", 0);
    }

    public String getVoiceRoomAnchorNick() {
        return text("anchor_nick");
    }

    @Override
    public int getMessageType() {
        return message.getMsgType().getValue();
    }

    @Override
    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public boolean isRedPacketOpened() {
        return redPacketOpened;
    }

    public String getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketState(boolean opened, String status) {
        redPacketOpened = opened;
        redPacketStatus = status;
    }
}
