// Stands in for the app's server, voice-room area: the room each user opens (name, cover, type, who may take a seat).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each user has at most one voice room; opening it again keeps its id and takes the new settings.
 * An open room is written to the owner's profile as voice_room_id, which is how the other areas
 * (the live users, the room info) see who is in a room.
 */
public class VoiceRoomArea {

    static final int BAD_ROOM = 2402;
    /** The room types offered, value to name. */
    private static final Map<String, String> TYPES = Map.of("CHAT", "闲聊", "FRIEND", "交友", "SING", "唱歌");
    private static final String[] TYPE_ORDER = {"CHAT", "FRIEND", "SING"};
    private final BackendServer backend;
    private final AtomicLong nextId = new AtomicLong(5001);
    /** uid to the user's room. */
    private final Map<Long, JsonObject> rooms = new ConcurrentHashMap<>();

    VoiceRoomArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/voice_room/open_detail", (caller, params, body) -> detail(caller));
        backend.route("/voice_room/create", this::create);
    }

    /** The room the user opened, or null. */
    public JsonObject room(long uid) {
        return rooms.get(uid);
    }

    private JsonElement detail(long caller) throws BackendServer.Refusal {
        backend.user(caller);
        JsonObject room = rooms.get(caller);
        JsonObject detail = room == null ? new JsonObject() : room.deepCopy();
        if (room == null) {
            detail.addProperty("voice_room_id", 0);
            detail.addProperty("serving_type", "FREEDOM");
        }
        JsonArray types = new JsonArray();
        for (String value : TYPE_ORDER) {
            JsonObject type = new JsonObject();
            type.addProperty("name", TYPES.get(value));
            type.addProperty("value", value);
            types.add(type);
        }
        detail.add("room_types", types);
        detail.addProperty("allow_group_view_tip", "开启后，房间会展示在你所在家族的群聊里");
        if (!inFamily(caller)) {
            detail.addProperty("cannot_open_group_view_tip", "加入家族后才能在家族群聊中展示");
        }
        return detail;
    }

    private boolean inFamily(long uid) throws BackendServer.Refusal {
        for (JsonObject group : backend.groups().groups()) {
            if (backend.groups().members(group.get("group_id").getAsLong()).contains(uid)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Map<String, String> params, String key) {
        return params.getOrDefault(key, "").trim();
    }

    private JsonElement create(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject user = backend.user(caller);
        String name = text(params, "room_name");
        String type = text(params, "room_type");
        String cover = text(params, "cover_img");
        if (name.isEmpty() || cover.isEmpty() || !TYPES.containsKey(type)) {
            throw new BackendServer.Refusal(BAD_ROOM, "a room needs a name, a cover and one of the room types");
        }
        JsonObject room = rooms.get(caller);
        long id = BackendServer.number(params, "voice_room_id", 0);
        if (id != 0 && (room == null || room.get("voice_room_id").getAsLong() != id)) {
            throw new BackendServer.Refusal(BAD_ROOM, "not your room");
        }
        if (room == null) {
            room = new JsonObject();
            room.addProperty("voice_room_id", nextId.getAndIncrement());
            rooms.put(caller, room);
        }
        room.addProperty("room_name", name);
        room.addProperty("cover_img", cover);
        room.addProperty("room_type", type);
        room.addProperty("serving_type", "CONSENT_REQUIRED".equals(text(params, "serving_type")) ? "CONSENT_REQUIRED" : "FREEDOM");
        room.addProperty("allow_group_view", Boolean.parseBoolean(text(params, "allow_group_view")) && inFamily(caller));
        user.add("voice_room_id", room.get("voice_room_id"));

        JsonObject voiceRoom = new JsonObject();
        voiceRoom.add("voice_room_id", room.get("voice_room_id"));
        voiceRoom.addProperty("title", name);
        JsonObject owner = new JsonObject();
        owner.add("nick_name", user.get("nick_name"));
        JsonObject info = new JsonObject();
        info.add("voice_room", voiceRoom);
        info.add("room_owner", owner);
        return info;
    }
}
