// Stands in for the app's server: audio pickup (a voice from another user, when the next pickup shows) and the mystery-people channel.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Picks users of the other sex for the caller from the users the server holds: each pickup and
 * each mystery person is one the caller has not had from that endpoint yet, lowest uid first.
 */
class PickupArea {

    static final int NOTHING_TO_PICK = 2401;
    /** Time between two audio pickups. */
    static final long PICKUP_INTERVAL = 30 * 60 * 1000L;

    private final BackendServer backend;
    /** uid to the uids it picked up audio from, and to the mystery people revealed to it. */
    private final Map<Long, Set<Long>> audioPicked = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> revealed = new ConcurrentHashMap<>();

    PickupArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/pickup/audio_info", this::audioInfo);
        backend.route("/pickup/audio_event", this::audioEvent);
        backend.route("/pickup/mystery_people", this::mysteryPeople);
    }

    /** The next user of the other sex not yet in "had"; it is added there. */
    private JsonObject pick(long caller, Map<Long, Set<Long>> had, String nothingLeft) throws BackendServer.Refusal {
        int sex = backend.user(caller).get("sex").getAsInt();
        Set<Long> seen = had.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet());
        for (Map.Entry<Long, JsonObject> entry : new TreeMap<>(backend.users).entrySet()) {
            int other = entry.getValue().get("sex").getAsInt();
            if (entry.getKey() != caller && other != -1 && other != sex && seen.add(entry.getKey())) {
                return backend.publicInfo(entry.getKey());
            }
        }
        throw new BackendServer.Refusal(NOTHING_TO_PICK, nothingLeft);
    }

    /** A voice picked up: its sender and the voice signature the sender holds, if any. */
    private JsonElement audioInfo(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject user = pick(caller, audioPicked, "暂时没有可以捡的语音");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"uid", "nick_name", "avatar"}) {
            info.add(key, user.get(key));
        }
        if (user.has("voice_sign")) {
            info.add("voice_url", user.getAsJsonObject("voice_sign").get("url"));
            info.add("duration", user.getAsJsonObject("voice_sign").get("duration"));
        }
        return info;
    }

    /** An audio pickup was shown: the next one shows PICKUP_INTERVAL later. */
    private JsonElement audioEvent(long caller, Map<String, String> params, JsonObject body) {
        JsonObject result = new JsonObject();
        result.addProperty("next_show_time", System.currentTimeMillis() + PICKUP_INTERVAL);
        return result;
    }

    private JsonElement mysteryPeople(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject user = pick(caller, revealed, "暂时没有神秘人");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"uid", "nick_name", "avatar", "sex", "age"}) {
            if (user.has(key)) {
                info.add(key, user.get(key));
            }
        }
        return info;
    }
}
