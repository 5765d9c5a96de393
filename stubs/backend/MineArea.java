// Part of the backend replacement: a user's own area: the gift wall, the backpack and the guard list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gift wall lists every gift kind of the catalogue with the number of it a user received; the
 * backpack, the gifts a user holds; the guard list, the users with intimacy toward a user, the most first.
 */
public class MineArea {
    /** The gift kinds: name to its coloured and gray icon. */
    private final Map<String, String[]> catalogue = new LinkedHashMap<>();
    private final Map<Long, Map<String, Integer>> received = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, Integer>> backpacks = new ConcurrentHashMap<>();
    /** target uid to guard uid to intimacy. */
    private final Map<Long, Map<Long, Long>> intimacy = new ConcurrentHashMap<>();
    private final BackendServer backend;

    MineArea(BackendServer backend) {
        this.backend = backend;
        for (String gift : new String[]{"玫瑰", "棒棒糖", "跑车", "城堡"}) {
            catalogue.put(gift, new String[]{backend.baseUrl() + "files/gift_" + catalogue.size() + ".png",
                    backend.baseUrl() + "files/gift_gray_" + catalogue.size() + ".png"});
        }
        backend.route("/user/gift_wall", this::giftWall);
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

    private JsonElement garage(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "target_uid", caller);
        backend.user(uid);
        return BackendServer.page(new ArrayList<>(garages.getOrDefault(uid, List.of())), params);
    }

    /** uid received count of gift (a kind of the catalogue). */
    public void receiveGift(long uid, String gift, int count) {
        received.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).merge(gift, count, Integer::sum);
    }

    /** uid holds count more of gift in the backpack. */
    public void putInBackpack(long uid, String gift, int count) {
        backpacks.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).merge(gift, count, Integer::sum);
    }

    /** guard's intimacy toward target grows by value. */
    public void addIntimacy(long guard, long target, long value) {
        intimacy.computeIfAbsent(target, k -> new ConcurrentHashMap<>()).merge(guard, value, Long::sum);
    }

    private JsonObject gift(String name, int count) {
        JsonObject gift = new JsonObject();
        String[] icons = catalogue.getOrDefault(name, new String[]{"", ""});
        gift.addProperty("name", name);
        gift.addProperty("icon", icons[0]);
        gift.addProperty("gray_icon", icons[1]);
        gift.addProperty("receive_gift_num", count);
        return gift;
    }

    private JsonElement giftWall(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "target_uid", caller);
        backend.user(uid);
        Map<String, Integer> mine = received.getOrDefault(uid, Map.of());
        JsonArray gifts = new JsonArray();
        for (String name : catalogue.keySet()) {
            gifts.add(gift(name, mine.getOrDefault(name, 0)));
        }
        JsonObject wall = new JsonObject();
        wall.addProperty("total_gift_kind_cnt", catalogue.size());
        wall.addProperty("receive_gift_kind_cnt", (int) mine.values().stream().filter(n -> n > 0).count());
        wall.add("gifts", gifts);
        return wall;
    }

    private JsonElement backPack(long caller, Map<String, String> params, JsonObject body) {
        JsonArray gifts = new JsonArray();
        backpacks.getOrDefault(caller, Map.of()).forEach((name, count) -> {
            if (count > 0) {
                gifts.add(gift(name, count));
            }
        });
        return gifts;
    }

    /** Three at the head of page 1, then the rows of the page (page_size a page) from the fourth on. */
    private JsonElement guardList(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        long uid = BackendServer.number(params, "target_uid", caller);
        int page = (int) BackendServer.number(params, "page", 1);
        int size = (int) BackendServer.number(params, "page_size", 20);
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(intimacy.getOrDefault(uid, Map.of()).entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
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
