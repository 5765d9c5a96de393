// Stands in for the app's server, chat-room area: the public chat rooms (server id, IM room id, name, picture; each opens its room in the IM server), whether each is open, the members' join/leave events, the rooms' red packets and emoticons.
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
    public static final int NOT_ENOUGH_DIAMONDS = 1401;
    public static final int TOP_SECONDS = 60;
    private final BackendServer backend;
    private final Map<Long, JsonObject> rooms = new ConcurrentHashMap<>();
    private final Map<Long, Boolean> open = new ConcurrentHashMap<>();
    /** room id to "uid EVENT_TYPE" lines, in order. */
    private final Map<Long, List<String>> events = new ConcurrentHashMap<>();
    /** Four-digit ids, so that no room's path is the start of another's. */
    private final AtomicLong nextId = new AtomicLong(1001);

    ChatRoomArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/chat_room/list", (caller, params, body) -> list(caller));
        backend.route("/emoticon/list", (caller, params, body) -> emoticons());
        backend.route("/chat_room/message", (caller, params, body) -> topMessage(caller, body));
        ImServer.get().onRoomMessageSent(account -> {
            if (account.matches("\\d+")) {
                backend.msgLimits().messageSent(Long.parseLong(account));
            }
        });
        addEmoticon("666", backend.picture("emoticon_666"));
        addEmoticon("比心", backend.picture("emoticon_heart"));
        addEmoticon("干杯", backend.picture("emoticon_cheers"));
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
        backend.route("/chat_room/" + id, (caller, params, body) -> info(id, caller));
        backend.route("/chat_room/" + id + "/red_packet", (caller, params, body) -> sendRedPacket(id, caller, body));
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

    /** The room, with what the caller may still send today (MsgLimitArea). */
    private JsonElement info(long id, long caller) throws BackendServer.Refusal {
        if (!open.get(id)) {
            throw new BackendServer.Refusal(ROOM_CLOSED, "聊天室已关闭");
        }
        JsonObject room = rooms.get(id).deepCopy();
        room.add("send_msg_limit", backend.msgLimits().sendMsgLimit(caller));
        return room;
    }

    private JsonElement event(long id, long caller, JsonObject body) throws BackendServer.Refusal {
        if (!body.has("event_type")) {
            throw new BackendServer.Refusal(400, "event_type is missing");
        }
        events.computeIfAbsent(id, k -> new ArrayList<>()).add(caller + " " + body.get("event_type").getAsString());
        return null;
    }

    /** The open rooms, and the families the caller is in (user_group_infos). */
    private JsonElement list(long caller) {
        JsonArray list = new JsonArray();
        rooms.forEach((id, room) -> {
            if (open.get(id)) {
                list.add(room.deepCopy());
            }
        });
        JsonObject answer = new JsonObject();
        answer.add("chat_rooms", list);
        answer.add("user_group_infos", backend.groups().userGroups(caller));
        return answer;
    }

    // ----- commands, red packets, emoticons -----

    private final List<JsonObject> emoticonList = new ArrayList<>();
    /** packet id to the packet: room, sender, remark, the shares left and who claimed how much. */
    private final Map<Long, RedPacket> redPackets = new ConcurrentHashMap<>();
    /** Six-digit ids, so that no packet's path is the start of another's. */
    private final AtomicLong nextPacketId = new AtomicLong(100001);

    private static class RedPacket {
        long roomId;
        String remark;
        final List<Integer> shares = new ArrayList<>();
        final Map<Long, Integer> claimed = new ConcurrentHashMap<>();
    }

    /** Sends a command (msg_type with its data) into the room as the server, e.g. CHAT_ROOM_REFRESH_MSG. */
    public void sendCommand(long id, String msgType, JsonObject data) {
        JsonObject command = new JsonObject();
        command.addProperty("msg_type", msgType);
        command.add("data", data);
        ImServer.get().sendRoomCommand(String.valueOf(rooms.get(id).get("nim_room_id").getAsLong()), null, command.toString());
    }

    /** A member's gift (GiftArea.roomGift) comes into the room as the giver's message, so every member's gift bar shows it. */
    void showGift(long from, long id, JsonObject command) throws BackendServer.Refusal {
        if (!rooms.containsKey(id)) {
            throw new BackendServer.Refusal(400, "no such room");
        }
        ImServer.get().sendRoomCommand(String.valueOf(rooms.get(id).get("nim_room_id").getAsLong()), String.valueOf(from), command.toString());
    }

    /** A pinned message: shown over the room's list as the sender's for TOP_SECONDS. */
    private JsonElement topMessage(long caller, JsonObject body) throws BackendServer.Refusal {
        long id = body.has("chat_room_id") ? body.get("chat_room_id").getAsLong() : 0;
        if (!rooms.containsKey(id) || !body.has("msg_content")) {
            throw new BackendServer.Refusal(400, "no such room or no message");
        }
        JsonObject data = new JsonObject();
        data.addProperty("content", body.get("msg_content").getAsString());
        data.addProperty("max_show_seconds", TOP_SECONDS);
        JsonObject command = new JsonObject();
        command.addProperty("msg_type", "CHAT_ROOM_TOP_MSG");
        command.addProperty("desc", body.get("msg_content").getAsString());
        command.add("data", data);
        ImServer.get().sendRoomCommand(String.valueOf(rooms.get(id).get("nim_room_id").getAsLong()), String.valueOf(caller), command.toString());
        return null;
    }

    public void addEmoticon(String name, String iconUrl) {
        JsonObject emoticon = new JsonObject();
        emoticon.addProperty("name", name);
        emoticon.addProperty("icon_url", iconUrl);
        emoticonList.add(emoticon);
    }

    private JsonElement emoticons() {
        JsonArray list = new JsonArray();
        emoticonList.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("emoticon_info", list);
        return answer;
    }

    /** The sender pays amount diamonds, split into count shares; the packet is announced in the room as the sender. */
    private JsonElement sendRedPacket(long id, long caller, JsonObject body) throws BackendServer.Refusal {
        sendRedPacket(id, caller, body.has("count") ? body.get("count").getAsInt() : 0,
                body.has("amount") ? body.get("amount").getAsInt() : 0, body.has("remark") ? body.get("remark").getAsString() : "");
        return null;
    }

    /** The sender's red packet, as the app sends it (a run or a test sends as another account here). */
    public synchronized void sendRedPacket(long id, long caller, int count, int amount, String remark) throws BackendServer.Refusal {
        if (count <= 0 || amount < count) {
            throw new BackendServer.Refusal(400, "红包个数或钻石数不正确");
        }
        int balance = backend.wallets.getOrDefault(caller, 0);
        if (balance < amount) {
            throw new BackendServer.Refusal(NOT_ENOUGH_DIAMONDS, "钻石余额不足");
        }
        backend.wallets.put(caller, balance - amount);
        long packetId = nextPacketId.getAndIncrement();
        RedPacket packet = new RedPacket();
        packet.roomId = id;
        packet.remark = remark;
        for (int i = 0; i < count; i++) {
            packet.shares.add(amount / count + (i == count - 1 ? amount % count : 0));
        }
        redPackets.put(packetId, packet);
        backend.route("/chat_room/red_packet/" + packetId, (who, params, b) -> redPacket(packetId, who));
        backend.route("/chat_room/red_packet/" + packetId + "/grab", (who, params, b) -> grab(packetId, who));
        JsonObject data = new JsonObject();
        data.addProperty("group_id", 0);
        data.addProperty("red_package_id", packetId);
        data.addProperty("remark", packet.remark);
        JsonObject command = new JsonObject();
        command.addProperty("msg_type", "CHAT_ROOM_RED_PACKAGE");
        command.addProperty("desc", "[红包] " + packet.remark);
        command.add("data", data);
        ImServer.get().sendRoomCommand(String.valueOf(rooms.get(id).get("nim_room_id").getAsLong()), String.valueOf(caller), command.toString());
    }

    /** The packet as the caller sees it: OPENED (with what they got), EMPTY, or OPENABLE. */
    private JsonElement redPacket(long packetId, long caller) {
        RedPacket packet = redPackets.get(packetId);
        JsonObject answer = new JsonObject();
        answer.addProperty("group_id", 0);
        answer.addProperty("red_packet_id", packetId);
        answer.addProperty("remark", packet.remark);
        Integer got = packet.claimed.get(caller);
        answer.addProperty("status", got != null ? "OPENED" : packet.shares.isEmpty() ? "EMPTY" : "OPENABLE");
        answer.addProperty("amount", got == null ? 0 : got);
        return answer;
    }

    /** The caller takes the next share into their wallet, once. */
    private synchronized JsonElement grab(long packetId, long caller) {
        RedPacket packet = redPackets.get(packetId);
        if (!packet.claimed.containsKey(caller) && !packet.shares.isEmpty()) {
            int share = packet.shares.remove(0);
            packet.claimed.put(caller, share);
            backend.wallets.merge(caller, share, Integer::sum);
        }
        return redPacket(packetId, caller);
    }
}
