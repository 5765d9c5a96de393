// Stands in for the app's server, make-friends area: the flow of people to meet, its tabs and top actions, the public screen, recommended pick-ups and the auto pick-up switch.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The flow shows the other users with a profile (of the other sex, for a caller whose sex is set),
 * newest first, paged, each with whether the caller greeted them (TrendArea's pick-ups) and whether
 * they are signed in to the IM. The first page of the home (type "") also carries the tabs.
 */
public class MakeFriendsArea {
    private final BackendServer backend;
    private final List<JsonObject> publicScreen = new CopyOnWriteArrayList<>();

    MakeFriendsArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/make_friends/list", (caller, params, body) -> list(caller, params));
        backend.route("/make_friends/top_actions", (caller, params, body) -> topActions());
        backend.route("/make_friends/public_screen", (caller, params, body) -> publicScreen());
        backend.route("/make_friends/recommend", (caller, params, body) -> recommend(caller));
        backend.route("/make_friends/pickup_batch", (caller, params, body) -> pickupBatch(caller, body));
        backend.route("/user/pickup_switch", (caller, params, body) -> pickupSwitch(caller, body));
    }

    /** Puts the user's text on the public screen, newest first (as the server does for a paid message). */
    public void publish(long uid, String text) throws BackendServer.Refusal {
        JsonObject user = backend.publicInfo(uid);
        JsonObject item = new JsonObject();
        item.addProperty("text", text);
        item.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
        item.addProperty("schema", "wlmaybe://user/info?uid=" + uid);
        publicScreen.add(0, item);
    }

    private List<Long> people(long caller) {
        int sex = backend.users.get(caller).get("sex").getAsInt();
        List<Long> uids = new ArrayList<>();
        for (JsonObject user : backend.users.values()) {
            long uid = user.get("uid").getAsLong();
            int other = user.get("sex").getAsInt();
            if (uid != caller && other != -1 && (sex == -1 || other != sex)) {
                uids.add(uid);
            }
        }
        uids.sort(Comparator.reverseOrder());
        return uids;
    }

    private JsonObject row(long caller, long uid) throws BackendServer.Refusal {
        JsonObject user = backend.publicInfo(uid);
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.add("nick", user.get("nick_name"));
        for (String key : new String[]{"avatar", "signature"}) {
            if (user.has(key)) {
                row.add(key, user.get(key));
            }
        }
        row.addProperty("pick_up", backend.trends().hasPickedUp(caller, uid));
        row.addProperty("diamonds", TrendArea.PICK_UP_PRICE);
        row.addProperty("isOnline", ImServer.get().isOnline(String.valueOf(uid)));
        return row;
    }

    private JsonElement list(long caller, Map<String, String> params) throws BackendServer.Refusal {
        List<JsonObject> rows = new ArrayList<>();
        for (long uid : people(caller)) {
            rows.add(row(caller, uid));
        }
        JsonObject page = BackendServer.page(rows, params);
        if (params.getOrDefault("type", "").isEmpty() && BackendServer.number(params, "page", 1) == 1) {
            JsonArray tabs = new JsonArray();
            tabs.add(tab("推荐", "NORMAL"));
            tabs.add(tab("附近", "DISTANCE"));
            page.add("tab_list", tabs);
        }
        return page;
    }

    private static JsonObject tab(String name, String type) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tab_name", name);
        tab.addProperty("tab_type", type);
        return tab;
    }

    /** Voice and video speed matching; the video match needs the real-name check. */
    private JsonElement topActions() {
        JsonArray tools = new JsonArray();
        tools.add(action(1, "语音速配", "AUDIO_MATCH", "VOICE_QUICK_MATCH", false));
        tools.add(action(2, "视频速配", "VIDEO_MATCH", "VIDEO_QUICK_MATCH", true));
        JsonObject wrapper = new JsonObject();
        wrapper.add("top_tools", tools);
        return wrapper;
    }

    private static JsonObject action(long cid, String title, String type, String linkType, boolean realAuth) {
        JsonObject action = new JsonObject();
        action.addProperty("cid", cid);
        action.addProperty("title", title);
        action.addProperty("action_type", type);
        action.addProperty("url", "wlmaybe://quick/match?type=" + linkType);
        action.addProperty("need_real_auth", realAuth);
        return action;
    }

    private JsonElement publicScreen() {
        JsonObject screen = new JsonObject();
        JsonArray items = new JsonArray();
        publicScreen.forEach(items::add);
        screen.add("msg_items", items);
        screen.addProperty("show_interval", 5000);
        return screen;
    }

    /** For a man: up to three women he has not greeted yet. */
    private JsonElement recommend(long caller) throws BackendServer.Refusal {
        JsonArray rows = new JsonArray();
        if (backend.users.get(caller).get("sex").getAsInt() == 1) {
            for (long uid : people(caller)) {
                if (rows.size() < 3 && !backend.trends().hasPickedUp(caller, uid)) {
                    rows.add(row(caller, uid));
                }
            }
        }
        return rows;
    }

    private JsonElement pickupBatch(long caller, JsonObject body) throws BackendServer.Refusal {
        List<Long> uids = new ArrayList<>();
        if (body.has("uids")) {
            body.getAsJsonArray("uids").forEach(uid -> uids.add(uid.getAsLong()));
        }
        backend.trends().pickUpAll(caller, uids);
        return backend.selfInfo(caller);
    }

    private JsonElement pickupSwitch(long caller, JsonObject body) {
        boolean open = body.has("open") && body.get("open").getAsBoolean();
        backend.users.get(caller).addProperty("auto_pickup_switch", open);
        return new JsonPrimitive("ok");
    }
}
