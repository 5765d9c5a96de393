package app.im.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import app.module.im.model.MessageItem;

/**
 * A group (team) message with its sender's IM card: the nick and wealth icon the group chat
 * shows. The card's extension is the sender's public info.
 */
public class ChatRoomMessageWrapper extends MessageItem {
    private final NimUserInfo sender;

    public ChatRoomMessageWrapper(IMMessage message) {
        super(message);
        sender = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
    }

    @Override
    public String getNickName() {
        return sender == null || sender.getName() == null ? getIMMessage().getFromAccount() : sender.getName();
    }

    @Override
    public String getAvatar() {
        return sender == null ? "" : sender.getAvatar();
    }

    @Override
    public long getUid() {
        try {
            return Long.parseLong(getIMMessage().getFromAccount());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The sender's wealth-level icon, "" when the card has none. */
    public String getWealthIcon() {
        if (sender == null || sender.getExtension() == null || !sender.getExtension().startsWith("{")) {
            return "";
        }
        JsonObject extension = JsonParser.parseString(sender.getExtension()).getAsJsonObject();
        return extension.has("wealth_icon") ? extension.get("wealth_icon").getAsString() : "";
    }
}
