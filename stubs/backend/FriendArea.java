// Stands in for the app's server, friends area: who is friends with whom, and each user's friends list.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Friendship goes both ways and is kept in the IM too (each side's friend entry); it comes of a
 * request from each side (friend/add). The list
 * answers in FriendBean's fields, newest friend first, paged.
 */
public class FriendArea {

    private final BackendServer backend;
    /** uid to the uids the user asked to be friends with, still waiting. */
    private final Map<Long, Set<Long>> requests = new ConcurrentHashMap<>();
    /** uid to the uids of the user's friends, in the order they became friends. */
    private final Map<Long, Set<Long>> friends = new ConcurrentHashMap<>();

    FriendArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/friend/list", (caller, params, body) -> list(caller, params));
        backend.route("/friend/add", (caller, params, body) -> add(caller, BackendServer.number(params, "uid", 0)));
    }

    /** Makes the two users friends. */
    public void makeFriends(long a, long b) {
        friends.computeIfAbsent(a, k -> ConcurrentHashMap.newKeySet()).add(b);
        friends.computeIfAbsent(b, k -> ConcurrentHashMap.newKeySet()).add(a);
        ImServer.get().setFriend(String.valueOf(a), String.valueOf(b), "");
        ImServer.get().setFriend(String.valueOf(b), String.valueOf(a), "");
    }

    public boolean areFriends(long a, long b) {
        return friends.getOrDefault(a, Set.of()).contains(b);
    }

    private JsonElement list(long caller, Map<String, String> params) throws BackendServer.Refusal {
        List<JsonObject> rows = new ArrayList<>();
        for (long uid : friends.getOrDefault(caller, Set.of())) {
            JsonObject user = backend.publicInfo(uid);
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("accid", String.valueOf(uid));
            row.add("nick_name", user.get("nick_name"));
            row.add("sex", user.get("sex"));
            row.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
            row.addProperty("status", ImServer.get().isOnline(String.valueOf(uid)) ? "ONLINE" : "OFFLINE");
            rows.add(0, row);
        }
        return BackendServer.page(rows, params);
    }

    /** A friend request: the two become friends when the other side asked too, else the request waits. */
    private JsonElement add(long caller, long uid) throws BackendServer.Refusal {
        backend.publicInfo(uid);
        if (uid == caller) {
            throw new BackendServer.Refusal(4001, "不能添加自己为好友");
        }
        boolean friends = areFriends(caller, uid) || requested(uid, caller);
        if (friends) {
            requests.getOrDefault(uid, Set.of()).remove(caller);
            makeFriends(caller, uid);
        } else {
            requests.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet()).add(uid);
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_friend", friends);
        return result;
    }

    /** Whether from asked to be to's friend and waits. */
    public boolean requested(long from, long to) {
        return requests.getOrDefault(from, Set.of()).contains(to);
    }
}
