// Stands in for the app's server: the calls area (the media token of a call for a user); a new backend starts a new call world (CallServer is reset).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A media token is issued to a signed-in user for itself only, for one call (its video flag); the
 * same user and call get the same token again.
 */
public class CallArea {
    static final int NOT_YOUR_UID = 2401;
    static final int NO_CALL = 2402;

    /** "uid:video_flag" to the token issued. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    CallArea(BackendServer backend) {
        CallServer.get().reset();
        backend.route("/call/token", this::token);
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private JsonElement token(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String uid = text(body, "uid");
        if (!uid.equals(String.valueOf(caller))) {
            throw new BackendServer.Refusal(NOT_YOUR_UID, "token for another user");
        }
        String flag = text(body, "video_flag");
        if (flag.isEmpty()) {
            throw new BackendServer.Refusal(NO_CALL, "video_flag missing");
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", tokens.computeIfAbsent(uid + ":" + flag, k -> UUID.randomUUID().toString()));
        return result;
    }

    /** The token issued to the user for the call, or null. */
    public String issued(long uid, String videoFlag) {
        return tokens.get(uid + ":" + videoFlag);
    }
}
