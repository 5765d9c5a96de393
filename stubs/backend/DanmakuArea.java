// Stands in for the app's server: danmaku (short public messages of a kind) for the speed match; only school-authenticated users publish, a few a day.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A danmaku is answered in the body's own status: 1000 published (with the settings now: the kinds
 * and what is left today), 6101 school authentication needed, 7101 nothing left today, 4001 a
 * content or kind that does not fit.
 */
public class DanmakuArea {
    static final int PUBLISHED = 1000;
    static final int SCHOOL_AUTH_NEEDED = 6101;
    static final int NONE_LEFT_TODAY = 7101;
    static final int NOT_FITTING = 4001;
    static final int DAILY_TIMES = 3;
    private static final String[] KINDS = {"求连麦", "找搭子", "树洞"};

    private final BackendServer backend;
    private final List<JsonObject> danmakus = new CopyOnWriteArrayList<>();
    /** "uid:date" to how many were published that day. */
    private final Map<String, Integer> published = new ConcurrentHashMap<>();

    DanmakuArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/danmaku/create", this::create);
        backend.route("/app/init", (caller, params, body) -> settings(caller));
    }

    private static JsonObject answer(int status, String desc, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("desc", desc);
        answer.add("data", data);
        return answer;
    }

    /** The settings as the app keeps them, for the user today. */
    public JsonObject settings(long uid) {
        JsonArray kinds = new JsonArray();
        for (int i = 0; i < KINDS.length; i++) {
            JsonObject kind = new JsonObject();
            kind.addProperty("id", i + 1);
            kind.addProperty("name", KINDS[i]);
            kinds.add(kind);
        }
        JsonObject info = new JsonObject();
        info.addProperty("daily_rsb_times", DAILY_TIMES - published.getOrDefault(uid + ":" + LocalDate.now(), 0));
        info.add("barrage_types", kinds);
        return info;
    }

    private synchronized JsonElement create(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject user = backend.user(caller);
        String content = body.has("content") ? body.get("content").getAsString() : "";
        long type = body.has("type") ? body.get("type").getAsLong() : 0;
        if (content.length() < 5 || content.length() > 50 || type < 1 || type > KINDS.length) {
            return answer(NOT_FITTING, "弹幕内容为5-50个字，并选择类型", null);
        }
        if (user.get("school_auth_status").getAsInt() != 2) {
            return answer(SCHOOL_AUTH_NEEDED, "完成学校认证后才能发布弹幕", null);
        }
        String today = caller + ":" + LocalDate.now();
        if (published.getOrDefault(today, 0) >= DAILY_TIMES) {
            return answer(NONE_LEFT_TODAY, "今日发布次数已用完", null);
        }
        published.merge(today, 1, Integer::sum);
        JsonObject danmaku = new JsonObject();
        danmaku.addProperty("uid", caller);
        danmaku.addProperty("type", type);
        danmaku.addProperty("content", content);
        danmakus.add(danmaku);
        return answer(PUBLISHED, "", settings(caller));
    }

    /** Every danmaku published, oldest first: {uid, type, content}. */
    public List<JsonObject> danmakus() {
        return List.copyOf(danmakus);
    }
}
