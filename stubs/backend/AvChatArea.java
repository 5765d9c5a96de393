// Stands in for the app's server: one-to-one calls (a call's information for each side, the accept check, the call's steps, heartbeat, end and rating, snapshot checks) beside CallArea's tokens.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A call joins a caller and a callee under one video flag. Each side asks for the call by its flag and sees the
 * other side; the man pays by the minute (MatchArea's prices) and is told so; a man whose diamonds fall short of a
 * minute must recharge before accepting. A connected call that ends asks both sides for a rating.
 */
public class AvChatArea extends CallArea {
    static final int NO_SUCH_CALL = 2403;
    static final int NOT_IN_CALL = 2404;
    static final int NO_RED_PACK = 2405;

    private final BackendServer backend;
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    /** One call: its two sides, its kind and what each side reported. */
    private static class Call {
        long caller;
        long callee;
        boolean video;
        String scene;
        boolean connected;
        String finishType;
        boolean violation;
        final List<String> actions = new CopyOnWriteArrayList<>();

        long other(long uid) {
            return uid == caller ? callee : caller;
        }
    }

    AvChatArea(BackendServer backend) {
        super(backend);
        this.backend = backend;
        backend.route("/call/create", this::create);
        backend.route("/call/info", this::info);
        backend.route("/call/accept_check", this::acceptCheck);
        backend.route("/call/action", this::action);
        backend.route("/call/end", this::end);
        backend.route("/call/match_result", this::matchResult);
        backend.route("/call/red_pack", this::redPack);
        backend.route("/call/snapshot", this::snapshot);
        backend.route("/call/rate", this::rate);
        backend.route("/emoticon/list", this::emoticons);
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private Call call(JsonObject body, long uid) throws BackendServer.Refusal {
        Call call = calls.get(text(body, "video_flag"));
        if (call == null) {
            throw new BackendServer.Refusal(NO_SUCH_CALL, "no such call");
        }
        if (uid != call.caller && uid != call.callee) {
            throw new BackendServer.Refusal(NOT_IN_CALL, "not in this call");
        }
        return call;
    }

    private int price(Call call) {
        return call.video ? MatchArea.VIDEO_PRICE : MatchArea.AUDIO_PRICE;
    }

    private boolean pays(long uid) throws BackendServer.Refusal {
        return backend.user(uid).get("sex").getAsInt() == 1;
    }

    /** Whether the user pays for the call and has less than a minute of it. */
    private boolean mustRecharge(Call call, long uid) throws BackendServer.Refusal {
        return pays(uid) && backend.wallets.getOrDefault(uid, 0) < price(call);
    }

    /** A call from the asker to uid; answered as the caller sees it. */
    private JsonElement create(long uid, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long callee = body != null && body.has("uid") ? body.get("uid").getAsLong() : 0L;
        if (callee == uid) {
            throw new BackendServer.Refusal(NOT_IN_CALL, "cannot call oneself");
        }
        backend.user(callee);
        String flag = createCall(uid, callee, body.has("is_video") && body.get("is_video").getAsBoolean(), text(body, "from"));
        JsonObject ask = new JsonObject();
        ask.addProperty("video_flag", flag);
        return info(uid, params, ask);
    }

    private JsonElement info(long uid, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String flag = text(body, "video_flag");
        Call call = call(body, uid);
        JsonObject other = backend.publicInfo(call.other(uid));
        JsonObject info = new JsonObject();
        info.add("target_user", other);
        info.addProperty("video_flag", flag);
        info.addProperty("chat_type", call.video ? "VIDEO" : "AUDIO");
        info.addProperty("video_scene", call.scene);
        info.addProperty("media_version_type", "NIM_20");
        info.addProperty("support_close_camera", call.video);
        info.addProperty("heart_beat_interval", 30);
        info.addProperty("snapshot_report", call.video ? 1 : 0);
        JsonArray policy = new JsonArray();
        JsonArray window = new JsonArray();
        window.add(0);
        window.add(3600);
        window.add(60);
        policy.add(window);
        info.add("snapshot_report_policy", policy);
        if (pays(uid)) {
            info.addProperty("charge_tip", price(call) + "钻石/分钟");
        }
        info.addProperty("show_charge_dialog", uid == call.callee && mustRecharge(call, uid));
        // A match call is taken at once by the side it was made to.
        info.addProperty("auto_accept", uid == call.callee && "MATCH".equals(call.scene));
        if ("PICKUP".equals(call.scene)) {
            // A call from the pickup channel shows the other side's page: their picture as the background.
            info.add("bg_img_url", other.get("avatar"));
        }
        return info;
    }

    private JsonElement acceptCheck(long uid, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        Call call = call(body, uid);
        JsonObject result = new JsonObject();
        result.addProperty("show_charge_dialog", mustRecharge(call, uid));
        return result;
    }

    private JsonElement action(long uid, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        Call call = call(body, uid);
        String action = text(body, "action");
        call.actions.add(uid + ":" + action);
        if (action.equals("CONNECT")) {
            call.connected = true;
        }
        return new JsonPrimitive(action);
    }

    private JsonElement end(long uid, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        Call call = call(body, uid);
        call.actions.add(uid + ":END");
        if (call.finishType == null) {
            call.finishType = text(body, "finish_type");
        }
        JsonObject result = new JsonObject();
        if (call.connected) {
            JsonObject rating = new JsonObject();
            rating.addProperty("title", "本次通话体验如何？");
            rating.addProperty("reward_tip", "评价获得2钻石");
            rating.addProperty("thanks_tip", "感谢反馈");
            rating.addProperty("countdown", 15);
            JsonArray options = new JsonArray();
            for (String[] answer : new String[][]{{"很好", "good"}, {"一般", "normal"}, {"不好", "bad"}}) {
                JsonObject option = new JsonObject();
                option.addProperty("text", answer[0]);
                option.addProperty("flag", answer[1]);
                options.add(option);
            }
            rating.add("items", options);
            result.add("rating_info", rating);
        }
        return result;
    }

    private JsonElement matchResult(long uid, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        Call call = calls.get(text(body, "video_flag"));
        if (call != null) {
            call.actions.add(uid + ":" + text(body, "result"));
        }
        return new JsonPrimitive(text(body, "result"));
    }

    private JsonElement redPack(long uid, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        call(body, uid);
        throw new BackendServer.Refusal(NO_RED_PACK, "no red packet to claim");
    }

    private JsonElement snapshot(long uid, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        Call call = call(body, uid);
        call.actions.add(uid + ":SNAPSHOT");
        JsonObject result = new JsonObject();
        result.addProperty("result_code", call.violation ? 7 : 0);
        return result;
    }

    private JsonElement rate(long uid, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        Call call = call(body, uid);
        call.actions.add(uid + ":RATE " + text(body, "rating"));
        return new JsonPrimitive(text(body, "rating"));
    }

    private JsonElement emoticons(long uid, Map<String, String> params, JsonObject body) {
        JsonArray list = new JsonArray();
        for (String name : new String[]{"微笑", "爱心", "点赞", "鼓掌"}) {
            JsonObject emoticon = new JsonObject();
            emoticon.addProperty("name", name);
            emoticon.addProperty("icon_url", backend.picture("emoticon_" + name));
            list.add(emoticon);
        }
        JsonObject result = new JsonObject();
        result.add("emoticon_info", list);
        return result;
    }

    /** A new call from caller to callee (as the app's call button asks the server for one); its video flag. */
    public String createCall(long caller, long callee, boolean video, String scene) {
        Call call = new Call();
        call.caller = caller;
        call.callee = callee;
        call.video = video;
        call.scene = scene;
        String flag = UUID.randomUUID().toString();
        calls.put(flag, call);
        return flag;
    }

    /** What the sides reported of the call, "uid:ACTION" in order. */
    public List<String> actions(String flag) {
        Call call = calls.get(flag);
        return call == null ? List.of() : List.copyOf(call.actions);
    }

    /** How the call ended (the first side's finish type), or null while it goes on. */
    public String finishType(String flag) {
        Call call = calls.get(flag);
        return call == null ? null : call.finishType;
    }

    /** The server's picture check found the call breaking the rules: its next snapshot checks answer 7. */
    public void flagViolation(String flag) {
        Call call = calls.get(flag);
        if (call != null) {
            call.violation = true;
        }
    }

    /** The call's information as the user sees it. */
    JsonObject infoFor(long uid, String flag) throws BackendServer.Refusal {
        JsonObject ask = new JsonObject();
        ask.addProperty("video_flag", flag);
        return info(uid, Map.of(), ask).getAsJsonObject();
    }
}
