// Stands in for the app's server, family members area: roles, mutes, invitations, join applications, the profile and the wealth records of GroupArea's families.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A member's role is OWNER (the family's owner), ADMIN (a vice-leader the owner named), MEMBER or, for
 * anyone else, NONE. The owner names vice-leaders; the owner acts on anyone, a vice-leader on plain members
 * only (mute, put out, answer applications). Vice-leaders and the muted are kept in the family itself
 * (GroupArea's "managers" and "muted"), where its chat reads them. Rows are in GroupMemberBean's and
 * FamilyApplyBean's fields.
 * An application waits with apply_for_type 3 and takes the answer's type (1 agreed, the user joins; 0 refused).
 */
public class GroupMemberArea {

    public static final int NOT_ALLOWED = 4003;
    public static final int ALREADY = 4007;
    private static final int WAITING = 3;
    private static final int LEVEL_STEP = 1000;
    private static final int PROFILE_MEMBERS = 9;
    private final BackendServer backend;
    private final Map<Long, Set<Long>> quiet = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> applications = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> invitations = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> wealth = new ConcurrentHashMap<>();

    GroupMemberArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/group/member/list", (caller, params, body) -> BackendServer.page(rows(id(params)), params));
        backend.route("/group/member/all", (caller, params, body) -> all(params));
        backend.route("/group/member/kick", this::kick);
        backend.route("/group/member/mute", this::mute);
        backend.route("/group/member/manager", this::manager);
        backend.route("/group/invite/list", (caller, params, body) -> inviteList(caller, params));
        backend.route("/group/invite", this::invite);
        backend.route("/group/apply", this::apply);
        backend.route("/group/apply/list", this::applyList);
        backend.route("/group/apply/handle", this::handle);
        backend.route("/group/profile", this::profile);
        backend.route("/group/mute_message", this::muteMessage);
        backend.route("/group/exit", this::exit);
        backend.route("/group/disband", this::disband);
        backend.route("/group/wealth_flow", (caller, params, body) -> BackendServer.page(reversed(list(wealth, id(params))), params));
    }

    private GroupArea groups() {
        return backend.groups();
    }

    private static long id(Map<String, String> params) throws BackendServer.Refusal {
        return BackendServer.number(params, "group_id", 0);
    }

    private static <T> List<T> list(Map<Long, List<T>> map, long id) {
        return map.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
    }

    private static Set<Long> set(Map<Long, Set<Long>> map, long id) {
        return map.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
    }

    private static List<JsonObject> reversed(List<JsonObject> rows) {
        List<JsonObject> copy = new ArrayList<>(rows);
        java.util.Collections.reverse(copy);
        return copy;
    }

    /** The user's role in the family: OWNER, ADMIN, MEMBER or NONE. */
    public String role(long id, long uid) throws BackendServer.Refusal {
        if (groups().group(id).get("owner").getAsLong() == uid) {
            return "OWNER";
        }
        if (!groups().members(id).contains(uid)) {
            return "NONE";
        }
        return has(id, "managers", uid) ? "ADMIN" : "MEMBER";
    }

    /** A person as the member lists show one: uid, nick, avatar, sex and age. */
    private JsonObject person(long uid) throws BackendServer.Refusal {
        JsonObject user = backend.publicInfo(uid);
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.add("nick", user.get("nick_name"));
        row.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
        row.add("sex", user.get("sex"));
        row.addProperty("age", user.has("age") ? user.get("age").getAsInt() : 0);
        return row;
    }

    private JsonObject row(long id, long uid) throws BackendServer.Refusal {
        String role = role(id, uid);
        JsonObject row = person(uid);
        row.addProperty("isOwner", role.equals("OWNER"));
        row.addProperty("isManager", role.equals("ADMIN"));
        row.addProperty("muted", has(id, "muted", uid));
        row.addProperty("type", role);
        row.addProperty("typeTitle", role.equals("OWNER") ? "族长" : role.equals("ADMIN") ? "副族长" : "");
        row.add("tags", new JsonArray());
        return row;
    }

    /** Whether the uid is in the family's list (GroupArea's "managers" or "muted"). */
    private boolean has(long id, String list, long uid) throws BackendServer.Refusal {
        return groups().group(id).getAsJsonArray(list).contains(new JsonPrimitive(uid));
    }

    /** Puts the uid into the family's list or takes it out. */
    private void mark(long id, String list, long uid, boolean in) throws BackendServer.Refusal {
        JsonArray uids = groups().group(id).getAsJsonArray(list);
        synchronized (uids) {
            uids.remove(new JsonPrimitive(uid));
            if (in) {
                uids.add(uid);
            }
        }
    }

    /** The applications waiting, as the family's chat shows its leaders (GroupArea's "apply_number"). */
    private void countWaiting(long id) throws BackendServer.Refusal {
        groups().group(id).addProperty("apply_number", list(applications, id).stream()
                .filter(application -> application.get("apply_for_type").getAsInt() == WAITING).count());
    }

    /** The members' rows: the owner, the vice-leaders, then the others in the order they joined. */
    public List<JsonObject> rows(long id) throws BackendServer.Refusal {
        List<JsonObject> rows = new ArrayList<>();
        for (long uid : groups().members(id)) {
            rows.add(row(id, uid));
        }
        rows.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        return rows;
    }

    private static int rank(JsonObject row) {
        return row.get("isOwner").getAsBoolean() ? 0 : row.get("isManager").getAsBoolean() ? 1 : 2;
    }

    /** A family named by its id or by its IM team's id. */
    private JsonElement all(Map<String, String> params) throws BackendServer.Refusal {
        String team = params.getOrDefault("team_id", "");
        for (JsonObject group : groups().groups()) {
            if (group.get("group_im_id").getAsString().equals(team) || group.get("group_id").getAsString().equals(team)) {
                JsonArray rows = new JsonArray();
                rows(group.get("group_id").getAsLong()).forEach(rows::add);
                return rows;
            }
        }
        throw new BackendServer.Refusal(GroupArea.NO_SUCH_GROUP, "no such family");
    }

    /** The caller may act on the member: the owner on anyone else, a vice-leader on plain members. */
    private long target(long caller, Map<String, String> params) throws BackendServer.Refusal {
        long id = id(params);
        long uid = BackendServer.number(params, "uid", 0);
        String mine = role(id, caller);
        String theirs = role(id, uid);
        boolean allowed = uid != caller && !theirs.equals("NONE")
                && (mine.equals("OWNER") || mine.equals("ADMIN") && theirs.equals("MEMBER"));
        if (!allowed) {
            throw new BackendServer.Refusal(NOT_ALLOWED, "not allowed");
        }
        return uid;
    }

    private JsonElement kick(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        long uid = target(caller, params);
        groups().removeMember(id, uid);
        mark(id, "managers", uid, false);
        mark(id, "muted", uid, false);
        return null;
    }

    private JsonElement mute(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        long uid = target(caller, params);
        mark(id, "muted", uid, Boolean.parseBoolean(params.get("mute")));
        return null;
    }

    private JsonElement manager(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        long uid = target(caller, params);
        if (!role(id, caller).equals("OWNER")) {
            throw new BackendServer.Refusal(NOT_ALLOWED, "only the owner names vice-leaders");
        }
        mark(id, "managers", uid, Boolean.parseBoolean(params.get("add")));
        return null;
    }

    /** The caller's friends, or (is_friends false) the others of their one-to-one chats. */
    private JsonElement inviteList(long caller, Map<String, String> params) throws BackendServer.Refusal {
        List<Long> uids = new ArrayList<>();
        if (Boolean.parseBoolean(params.get("is_friends"))) {
            for (long uid : backend.users.keySet()) {
                if (backend.friends().areFriends(caller, uid)) {
                    uids.add(uid);
                }
            }
        } else {
            for (RecentContact contact : ImServer.get().recentContacts(String.valueOf(caller))) {
                if (contact.getSessionType() == SessionTypeEnum.P2P && backend.users.containsKey(parse(contact.getContactId()))) {
                    uids.add(parse(contact.getContactId()));
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (long uid : uids) {
            rows.add(person(uid));
        }
        return rows;
    }

    private static long parse(String account) {
        try {
            return Long.parseLong(account);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A member invites a user who is not in the family yet. */
    private JsonElement invite(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        long uid = BackendServer.number(params, "uid", 0);
        backend.user(uid);
        if (role(id, caller).equals("NONE")) {
            throw new BackendServer.Refusal(NOT_ALLOWED, "only members invite");
        }
        if (!role(id, uid).equals("NONE")) {
            throw new BackendServer.Refusal(ALREADY, "already in the family");
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("uid", uid);
        invitation.addProperty("inviter", caller);
        list(invitations, id).add(invitation);
        return null;
    }

    /** The invitations sent for the family, oldest first ({uid, inviter}). */
    public List<JsonObject> invitations(long id) {
        return new ArrayList<>(list(invitations, id));
    }

    private JsonObject waiting(long id, long uid) {
        for (JsonObject application : list(applications, id)) {
            if (application.get("uid").getAsLong() == uid && application.get("apply_for_type").getAsInt() == WAITING) {
                return application;
            }
        }
        return null;
    }

    /** The caller applies to join (invite_uid: who invited them, if anyone). */
    private JsonElement apply(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        return apply(id(params), caller, BackendServer.number(params, "invite_uid", 0));
    }

    /** A user applies to join the family, as the join button does. */
    public JsonObject apply(long id, long uid, long inviteUid) throws BackendServer.Refusal {
        if (!role(id, uid).equals("NONE") || waiting(id, uid) != null) {
            throw new BackendServer.Refusal(ALREADY, "already in the family or waiting");
        }
        JsonObject user = backend.publicInfo(uid);
        JsonObject application = new JsonObject();
        application.addProperty("uid", uid);
        application.add("nick", user.get("nick_name"));
        application.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
        application.add("sex", user.get("sex"));
        application.addProperty("apply_for_type", WAITING);
        application.addProperty("invite_uid", inviteUid);
        application.add("tags", new JsonArray());
        list(applications, id).add(application);
        countWaiting(id);
        return application;
    }

    private void requireLeader(long id, long caller) throws BackendServer.Refusal {
        String role = role(id, caller);
        if (!role.equals("OWNER") && !role.equals("ADMIN")) {
            throw new BackendServer.Refusal(NOT_ALLOWED, "only the owner and vice-leaders see applications");
        }
    }

    private JsonElement applyList(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        requireLeader(id, caller);
        return BackendServer.page(reversed(list(applications, id)), params);
    }

    private JsonElement handle(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        requireLeader(id, caller);
        long uid = BackendServer.number(params, "uid", 0);
        int type = (int) BackendServer.number(params, "type", -1);
        JsonObject application = waiting(id, uid);
        if (application == null || type != 0 && type != 1) {
            throw new BackendServer.Refusal(GroupArea.BAD_GROUP, "no such application waits");
        }
        if (type == 1) {
            groups().addMember(id, uid);
        }
        application.addProperty("apply_for_type", type);
        countWaiting(id);
        return new JsonPrimitive(type == 1 ? "agreed" : "refused");
    }

    private JsonElement profile(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        JsonObject group = groups().group(id);
        List<JsonObject> rows = rows(id);
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"group_id", "group_name", "group_cover", "group_desc", "group_im_id", "group_tags"}) {
            profile.add(key, group.get(key));
        }
        profile.addProperty("member_count", rows.size());
        JsonArray members = new JsonArray();
        rows.stream().limit(PROFILE_MEMBERS).forEach(members::add);
        profile.add("members", members);
        String role = role(id, caller);
        profile.addProperty("my_type", role);
        profile.addProperty("mute_message", set(quiet, id).contains(caller));
        profile.addProperty("applied", waiting(id, caller) != null);
        profile.add("voice_rooms", new JsonArray());
        long total = 0;
        for (JsonObject record : list(wealth, id)) {
            total += record.get("amount").getAsLong();
        }
        JsonObject wealthInfo = new JsonObject();
        wealthInfo.addProperty("wealth", String.valueOf(total));
        wealthInfo.addProperty("explanation", "家族财富为成员在家族内送出礼物的钻石总数");
        profile.add("wealth", wealthInfo);
        JsonObject reputation = new JsonObject();
        reputation.addProperty("total_reputation", String.valueOf(total));
        reputation.addProperty("current_level", "Lv" + (total / LEVEL_STEP + 1));
        reputation.addProperty("next_level", "Lv" + (total / LEVEL_STEP + 2));
        reputation.addProperty("current_reputation", total % LEVEL_STEP);
        reputation.addProperty("need_reputation", LEVEL_STEP);
        reputation.addProperty("explanation", "每1000声望升一级");
        profile.add("reputation", reputation);
        profile.addProperty("data_link", "");
        return profile;
    }

    private JsonElement muteMessage(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        if (role(id, caller).equals("NONE")) {
            throw new BackendServer.Refusal(NOT_ALLOWED, "not a member");
        }
        if (Boolean.parseBoolean(params.get("mute"))) {
            set(quiet, id).add(caller);
        } else {
            set(quiet, id).remove(caller);
        }
        return null;
    }

    private JsonElement exit(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        String role = role(id, caller);
        if (role.equals("OWNER") || role.equals("NONE")) {
            throw new BackendServer.Refusal(NOT_ALLOWED, "the owner disbands, others leave");
        }
        groups().removeMember(id, caller);
        mark(id, "managers", caller, false);
        return null;
    }

    private JsonElement disband(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long id = id(params);
        if (!role(id, caller).equals("OWNER")) {
            throw new BackendServer.Refusal(GroupArea.NOT_OWNER, "only the owner disbands the family");
        }
        groups().disband(id);
        return null;
    }

    /** A member's wealth record (a gift sent in the family): amount diamonds, under title. */
    public void recordWealth(long id, long uid, long amount, String title) throws BackendServer.Refusal {
        groups().group(id);
        JsonObject record = new JsonObject();
        record.addProperty("uid", uid);
        record.addProperty("amount", amount);
        record.addProperty("flow_title", title);
        record.addProperty("flow_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        record.addProperty("flow_amount_tip", "+" + amount);
        list(wealth, id).add(record);
    }
}
