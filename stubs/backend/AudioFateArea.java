// Stands in for the app's server, audio-fate area: voice recordings on scenes, recommended to the other sex page by page, and the chats started from them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A recording is kept with its owner, scene, clip URL and length. The recommendation shows the
 * recordings of users of the other sex (all but the caller's own for a caller without sex), newest
 * first, of the scene asked for (0: the default, the first scene), 10 a page.
 */
public class AudioFateArea {
    private static final String[][] SCENES = {{"1", "日常问候"}, {"2", "晚安故事"}, {"3", "唱首歌"}};

    private final BackendServer backend;
    private final AtomicLong nextId = new AtomicLong(1);
    private final List<JsonObject> records = new CopyOnWriteArrayList<>();
    private final List<long[]> chats = new CopyOnWriteArrayList<>();

    AudioFateArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/audio_fate/recommend", (caller, params, body) -> recommend(caller, params));
        backend.route("/audio_fate/report_chat", (caller, params, body) -> reportChat(caller, body));
    }

    /** Keeps the user's recording on the scene (the upload of a recording, whose screen is outside the build); its id. */
    public long record(long uid, long sceneId, String voiceUrl, long durationMs) throws BackendServer.Refusal {
        backend.user(uid);
        JsonObject record = new JsonObject();
        record.addProperty("record_id", nextId.getAndIncrement());
        record.addProperty("uid", uid);
        record.addProperty("scene_id", sceneId);
        record.addProperty("voice_url", voiceUrl);
        record.addProperty("duration_ms", durationMs);
        records.add(0, record);
        return record.get("record_id").getAsLong();
    }

    /** The chats reported: {caller, record id, owner uid} each. */
    public List<long[]> chats() {
        return chats;
    }

    private static JsonObject scene(int index) {
        JsonObject scene = new JsonObject();
        scene.addProperty("id", Long.parseLong(SCENES[index][0]));
        scene.addProperty("name", SCENES[index][1]);
        return scene;
    }

    private JsonElement recommend(long caller, Map<String, String> params) throws BackendServer.Refusal {
        long sceneId = BackendServer.number(params, "scene_id", 0);
        if (sceneId == 0) {
            sceneId = Long.parseLong(SCENES[0][0]);
        }
        int sex = backend.users.get(caller).get("sex").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : records) {
            long uid = record.get("uid").getAsLong();
            int other = backend.users.get(uid).get("sex").getAsInt();
            if (uid != caller && record.get("scene_id").getAsLong() == sceneId && (sex == -1 || other != sex)) {
                JsonObject row = record.deepCopy();
                row.add("user_info", backend.publicInfo(uid));
                rows.add(row);
            }
        }
        JsonObject page = BackendServer.page(rows, params);
        JsonArray scenes = new JsonArray();
        for (int i = 0; i < SCENES.length; i++) {
            scenes.add(scene(i));
        }
        page.add("topic_items", scenes);
        page.add("default_topic", scene(0));
        page.addProperty("auto_play", true);
        page.addProperty("animation_start_seconds", 5);
        return page;
    }

    private JsonElement reportChat(long caller, JsonObject body) throws BackendServer.Refusal {
        long recordId = body.has("record_id") ? body.get("record_id").getAsLong() : 0;
        JsonObject record = records.stream().filter(r -> r.get("record_id").getAsLong() == recordId).findFirst()
                .orElseThrow(() -> new BackendServer.Refusal(404, "录音不存在"));
        chats.add(new long[]{caller, recordId, record.get("uid").getAsLong()});
        return new JsonPrimitive("ok");
    }
}
