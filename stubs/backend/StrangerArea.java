// Stands in for the app's server, stranger area: the users who wrote to a user without being their friend, from the IM's sessions, and writing to them.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A stranger is a one-to-one session whose other side is no friend and has sent the user at
 * least one message; rows in StrangerBean's fields, newest session first, paged.
 */
class StrangerArea {

    private final BackendServer backend;

    StrangerArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/stranger/list", (caller, params, body) -> list(caller, params));
        backend.route("/stranger/send_message", (caller, params, body) -> send(caller, body));
    }

    /** A text to a stranger goes through the IM as the caller's; between friends it is not sent (friend 1). */
    private JsonElement send(long caller, JsonObject body) throws BackendServer.Refusal {
        long uid = body.has("stranger_uid") ? body.get("stranger_uid").getAsLong() : 0;
        backend.publicInfo(uid);
        String content = body.has("content") && !body.get("content").isJsonNull() ? body.get("content").getAsString().trim() : "";
        if (content.isEmpty()) {
            throw new BackendServer.Refusal(4001, "消息不能为空");
        }
        boolean friends = backend.friends().areFriends(caller, uid);
        if (!friends) {
            ImServer.get().sendText(String.valueOf(caller), String.valueOf(uid), content);
        }
        JsonObject result = new JsonObject();
        result.addProperty("friend", friends ? 1 : 0);
        return result;
    }

    private JsonElement list(long caller, Map<String, String> params) throws BackendServer.Refusal {
        String me = String.valueOf(caller);
        List<JsonObject> rows = new ArrayList<>();
        for (RecentContact contact : ImServer.get().recentContacts(me)) {
            if (contact.getSessionType() != SessionTypeEnum.P2P) {
                continue;
            }
            long uid;
            try {
                uid = Long.parseLong(contact.getContactId());
            } catch (NumberFormatException e) {
                continue;
            }
            if (backend.friends().areFriends(caller, uid) || !wrote(contact.getContactId(), me)) {
                continue;
            }
            JsonObject user = backend.publicInfo(uid);
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("accid", contact.getContactId());
            row.add("nick_name", user.get("nick_name"));
            row.add("sex", user.get("sex"));
            row.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
            row.addProperty("last_msg", contact.getContent());
            row.addProperty("last_time", contact.getTime());
            row.addProperty("unread", contact.getUnreadCount());
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.get("last_time").getAsLong(), a.get("last_time").getAsLong()));
        return BackendServer.page(rows, params);
    }

    private static boolean wrote(String from, String to) {
        for (IMMessage message : ImServer.get().history(to, from, SessionTypeEnum.P2P, Long.MAX_VALUE, Integer.MAX_VALUE)) {
            if (message.getFromAccount().equals(from)) {
                return true;
            }
        }
        return false;
    }
}
