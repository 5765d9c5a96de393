// Part of the backend replacement: the chat settings of a user (the call and pick-up switches and the prices of messages and calls).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The switches are fields of the user (video_chat_switch, audio_chat_switch, auto_pickup_switch). Each
 * price type has its options; an option above what the user's charm level (the user's "charm_level",
 * 0 when unset) allows comes with a warning, and the server refuses it. The help link opens a page
 * served under files/ that states the charm level each price needs.
 */
public class ChatSettingArea {
    static final int PRICE_NOT_ALLOWED = 2601;
    static final String[] TYPES = {"TEXT", "AUDIO", "VIDEO"};
    static final String[] TYPE_NAMES = {"私信价格", "语音通话价格", "视频通话价格"};
    static final int[] PRICES = {0, 10, 20, 50};
    /** The charm level a price needs: one level a step. */
    static final int[] LEVELS = {0, 0, 1, 2};

    private final BackendServer backend;
    private final Map<Long, Map<String, Integer>> prices = new ConcurrentHashMap<>();
    private final String helpUrl;

    ChatSettingArea(BackendServer backend) {
        this.backend = backend;
        helpUrl = backend.serveFile("price_help.html", helpPage().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        backend.route("/user/chat_setting", this::settings);
        backend.route("/user/chat_switch", this::setSwitch);
        backend.route("/user/chat_price", this::setPrice);
    }

    /** The price (diamonds) uid asks for type. */
    public int price(long uid, String type) {
        return prices.getOrDefault(uid, Map.of()).getOrDefault(type, 0);
    }

    private JsonElement settings(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject user = backend.user(caller);
        int level = level(user);
        JsonObject settings = new JsonObject();
        settings.addProperty("auto_pick_up_switch", flag(user, "auto_pickup_switch"));
        settings.addProperty("video_chat_switch", flag(user, "video_chat_switch"));
        settings.addProperty("audio_chat_switch", flag(user, "audio_chat_switch"));
        JsonArray items = new JsonArray();
        for (int t = 0; t < TYPES.length; t++) {
            JsonObject config = new JsonObject();
            int current = price(caller, TYPES[t]);
            config.addProperty("price_type", TYPES[t]);
            config.addProperty("desc_tip", TYPE_NAMES[t]);
            config.addProperty("current_value", String.valueOf(current));
            config.addProperty("current_value_tip", name(current));
            JsonArray options = new JsonArray();
            for (int i = 0; i < PRICES.length; i++) {
                JsonObject option = new JsonObject();
                option.addProperty("name", name(PRICES[i]));
                option.addProperty("value", String.valueOf(PRICES[i]));
                if (LEVELS[i] > level) {
                    option.addProperty("select_warn_tip", "魅力等级达到" + LEVELS[i] + "级后可设置此价格");
                    option.addProperty("warn_dialog_btn", "去提升");
                    option.addProperty("warn_dialog_schema", "wlmaybe://me/charm");
                }
                options.add(option);
            }
            config.add("price_options", options);
            JsonObject item = new JsonObject();
            item.add("priceConfig", config);
            items.add(item);
        }
        settings.add("items", items);
        settings.addProperty("help_tip", "价格说明");
        settings.addProperty("help_schema", helpUrl);
        return settings;
    }

    private JsonElement setSwitch(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String field;
        switch (params.getOrDefault("type", "")) {
            case "PICK_UP": field = "auto_pickup_switch"; break;
            case "VIDEO": field = "video_chat_switch"; break;
            case "VOICE": field = "audio_chat_switch"; break;
            default: throw new BackendServer.Refusal(PRICE_NOT_ALLOWED, "no such switch");
        }
        backend.user(caller).addProperty(field, BackendServer.number(params, "open", 0) == 1);
        return new JsonPrimitive("ok");
    }

    private JsonElement setPrice(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String type = params.getOrDefault("price_type", "");
        int value = (int) BackendServer.number(params, "value", -1);
        int step = java.util.Arrays.binarySearch(PRICES, value);
        if (java.util.Arrays.asList(TYPES).indexOf(type) < 0 || step < 0) {
            throw new BackendServer.Refusal(PRICE_NOT_ALLOWED, "no such price");
        }
        if (LEVELS[step] > level(backend.user(caller))) {
            throw new BackendServer.Refusal(PRICE_NOT_ALLOWED, "charm level too low for this price");
        }
        prices.computeIfAbsent(caller, k -> new ConcurrentHashMap<>()).put(type, value);
        return new JsonPrimitive("ok");
    }

    /** The price rule as a page: each price with the charm level it needs (LEVELS). */
    private static String helpPage() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < PRICES.length; i++) {
            rows.append("<li>").append(name(PRICES[i])).append("：")
                    .append(LEVELS[i] == 0 ? "无需魅力等级" : "魅力等级达到" + LEVELS[i] + "级后可设置").append("</li>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>价格说明</title></head><body>"
                + "<h3>价格说明</h3><p>" + String.join("、", TYPE_NAMES) + "各自设置，可选的价格和需要的魅力等级：</p>"
                + "<ul>" + rows + "</ul><p>魅力等级不够的价格不能设置。</p></body></html>";
    }

    private static int level(JsonObject user) {
        return user.has("charm_level") ? user.get("charm_level").getAsInt() : 0;
    }

    private static boolean flag(JsonObject user, String name) {
        return user.has(name) && user.get(name).getAsBoolean();
    }

    private static String name(int price) {
        return price == 0 ? "免费" : price + "钻石";
    }
}
