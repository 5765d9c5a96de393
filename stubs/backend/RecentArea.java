// Stands in for the app's server: what the message list shows besides the IM sessions (merged notice entries, live voice-room users, marks on contacts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message list's extras: the merged entries for the caller's system notices and interactions
 * (newest text, count), the users now in a voice room (a profile's voice_room_id), and the
 * contacts each user marked.
 */
class RecentArea {

    static final int NO_SUCH_VOICE_ROOM = 2401;

    private final BackendServer backend;
    /** uid to the uids the user marked. */
    private final Map<Long, Set<Long>> marks = new ConcurrentHashMap<>();

    RecentArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/message/notice_config", this::noticeConfig);
        backend.route("/message/mark_status", this::markStatus);
        backend.route("/message/mark", this::mark);
        backend.route("/voice_room/live_users", this::liveUsers);
        backend.route("/voice_room/info", this::voiceRoomInfo);
    }

    /** A merged entry: the newest item's text and how many there are; null when there are none. */
    private static JsonElement entry(String title, List<JsonObject> items, String textField) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("title", title);
        JsonElement text = items.get(0).get(textField);
        entry.addProperty("content", text == null ? "" : text.getAsString());
        entry.addProperty("unread", items.size());
        return entry;
    }

    private JsonElement noticeConfig(long caller, Map<String, String> params, JsonObject body) {
        JsonObject combine = new JsonObject();
        JsonElement notices = entry("系统通知", backend.systemMessages.get(caller), "content");
        JsonElement interactive = entry("互动消息", backend.interactions.get(caller), "desc");
        if (notices != null) {
            combine.add("system_notice", notices);
        }
        if (interactive != null) {
            combine.add("interactive", interactive);
        }
        combine.add("ad_list", new JsonArray());
        return combine;
    }

    private JsonElement markStatus(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "uid", 0);
        backend.user(uid);
        JsonObject status = new JsonObject();
        status.addProperty("mark", marks.getOrDefault(caller, Set.of()).contains(uid));
        return status;
    }

    /** mark 1 marks the user uid, 0 takes the mark off. */
    private JsonElement mark(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "uid", 0);
        backend.user(uid);
        Set<Long> marked = marks.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet());
        if (BackendServer.number(params, "mark", 1) == 1) {
            marked.add(uid);
        } else {
            marked.remove(uid);
        }
        return new JsonPrimitive("ok");
    }

    public boolean isMarked(long owner, long uid) {
        return marks.getOrDefault(owner, Set.of()).contains(uid);
    }

    private static long voiceRoomOf(JsonObject user) {
        return user.has("voice_room_id") ? user.get("voice_room_id").getAsLong() : 0;
    }

    private JsonElement liveUsers(long caller, Map<String, String> params, JsonObject body) {
        JsonArray content = new JsonArray();
        for (JsonObject user : backend.users.values()) {
            if (voiceRoomOf(user) > 0 && user.get("uid").getAsLong() != caller) {
                JsonObject live = new JsonObject();
                for (String key : new String[]{"uid", "nick_name", "avatar", "sex", "voice_room_id"}) {
                    if (user.has(key)) {
                        live.add(key, user.get(key));
                    }
                }
                content.add(live);
            }
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("content", content);
        return wrapper;
    }

    private JsonElement voiceRoomInfo(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long roomId = BackendServer.number(params, "voice_room_id", 0);
        for (JsonObject user : backend.users.values()) {
            if (roomId > 0 && voiceRoomOf(user) == roomId) {
                JsonObject room = new JsonObject();
                room.addProperty("voice_room_id", roomId);
                room.addProperty("title", user.get("nick_name").getAsString());
                JsonObject info = new JsonObject();
                info.add("voice_room", room);
                return info;
            }
        }
        throw new BackendServer.Refusal(NO_SUCH_VOICE_ROOM, "语聊房已关闭");
    }
}
