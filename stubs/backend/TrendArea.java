// Stands in for the app's server, trend area: users' trends (posts) with their media, praises, comments, paid unlocks, greetings (pick-ups), deletion and reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the trends newest first. Each trend is answered as the caller sees it: whether the caller
 * praised it, has unlocked it (a paid trend, fee 1) and greeted its author. A praise or a comment
 * by another account is recorded in the owner's interaction list. Unlocking a paid trend and
 * greeting an author take their price from the caller's diamonds; without enough, they are refused.
 */
public class TrendArea {

    public static final int NO_SUCH_TREND = 2501;
    public static final int EMPTY_TREND = 2502;
    public static final int NOT_ENOUGH_DIAMONDS = 2503;
    public static final int NOT_OWNER = 2504;
    public static final int ALREADY_PRAISED = 2505;
    public static final int TREND_UNLOCK_PRICE = 20;
    public static final int PICK_UP_PRICE = 10;
    static final int RECENT_TRENDS = 4;

    private final BackendServer backend;
    private final AtomicLong nextId = new AtomicLong(1);
    /** The trends, newest first, as posted: id, uid, content, fee, resource_list, create_time. */
    private final List<JsonObject> trends = new CopyOnWriteArrayList<>();
    /** trend id to the uids that praised it, to its comments and to the uids that unlocked it. */
    private final Map<Long, Set<Long>> praises = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> comments = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> unlocked = new ConcurrentHashMap<>();
    /** uid to the uids it greeted. */
    private final Map<Long, Set<Long>> pickedUp = new ConcurrentHashMap<>();
    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    TrendArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/trend/list", this::list);
        backend.route("/trend/user_list", this::userList);
        backend.route("/trend/detail", this::detail);
        backend.route("/trend/praise", this::praise);
        backend.route("/trend/comment", this::comment);
        backend.route("/trend/delete", this::delete);
        backend.route("/moment/delete", (caller, params, body) -> {
            params.put("id", params.getOrDefault("moment_id", ""));
            return delete(caller, params, body);
        });
        backend.route("/trend/unlock", this::unlock);
        backend.route("/trend/post", this::post);
        backend.route("/unlock", this::pickUp);
        backend.route("/report", this::report);
    }

    /** Posts a trend as the user: content, fee (1: paid) and the URLs of its pictures. */
    public JsonObject postAs(long uid, String content, int fee, String... pictures) {
        JsonArray resources = new JsonArray();
        for (String url : pictures) {
            JsonObject resource = new JsonObject();
            resource.addProperty("url", url);
            resource.addProperty("frame_url", url);
            resource.addProperty("resource_type", "PICTURE");
            resources.add(resource);
        }
        return add(uid, content, fee, resources);
    }

    /** The trend as its owner sees it, or null once deleted. */
    public JsonObject trend(long id) {
        JsonObject trend = find(id);
        return trend == null ? null : view(trend, trend.get("uid").getAsLong());
    }

    /**
     * The profile's trend count and recent trends: the first picture (a video's frame) of each of uid's
     * latest RECENT_TRENDS trends with media, a paid one's only for its author and who unlocked it.
     */
    void addToProfile(long uid, long caller, JsonObject profile) {
        JsonArray recent = new JsonArray();
        int count = 0;
        for (JsonObject trend : trends) {
            if (trend.get("uid").getAsLong() != uid) {
                continue;
            }
            count++;
            JsonArray media = trend.getAsJsonArray("resource_list");
            boolean shown = trend.get("fee").getAsInt() != 1 || uid == caller
                    || unlocked.getOrDefault(trend.get("id").getAsLong(), Set.of()).contains(caller);
            if (shown && !media.isEmpty() && recent.size() < RECENT_TRENDS) {
                JsonObject first = media.get(0).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("url", first.get("url"));
                item.add("frame_url", first.get("frame_url"));
                item.addProperty("resource_type", "VIDEO".equals(first.get("resource_type").getAsString()) ? 2 : 1);
                recent.add(item);
            }
        }
        profile.addProperty("total_trend_count", count);
        profile.add("recent_trends", recent);
    }

    public List<JsonObject> reports() {
        return reports;
    }

    private JsonObject add(long uid, String content, int fee, JsonArray resources) {
        JsonObject trend = new JsonObject();
        trend.addProperty("id", nextId.getAndIncrement());
        trend.addProperty("uid", uid);
        trend.addProperty("content", content);
        trend.addProperty("fee", fee);
        trend.add("resource_list", resources);
        trend.addProperty("create_time", System.currentTimeMillis());
        trends.add(0, trend);
        return trend;
    }

    private JsonObject find(long id) {
        for (JsonObject trend : trends) {
            if (trend.get("id").getAsLong() == id) {
                return trend;
            }
        }
        return null;
    }

    private JsonObject found(Map<String, String> params) throws BackendServer.Refusal {
        JsonObject trend = find(BackendServer.number(params, "id", 0));
        if (trend == null) {
            throw new BackendServer.Refusal(NO_SUCH_TREND, "动态不存在");
        }
        return trend;
    }

    /** The trend with its author and counts, and the caller's praise, unlock and greeting. */
    private JsonObject view(JsonObject trend, long caller) {
        JsonObject view = trend.deepCopy();
        long id = trend.get("id").getAsLong();
        long uid = trend.get("uid").getAsLong();
        JsonObject author = backend.users.get(uid);
        view.add("nick", author.get("nick_name"));
        if (author.has("avatar")) {
            view.add("avatar", author.get("avatar"));
        }
        JsonObject account = author.getAsJsonObject("im_account").deepCopy();
        account.remove("token");
        view.add("im_account", account);
        Set<Long> praisers = praises.getOrDefault(id, Set.of());
        view.addProperty("praise_count", praisers.size());
        view.addProperty("is_praise", praisers.contains(caller));
        view.addProperty("comment_count", comments.getOrDefault(id, List.of()).size());
        view.addProperty("paid", unlocked.getOrDefault(id, Set.of()).contains(caller));
        JsonObject relation = new JsonObject();
        relation.addProperty("pick_up", pickedUp.getOrDefault(caller, Set.of()).contains(uid));
        relation.addProperty("can_chat", uid != caller);
        view.add("relation", relation);
        return view;
    }

    private JsonObject page(List<JsonObject> shown, long caller, Map<String, String> params) throws BackendServer.Refusal {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject trend : shown) {
            views.add(view(trend, caller));
        }
        return BackendServer.page(views, params);
    }

    /** The feed, all trends ("all") or those of the users the caller greeted ("follow"). */
    private JsonElement list(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        boolean follow = "follow".equals(params.get("type"));
        Set<Long> followed = pickedUp.getOrDefault(caller, Set.of());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject trend : trends) {
            if (!follow || followed.contains(trend.get("uid").getAsLong())) {
                shown.add(trend);
            }
        }
        return page(shown, caller, params);
    }

    private JsonElement userList(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "uid", caller);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject trend : trends) {
            if (trend.get("uid").getAsLong() == uid) {
                shown.add(trend);
            }
        }
        return page(shown, caller, params);
    }

    /** The trend and its comments, oldest first: {"trend", "comments"}. */
    private JsonElement detail(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject trend = found(params);
        JsonObject detail = new JsonObject();
        detail.add("trend", view(trend, caller));
        JsonArray list = new JsonArray();
        comments.getOrDefault(trend.get("id").getAsLong(), List.of()).forEach(list::add);
        detail.add("comments", list);
        return detail;
    }

    private JsonElement praise(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject trend = found(params);
        long id = trend.get("id").getAsLong();
        if (!praises.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(caller)) {
            throw new BackendServer.Refusal(ALREADY_PRAISED, "已经赞过了");
        }
        interaction(caller, trend, "赞了你的动态");
        return new JsonPrimitive("ok");
    }

    private JsonElement comment(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject trend = found(params);
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new BackendServer.Refusal(EMPTY_TREND, "评论内容不能为空");
        }
        JsonObject user = backend.user(caller);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId.getAndIncrement());
        comment.add("nick", user.get("nick_name"));
        comment.add("sex", user.get("sex"));
        if (user.has("avatar")) {
            comment.add("avatar", user.get("avatar"));
        }
        comment.addProperty("content", content);
        comment.addProperty("create_time", System.currentTimeMillis());
        comments.computeIfAbsent(trend.get("id").getAsLong(), k -> new CopyOnWriteArrayList<>()).add(comment);
        interaction(caller, trend, "评论了你的动态：" + content);
        return comment;
    }

    /** What another account did to the trend goes to its owner's interaction list. */
    private void interaction(long caller, JsonObject trend, String desc) {
        long owner = trend.get("uid").getAsLong();
        if (owner != caller) {
            backend.recordInteraction(caller, owner, trend.get("id").getAsLong(), trend.get("content").getAsString(), desc);
        }
    }

    private JsonElement delete(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject trend = found(params);
        if (trend.get("uid").getAsLong() != caller) {
            throw new BackendServer.Refusal(NOT_OWNER, "只能删除自己的动态");
        }
        trends.remove(trend);
        return new JsonPrimitive("ok");
    }

    /** Takes price diamonds from the caller's wallet, or refuses when it holds fewer. */
    private int charge(long caller, int price) throws BackendServer.Refusal {
        synchronized (backend.wallets) {
            int diamonds = backend.wallets.getOrDefault(caller, 0);
            if (diamonds < price) {
                throw new BackendServer.Refusal(NOT_ENOUGH_DIAMONDS, "钻石余额不足");
            }
            backend.wallets.put(caller, diamonds - price);
            return diamonds - price;
        }
    }

    private static JsonObject cost(int price, int left) {
        JsonObject result = new JsonObject();
        result.addProperty("cost", price);
        result.addProperty("diamond", left);
        return result;
    }

    /** Unlocks a paid trend's pictures for the caller, once, for TREND_UNLOCK_PRICE diamonds. */
    private JsonElement unlock(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject trend = found(params);
        Set<Long> buyers = unlocked.computeIfAbsent(trend.get("id").getAsLong(), k -> ConcurrentHashMap.newKeySet());
        if (trend.get("fee").getAsInt() != 1 || trend.get("uid").getAsLong() == caller || buyers.contains(caller)) {
            return cost(0, backend.wallets.getOrDefault(caller, 0));
        }
        int left = charge(caller, TREND_UNLOCK_PRICE);
        buyers.add(caller);
        return cost(TREND_UNLOCK_PRICE, left);
    }

    /** Greets a user ("TREND_PICK_UP") for PICK_UP_PRICE diamonds, once. */
    private JsonElement pickUp(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long target = BackendServer.number(params, "target_uid", 0);
        backend.user(target);
        Set<Long> greeted = pickedUp.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet());
        if (greeted.contains(target)) {
            return cost(0, backend.wallets.getOrDefault(caller, 0));
        }
        int left = charge(caller, PICK_UP_PRICE);
        greeted.add(target);
        return cost(PICK_UP_PRICE, left);
    }

    /**
     * Publishes the caller's trend: "content", "fee" and "resource_list" (a JSON array of
     * {url, frame_url, resource_type}); a trend with neither text nor media is refused.
     */
    private JsonElement post(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String content = params.getOrDefault("content", "").trim();
        JsonArray resources = JsonParser.parseString(params.getOrDefault("resource_list", "[]")).getAsJsonArray();
        if (content.isEmpty() && resources.isEmpty()) {
            throw new BackendServer.Refusal(EMPTY_TREND, "动态内容不能为空");
        }
        int fee = (int) BackendServer.number(params, "fee", 0);
        return view(add(caller, content, fee, resources), caller);
    }

    private JsonElement report(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject report = new JsonObject();
        report.addProperty("from_uid", caller);
        for (String key : new String[]{"target_uid", "type", "id", "reason"}) {
            report.addProperty(key, params.getOrDefault(key, ""));
        }
        reports.add(report);
        return new JsonPrimitive("ok");
    }

    /** Whether the caller greeted the user. */
    boolean hasPickedUp(long caller, long uid) {
        return pickedUp.getOrDefault(caller, Set.of()).contains(uid);
    }

    /** Greets the users not greeted yet at once, PICK_UP_PRICE each; refused whole when the wallet falls short. */
    void pickUpAll(long caller, List<Long> uids) throws BackendServer.Refusal {
        List<Long> fresh = uids.stream().distinct().filter(uid -> !hasPickedUp(caller, uid)).toList();
        for (long uid : fresh) {
            backend.user(uid);
        }
        charge(caller, PICK_UP_PRICE * fresh.size());
        pickedUp.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet()).addAll(fresh);
    }
}
