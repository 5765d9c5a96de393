// Stands in for the app's server, chat-room area: the public chat rooms (server id, IM room id, name, picture; each opens its room in the IM server), whether each is open, and the members' join/leave events.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A room answers its info while it is open; a closed room refuses with ROOM_CLOSED. Each room's paths are
 * registered when the room is made (chat_room/ID and chat_room/ID/event).
 */
public class ChatRoomArea {

    public static final int ROOM_CLOSED = 1201;
    private final BackendServer backend;
    private final Map<Long, JsonObject> rooms = new ConcurrentHashMap<>();
    private final Map<Long, Boolean> open = new ConcurrentHashMap<>();
    /** room id to "uid EVENT_TYPE" lines, in order. */
    private final Map<Long, List<String>> events = new ConcurrentHashMap<>();
    /** Four-digit ids, so that no room's path is the start of another's. */
    private final AtomicLong nextId = new AtomicLong(1001);

    ChatRoomArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/chat_room/list", (caller, params, body) -> list());
    }

    /** Makes an open room with an IM room of its own; answers the room as the app reads it. */
    public JsonObject createRoom(String name, String avatar) {
        long id = nextId.getAndIncrement();
        JsonObject room = new JsonObject();
        room.addProperty("id", id);
        room.addProperty("nim_room_id", id + 9000);
        room.addProperty("name", name);
        room.addProperty("avatar", avatar);
        rooms.put(id, room);
        ImServer.get().createRoom(String.valueOf(id + 9000));
        open.put(id, true);
        backend.route("/chat_room/" + id, (caller, params, body) -> info(id));
        backend.route("/chat_room/" + id + "/event", (caller, params, body) -> event(id, caller, body));
        return room.deepCopy();
    }

    public void closeRoom(long id) {
        open.put(id, false);
    }

    /** The join/leave events the room got, as "uid EVENT_TYPE". */
    public List<String> events(long id) {
        return new ArrayList<>(events.getOrDefault(id, new ArrayList<>()));
    }

    private JsonElement info(long id) throws BackendServer.Refusal {
        if (!open.get(id)) {
            throw new BackendServer.Refusal(ROOM_CLOSED, "聊天室已关闭");
        }
        return rooms.get(id).deepCopy();
    }

    private JsonElement event(long id, long caller, JsonObject body) throws BackendServer.Refusal {
        if (!body.has("event_type")) {
            throw new BackendServer.Refusal(400, "event_type is missing");
        }
        events.computeIfAbsent(id, k -> new ArrayList<>()).add(caller + " " + body.get("event_type").getAsString());
        return null;
    }

    private JsonElement list() {
        JsonArray list = new JsonArray();
        rooms.forEach((id, room) -> {
            if (open.get(id)) {
                list.add(room.deepCopy());
            }
        });
        JsonObject answer = new JsonObject();
        answer.add("chat_rooms", list);
        return answer;
    }
}
