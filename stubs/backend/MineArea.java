// Part of the backend replacement: a user's own area: the gift wall, the backpack, the guard list and the garage.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gift wall lists every gift kind of GiftArea's catalogue with the number of it a user received; the
 * backpack, the gifts a user holds in GiftArea's backpack; the guard list, the users with intimacy toward
 * a user, the most first. GiftArea records each gift delivered here. The same parts go into the profile.
 */
public class MineArea {
    /** uid to gift id to the number received. */
    private final Map<Long, Map<Long, Integer>> received = new ConcurrentHashMap<>();
    /** target uid to guard uid to intimacy. */
    private final Map<Long, Map<Long, Long>> intimacy = new ConcurrentHashMap<>();
    private final BackendServer backend;

    MineArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/user/gift_wall", (caller, params, body) -> giftWall(BackendServer.number(params, "target_uid", caller)));
        backend.route("/user/back_pack", this::backPack);
        backend.route("/user/guard", this::guardList);
        backend.route("/user/garage", this::garage);
    }

    /** uid's cars: name, icon and animation. */
    private final Map<Long, List<JsonObject>> garages = new ConcurrentHashMap<>();

    /** uid gets a car. */
    public void addCar(long uid, String name, String icon, String animation) {
        JsonObject car = new JsonObject();
        car.addProperty("name", name);
        car.addProperty("icon_url", icon);
        car.addProperty("svga_anim_url", animation);
        garages.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(car);
    }

    /** The profile's gift wall, guard (the one with the most intimacy) and garage (the first car). */
    void addToProfile(long uid, JsonObject profile) throws BackendServer.Refusal {
        profile.add("gift_wall", giftWall(uid));
        List<Map.Entry<Long, Long>> guards = ranked(uid);
        if (!guards.isEmpty()) {
            JsonObject user = backend.publicInfo(guards.get(0).getKey());
            JsonObject guard = new JsonObject();
            guard.addProperty("uid", guards.get(0).getKey());
            guard.add("nick_name", user.get("nick_name"));
            guard.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
            guard.addProperty("avatar_dress", backend.picture("guard_dress"));
            guard.addProperty("intimacy", guards.get(0).getValue());
            profile.add("guard", guard);
        }
        List<JsonObject> cars = garages.getOrDefault(uid, List.of());
        if (!cars.isEmpty()) {
            profile.add("garage_icon_url", cars.get(0).get("icon_url"));
            profile.add("garage_name", cars.get(0).get("name"));
        }
    }

    private JsonElement garage(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "target_uid", caller);
        backend.user(uid);
        return BackendServer.page(new ArrayList<>(garages.getOrDefault(uid, List.of())), params);
    }

    /** uid received count of the gift (an id of GiftArea's catalogue). */
    public void receiveGift(long uid, long giftId, int count) {
        received.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).merge(giftId, count, Integer::sum);
    }

    /** guard's intimacy toward target grows by value. */
    public void addIntimacy(long guard, long target, long value) {
        intimacy.computeIfAbsent(target, k -> new ConcurrentHashMap<>()).merge(guard, value, Long::sum);
    }

    private static JsonObject gift(JsonObject kind, int count) {
        JsonObject gift = new JsonObject();
        for (String key : new String[]{"id", "name", "icon", "gray_icon"}) {
            gift.add(key, kind.get(key));
        }
        gift.addProperty("receive_gift_num", count);
        return gift;
    }

    private JsonObject giftWall(long uid) throws BackendServer.Refusal {
        backend.user(uid);
        Map<Long, Integer> mine = received.getOrDefault(uid, Map.of());
        JsonArray gifts = new JsonArray();
        for (JsonObject kind : backend.gifts().catalogue()) {
            gifts.add(gift(kind, mine.getOrDefault(kind.get("id").getAsLong(), 0)));
        }
        JsonObject wall = new JsonObject();
        wall.addProperty("total_gift_kind_cnt", gifts.size());
        wall.addProperty("receive_gift_kind_cnt", (int) mine.values().stream().filter(n -> n > 0).count());
        wall.add("gifts", gifts);
        return wall;
    }

    private JsonElement backPack(long caller, Map<String, String> params, JsonObject body) {
        JsonArray gifts = new JsonArray();
        for (JsonObject kind : backend.gifts().catalogue()) {
            int count = backend.gifts().backpack(caller).getOrDefault(kind.get("id").getAsLong(), 0);
            if (count > 0) {
                gifts.add(gift(kind, count));
            }
        }
        return gifts;
    }

    /** The users with intimacy toward uid, the most first. */
    private List<Map.Entry<Long, Long>> ranked(long uid) {
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(intimacy.getOrDefault(uid, Map.of()).entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return ranked;
    }

    /** Three at the head of page 1, then the rows of the page (page_size a page) from the fourth on. */
    private JsonElement guardList(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "target_uid", caller);
        int page = (int) BackendServer.number(params, "page", 1);
        int size = (int) BackendServer.number(params, "page_size", 20);
        List<Map.Entry<Long, Long>> ranked = ranked(uid);
        JsonArray front = new JsonArray();
        JsonArray rows = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject user = backend.user(ranked.get(i).getKey());
            JsonObject row = new JsonObject();
            row.addProperty("uid", ranked.get(i).getKey());
            row.addProperty("rank", i + 1);
            row.add("nick", user.get("nick_name"));
            row.add("avatar", user.get("avatar"));
            row.addProperty("intimacy", ranked.get(i).getValue());
            if (i < 3) {
                front.add(row);
            } else if (i >= 3 + (page - 1) * size && i < 3 + page * size) {
                rows.add(row);
            }
        }
        JsonObject result = new JsonObject();
        if (page <= 1) {
            result.add("front_rank_list", front);
        }
        result.add("rank_list", rows);
        result.addProperty("has_next", ranked.size() > 3 + page * size);
        return result;
    }
}
