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
 * Friendship goes both ways and is kept in the IM too (each side's friend entry). The list
 * answers in FriendBean's fields, newest friend first, paged.
 */
public class FriendArea {

    private final BackendServer backend;
    /** uid to the uids of the user's friends, in the order they became friends. */
    private final Map<Long, Set<Long>> friends = new ConcurrentHashMap<>();

    FriendArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/friend/list", (caller, params, body) -> list(caller, params));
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
}
