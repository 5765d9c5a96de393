// Stands in for the app's server: speed matching (start, cancel), a queue per kind of call in which a man and a woman are matched.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A user who starts a match waits in the queue of its kind ("VIDEO" or "AUDIO") until a user of
 * the other sex starts one too; then both leave the queue as a pair with one call flag. Men pay
 * for the call by the minute (the charge tip); women are told the reward.
 */
public class MatchArea {
    static final int BAD_MATCH_TYPE = 2501;
    static final int VIDEO_PRICE = 20;
    static final int AUDIO_PRICE = 10;

    private final BackendServer backend;
    private final Map<String, List<Long>> queues = new ConcurrentHashMap<>();
    /** uid to the call flag of the match it was given. */
    private final Map<Long, String> matched = new ConcurrentHashMap<>();

    MatchArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/match/start", this::start);
        backend.route("/match/cancel", this::cancel);
    }

    private static String type(JsonObject body) throws BackendServer.Refusal {
        String type = body != null && body.has("match_type") ? body.get("match_type").getAsString() : "";
        if (!type.equals("VIDEO") && !type.equals("AUDIO")) {
            throw new BackendServer.Refusal(BAD_MATCH_TYPE, "match_type is VIDEO or AUDIO");
        }
        return type;
    }

    private static JsonObject text(String text) {
        JsonObject bean = new JsonObject();
        bean.addProperty("text", text);
        return bean;
    }

    private synchronized JsonElement start(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String type = type(body);
        int sex = backend.user(caller).get("sex").getAsInt();
        List<Long> queue = queues.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
        queue.remove(caller);
        matched.remove(caller);
        String flag = UUID.randomUUID().toString();
        Long partner = null;
        for (Long other : queue) {
            if (backend.user(other).get("sex").getAsInt() != sex) {
                partner = other;
                break;
            }
        }
        if (partner != null) {
            queue.remove(partner);
            long man = sex == 1 ? caller : partner;
            flag = connect(man, man == caller ? partner : caller, type);
            matched.put(partner, flag);
            matched.put(caller, flag);
        } else {
            queue.add(caller);
        }
        boolean video = type.equals("VIDEO");
        JsonObject bean = new JsonObject();
        bean.addProperty("match_type", type);
        bean.add("match_title", text(video ? "正在为你匹配视频速配" : "正在为你匹配语音速配"));
        if (sex == 1) {
            bean.addProperty("charge_tip", (video ? VIDEO_PRICE : AUDIO_PRICE) + "钻石/分钟");
        } else {
            bean.add("reward_tip", text("接通后每分钟可得积分"));
        }
        JsonObject videoInfo = new JsonObject();
        videoInfo.addProperty("media_version_type", "NIM_20");
        videoInfo.addProperty("video_flag", matched.getOrDefault(caller, flag));
        bean.add("video_info", videoInfo);
        bean.addProperty("support_close_camera", video);
        bean.add("enable_local_video", body.has("enable_local_video") ? body.get("enable_local_video") : new JsonPrimitive(true));
        return bean;
    }

    private synchronized JsonElement cancel(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        List<Long> queue = queues.get(type(body));
        boolean removed = queue != null && queue.remove(caller);
        return new JsonPrimitive(removed ? "cancelled" : "not matching");
    }

    /**
     * A pair is found: the server makes the man's call to the woman (a match call she accepts at once) and tells both
     * (VIDEO_MATCH_CONNECT ends their matching); the man's app opens the call screen as the caller from
     * VIDEO_MATCH_AUTO_JOIN, valid for a minute. The call's video flag.
     */
    private String connect(long man, long woman, String type) throws BackendServer.Refusal {
        AvChatArea calls = (AvChatArea) backend.calls();
        String flag = calls.createCall(man, woman, type.equals("VIDEO"), "MATCH");
        JsonObject connect = new JsonObject();
        connect.addProperty("match_type", type);
        JsonObject join = new JsonObject();
        join.addProperty("match_type", type);
        join.addProperty("success_type", "MATCH");
        join.addProperty("msg_expire_time", System.currentTimeMillis() + 60_000L);
        JsonObject info = calls.infoFor(man, flag);
        info.addProperty("caller", true);
        join.add("video_info", info);
        for (long uid : new long[]{man, woman}) {
            command(uid, "VIDEO_MATCH_CONNECT", connect);
        }
        command(man, "VIDEO_MATCH_AUTO_JOIN", join);
        return flag;
    }

    private static void command(long uid, String msgType, JsonObject data) {
        JsonObject command = new JsonObject();
        command.addProperty("msg_type", msgType);
        command.add("data", data);
        ImServer.get().sendCustomNotification(null, String.valueOf(uid), command.toString());
    }

    /** Starts a match as the user (as the app's match button does); the user waits or is paired at once. */
    public void start(long uid, String type) throws BackendServer.Refusal {
        JsonObject body = new JsonObject();
        body.addProperty("match_type", type);
        start(uid, Map.of(), body);
    }

    /** The users waiting for a match of the kind, first come first. */
    public List<Long> waiting(String type) {
        return List.copyOf(queues.getOrDefault(type, List.of()));
    }

    /** The call flag of the match the user was given, or null. */
    public String matchOf(long uid) {
        return matched.get(uid);
    }
}
