// Stands in for the app's server, one-to-one chat area: the chat info of a pair, paid messages, intimacy, topic prompts and guides.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A male user who is no friend of the other side pays MESSAGE_PRICE diamonds a message (refused
 * with 6600 when the wallet cannot cover it); a paid message raises the pair's intimacy by one
 * tenth. Images need INTIMACY_FOR_IMAGES. The words the server forbids come with the info.
 */
public class ChatArea {

    public static final int MESSAGE_PRICE = 30;
    public static final int NOT_ENOUGH_DIAMONDS = 6600;
    public static final float INTIMACY_FOR_IMAGES = 2.5f;

    private final BackendServer backend;
    /** "a:b" (a < b) to the pair's intimacy in tenths. */
    private final Map<String, Integer> intimacy = new ConcurrentHashMap<>();
    /** caller to the users the caller has paid a message to. */
    private final Map<Long, Set<Long>> paid = new ConcurrentHashMap<>();
    /** caller to the guide types the caller closed. */
    private final Map<Long, Set<String>> closedGuides = new ConcurrentHashMap<>();
    private final Map<String, Integer> topicNumbers = new ConcurrentHashMap<>();
    private final Map<String, String> forbiddenWords = new ConcurrentHashMap<>(Map.of("微信", "为了保护你的隐私，请不要在聊天中交换联系方式", "QQ", "为了保护你的隐私，请不要在聊天中交换联系方式"));

    ChatArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/chat/info", (caller, params, body) -> info(caller, BackendServer.number(params, "uid", 0)));
        backend.route("/chat/pay_msg", (caller, params, body) -> pay(caller, BackendServer.number(params, "uid", 0)));
        backend.route("/chat/intimacy_check", (caller, params, body) -> intimacyCheck(caller, BackendServer.number(params, "uid", 0)));
        backend.route("/chat/intimacy_dialog", (caller, params, body) -> {
            long uid = BackendServer.number(params, "uid", 0);
            backend.publicInfo(uid);
            JsonObject dialog = new JsonObject();
            dialog.addProperty("intimacy", intimacy(caller, uid));
            return dialog;
        });
        backend.route("/chat/topic_prompt", (caller, params, body) -> {
            long uid = BackendServer.number(params, "uid", 0);
            topicNumbers.put(key(caller, uid), (int) BackendServer.number(params, "number", 0));
            JsonObject prompt = new JsonObject();
            prompt.addProperty("last_number", topicNumbers.get(key(caller, uid)));
            return prompt;
        });
        backend.route("/chat/close_guide", (caller, params, body) -> {
            closedGuides.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet()).add(params.getOrDefault("type", ""));
            return new JsonObject();
        });
    }

    private static String key(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** The pair's intimacy (one decimal). */
    public float intimacy(long a, long b) {
        return intimacy.getOrDefault(key(a, b), 0) / 10f;
    }

    public void setIntimacy(long a, long b, float value) {
        intimacy.put(key(a, b), Math.round(value * 10));
    }

    private boolean friends(long a, long b) {
        return backend.friends() != null && backend.friends().areFriends(a, b);
    }

    private JsonElement info(long caller, long uid) throws BackendServer.Refusal {
        JsonObject user = backend.publicInfo(uid);
        JsonObject me = backend.user(caller);
        JsonObject info = new JsonObject();
        info.add("user", user);
        info.addProperty("friend", friends(caller, uid) ? 1 : 0);
        info.addProperty("friend_apply", backend.friends() != null && backend.friends().requested(caller, uid) ? 1 : 0);
        info.addProperty("intimacy", (int) intimacy(caller, uid));
        boolean online = ImServer.get().isOnline(String.valueOf(uid));
        info.addProperty("online_status", online ? "ONLINE" : "OFFLINE");
        info.addProperty("online_status_desc", online ? "在线" : "离线");
        info.addProperty("has_pay", paid.getOrDefault(caller, Set.of()).contains(uid));
        JsonObject price = new JsonObject();
        price.addProperty("call_audio", user.has("audio_chat_switch") && user.get("audio_chat_switch").getAsBoolean());
        price.addProperty("call_video", user.has("video_chat_switch") && user.get("video_chat_switch").getAsBoolean());
        info.add("chat_price", price);
        JsonArray words = new JsonArray();
        for (Map.Entry<String, String> entry : forbiddenWords.entrySet()) {
            JsonObject group = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(entry.getKey());
            group.add("words", list);
            group.addProperty("tip_text", entry.getValue());
            words.add(group);
        }
        info.add("forbidden_words", words);
        if (!closedGuides.getOrDefault(caller, Set.of()).contains("FIRST_CHAT") && me.get("sex").getAsInt() == 1) {
            JsonObject guide = new JsonObject();
            guide.addProperty("type", "FIRST_CHAT");
            guide.addProperty("title", "打个招呼吧");
            guide.addProperty("text", "从对方的资料聊起更容易得到回复");
            guide.addProperty("desc", "");
            guide.addProperty("schema", "/me/info");
            info.add("chat_guide_info", guide);
        }
        info.add("send_msg_limit", backend.msgLimits().sendMsgLimit(caller));
        return info;
    }

    private JsonElement intimacyCheck(long caller, long uid) throws BackendServer.Refusal {
        backend.publicInfo(uid);
        float value = intimacy(caller, uid);
        JsonObject check = new JsonObject();
        check.addProperty("current_intimacy", value);
        check.addProperty("can_send_img", value >= INTIMACY_FOR_IMAGES);
        check.addProperty("send_img_tip", value >= INTIMACY_FOR_IMAGES ? "" : "亲密度达到" + INTIMACY_FOR_IMAGES + "才能发送图片");
        return check;
    }

    /** A paid message: debits the caller and answers the wallet with the message's id. */
    private JsonElement pay(long caller, long uid) throws BackendServer.Refusal {
        backend.publicInfo(uid);
        JsonObject wallet = new JsonObject();
        if (!friends(caller, uid)) {
            if (backend.wallets.getOrDefault(caller, 0) < MESSAGE_PRICE) {
                throw new BackendServer.Refusal(NOT_ENOUGH_DIAMONDS, "钻石不足，请先充值");
            }
            backend.wallets.merge(caller, -MESSAGE_PRICE, Integer::sum);
            paid.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet()).add(uid);
            intimacy.merge(key(caller, uid), 1, Integer::sum);
        }
        backend.msgLimits().messageSent(caller);
        wallet.addProperty("diamond", backend.wallets.getOrDefault(caller, 0));
        wallet.addProperty("msg_id", UUID.randomUUID().toString());
        return wallet;
    }
}
