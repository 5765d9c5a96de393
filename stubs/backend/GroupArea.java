// Stands in for the app's server, family area: the families (IM groups) with their covers, tags, owners and members; each family is an IM team in ImServer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A family is kept in GroupListBean's field names (group_id, group_name, group_cover, group_desc,
 * group_tags, group_im_id) plus its owner and its members' uids, owner first. Making one opens its
 * IM team, whose server extension names the family ({"group_id"}); members joining or leaving
 * join or leave the team.
 */
public class GroupArea {

    public static final int BAD_GROUP = 4001;
    public static final int NO_SUCH_GROUP = 4004;
    public static final int NOT_OWNER = 4003;
    public static final int NOT_MEMBER = 4005;
    public static final int CHECKED_IN = 4006;
    public static final int SHORT_OF_DIAMONDS = 4007;
    private final BackendServer backend;
    private final AtomicLong nextId = new AtomicLong(1);
    private final AtomicLong nextRedPacketId = new AtomicLong(1);
    /** group id to the family. */
    private final Map<Long, JsonObject> groups = new ConcurrentHashMap<>();
    /** group id to its members' uids, the owner first. */
    private final Map<Long, List<Long>> members = new ConcurrentHashMap<>();
    /** "group:uid:date" of each check-in. */
    private final Set<String> checkedIn = ConcurrentHashMap.newKeySet();

    GroupArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/group/create", (caller, params, body) -> create(caller, params.get("name"), params.get("cover"), params.get("declaration")));
        backend.route("/group/update", this::update);
        backend.route("/group/info", (caller, params, body) -> info(caller, BackendServer.number(params, "group_id", 0)));
        backend.route("/group/check_in", (caller, params, body) -> checkIn(caller, BackendServer.number(params, "group_id", 0)));
        backend.route("/group/red_packet", this::redPacket);
    }

    /** Makes a family owned by the user, with its IM team; a name and a cover are needed. */
    public JsonObject create(long owner, String name, String cover, String declaration) throws BackendServer.Refusal {
        backend.user(owner);
        name = name == null ? "" : name.trim();
        if (name.isEmpty() || cover == null || cover.trim().isEmpty()) {
            throw new BackendServer.Refusal(BAD_GROUP, "a family needs a name and a cover");
        }
        long id = nextId.getAndIncrement();
        JsonObject group = new JsonObject();
        group.addProperty("group_id", id);
        group.addProperty("group_name", name);
        group.addProperty("group_cover", cover);
        group.addProperty("group_desc", declaration == null ? "" : declaration.trim());
        group.add("group_tags", new JsonArray());
        group.addProperty("owner", owner);
        group.addProperty("group_im_id", "team" + id);
        group.addProperty("mute_all", false);
        group.add("muted", new JsonArray());
        group.add("managers", new JsonArray());
        JsonObject extension = new JsonObject();
        extension.addProperty("group_id", id);
        List<Long> uids = new CopyOnWriteArrayList<>();
        uids.add(owner);
        groups.put(id, group);
        members.put(id, uids);
        ImServer.get().createTeam("team" + id, name, cover, extension.toString(), new ArrayList<>(List.of(String.valueOf(owner))));
        return group.deepCopy();
    }

    private JsonElement update(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject group = group(BackendServer.number(params, "group_id", 0));
        if (group.get("owner").getAsLong() != caller) {
            throw new BackendServer.Refusal(NOT_OWNER, "only the owner edits the family");
        }
        String name = params.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            throw new BackendServer.Refusal(BAD_GROUP, "a family needs a name");
        }
        group.addProperty("group_name", name);
        group.addProperty("group_cover", params.getOrDefault("cover", group.get("group_cover").getAsString()));
        group.addProperty("group_desc", params.getOrDefault("declaration", "").trim());
        return group.deepCopy();
    }

    /** The family as it is kept (its live object), or a refusal when there is none. */
    public JsonObject group(long id) throws BackendServer.Refusal {
        JsonObject group = groups.get(id);
        if (group == null) {
            throw new BackendServer.Refusal(NO_SUCH_GROUP, "no such family");
        }
        return group;
    }

    /** Every family, oldest first. */
    public List<JsonObject> groups() {
        List<JsonObject> list = new ArrayList<>(groups.values());
        list.sort((a, b) -> Long.compare(a.get("group_id").getAsLong(), b.get("group_id").getAsLong()));
        return list;
    }

    /** The families the user is in, oldest first, as the message list shows them (GroupListBean's fields). */
    public JsonArray userGroups(long uid) {
        JsonArray list = new JsonArray();
        for (JsonObject group : groups()) {
            if (members.getOrDefault(group.get("group_id").getAsLong(), List.of()).contains(uid)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"group_id", "group_name", "group_cover", "group_im_id", "group_desc", "group_tags"}) {
                    row.add(key, group.get(key));
                }
                row.addProperty("in_group", 1);
                row.addProperty("apply_number", applyNumber(group, uid));
                list.add(row);
            }
        }
        return list;
    }

    /** The members' uids, the owner first. */
    public List<Long> members(long id) throws BackendServer.Refusal {
        group(id);
        return members.get(id);
    }

    /** The user joins the family and its IM team. */
    public void addMember(long id, long uid) throws BackendServer.Refusal {
        backend.user(uid);
        List<Long> uids = members(id);
        if (!uids.contains(uid)) {
            uids.add(uid);
            ImServer.get().team(group(id).get("group_im_id").getAsString()).members.add(String.valueOf(uid));
        }
    }

    /** The user leaves the family and its IM team. */
    public void removeMember(long id, long uid) throws BackendServer.Refusal {
        members(id).remove(uid);
        ImServer.get().team(group(id).get("group_im_id").getAsString()).members.remove(String.valueOf(uid));
    }

    /** The family is gone, and its IM team has no members left. */
    public void disband(long id) throws BackendServer.Refusal {
        JsonObject group = group(id);
        ImServer.get().team(group.get("group_im_id").getAsString()).members.clear();
        groups.remove(id);
        members.remove(id);
    }

    /** The family as its group chat shows it to a member (GroupChatInfo's fields). */
    private JsonElement info(long caller, long id) throws BackendServer.Refusal {
        JsonObject group = member(caller, id);
        boolean manager = manager(group, caller);
        boolean muteAll = group.get("mute_all").getAsBoolean();
        JsonObject info = group.deepCopy();
        info.add("ad_list", new JsonArray());
        info.addProperty("mute_all", manager ? (muteAll ? 2 : 1) : 0);
        info.addProperty("is_mute", group.getAsJsonArray("muted").contains(new JsonPrimitive(caller)) || (muteAll && !manager));
        info.addProperty("apply_number", applyNumber(group, caller));
        info.addProperty("check_in_icon", checkedIn.contains(id + ":" + caller + ":" + LocalDate.now()) ? "" : backend.picture("group_check_in"));
        return info;
    }

    private static boolean manager(JsonObject group, long uid) {
        return group.get("owner").getAsLong() == uid || group.getAsJsonArray("managers").contains(new JsonPrimitive(uid));
    }

    /** The applications waiting, which only the family's leaders see. */
    private static int applyNumber(JsonObject group, long uid) {
        return manager(group, uid) && group.has("apply_number") ? group.get("apply_number").getAsInt() : 0;
    }

    /** One check-in a member and day. */
    private JsonElement checkIn(long caller, long id) throws BackendServer.Refusal {
        member(caller, id);
        if (!checkedIn.add(id + ":" + caller + ":" + LocalDate.now())) {
            throw new BackendServer.Refusal(CHECKED_IN, "今天已经签到过了");
        }
        return new JsonPrimitive("签到成功");
    }

    private JsonObject member(long caller, long id) throws BackendServer.Refusal {
        if (!members(id).contains(caller)) {
            throw new BackendServer.Refusal(NOT_MEMBER, "你不在这个家族里");
        }
        return group(id);
    }

    /** A gift given in the family shows in its group chat: the gift command (GiftArea.roomGift) from the giver in the team. */
    void showGift(long from, long id, JsonObject command) throws BackendServer.Refusal {
        String json = command.toString();
        MsgAttachment attachment = send -> json;
        String team = member(from, id).get("group_im_id").getAsString();
        ImServer.get().sendForUser(String.valueOf(from), new IMMessage(String.valueOf(from), team, SessionTypeEnum.Team, MsgTypeEnum.custom,
                command.get("desc").getAsString(), attachment));
    }

    /** A member's red packet: amount diamonds from the wallet, in count shares, shown in the team. */
    private synchronized JsonElement redPacket(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = BackendServer.number(params, "group_id", 0);
        String team = member(caller, id).get("group_im_id").getAsString();
        long count = BackendServer.number(params, "count", 0);
        int amount = (int) BackendServer.number(params, "amount", 0);
        if (count <= 0 || amount < count) {
            throw new BackendServer.Refusal(BAD_GROUP, "每个红包至少1钻石");
        }
        if (backend.wallets.getOrDefault(caller, 0) < amount) {
            throw new BackendServer.Refusal(SHORT_OF_DIAMONDS, "钻石不足，请先充值");
        }
        backend.wallets.merge(caller, -amount, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("group_id", id);
        data.addProperty("red_package_id", nextRedPacketId.getAndIncrement());
        data.addProperty("remark", params.getOrDefault("remark", ""));
        JsonObject command = new JsonObject();
        command.addProperty("msg_type", "CHAT_ROOM_RED_PACKAGE");
        command.addProperty("ver_code", 0);
        command.addProperty("desc", "[红包]" + params.getOrDefault("remark", ""));
        command.add("data", data);
        String json = command.toString();
        MsgAttachment attachment = send -> json;
        ImServer.get().sendForUser(String.valueOf(caller), new IMMessage(String.valueOf(caller), team, SessionTypeEnum.Team, MsgTypeEnum.custom,
                command.get("desc").getAsString(), attachment));
        return new JsonPrimitive("ok");
    }
}
