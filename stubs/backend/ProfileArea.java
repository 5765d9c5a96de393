// Part of the backend replacement: user profiles (what the profile screen shows), likes and accosts (pick-ups).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A profile is the user's public info, whether the user is signed in to the IM, the caller's relation to
 * the user (likes both ways, an accost already made) and what the other areas hold for the user: the
 * trends (TrendArea), the gift wall, guard and garage (MineArea).
 */
public class ProfileArea {
    private final BackendServer backend;
    /** uid to the uids it likes, and to the uids it has accosted. */
    private final Map<Long, Set<Long>> likes = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> pickUps = new ConcurrentHashMap<>();

    ProfileArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/user/profile", this::profile);
        backend.route("/user/like", this::like);
        backend.route("/user/pick_up", this::pickUp);
    }

    public boolean likes(long uid, long target) {
        return likes.getOrDefault(uid, Set.of()).contains(target);
    }

    private JsonElement profile(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "target_uid", caller);
        JsonObject profile = new JsonObject();
        profile.add("user_info", backend.publicInfo(uid));
        profile.addProperty("online", ImServer.get().isOnline(String.valueOf(uid)));
        profile.add("relation", relation(caller, uid));
        backend.trends().addToProfile(uid, caller, profile);
        backend.mine().addToProfile(uid, profile);
        return profile;
    }

    private JsonObject relation(long caller, long uid) {
        boolean mine = likes(caller, uid);
        JsonObject relation = new JsonObject();
        relation.addProperty("like_status", mine ? (likes(uid, caller) ? 2 : 1) : 0);
        relation.addProperty("like", mine);
        relation.addProperty("pick_up", pickUps.getOrDefault(caller, Set.of()).contains(uid));
        return relation;
    }

    /** like 1 likes target_uid, like 0 takes the like back; answers the new like_status. */
    private JsonElement like(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long target = BackendServer.number(params, "target_uid", 0);
        backend.user(target);
        Set<Long> mine = likes.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet());
        if (BackendServer.number(params, "like", 1) == 1) {
            mine.add(target);
        } else {
            mine.remove(target);
        }
        JsonObject status = new JsonObject();
        status.add("like_status", relation(caller, target).get("like_status"));
        return status;
    }

    private JsonElement pickUp(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long target = BackendServer.number(params, "target_uid", 0);
        backend.user(target);
        pickUps.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet()).add(target);
        return new JsonObject();
    }
}
