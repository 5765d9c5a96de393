// Stands in for the app's server: the main screen's popups (check-in, image popups, first-charge float, family and call guides, update).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The daily check-in (seven days in a row, each day's diamonds into the wallet once), the image popups
 * the operators put on a tab, the first-charge offer (24 hours from its first showing, for a user who
 * never paid; after a paid order seven days of rewards, then nothing: 2002), the first-charge extra
 * reward to choose, the family and call guides, the accept/deny of a call guide, and the app version.
 */
public class PopupArea {

    static final int FLOAT_HIDDEN = 2002;
    static final int NOTHING_TO_OFFER = 4601;
    static final int NO_SUCH_REWARD = 4602;
    static final int[] CHECK_IN_DIAMONDS = {5, 10, 15, 20, 25, 30, 50};
    static final int[] CHARGE_REWARD_DIAMONDS = {10, 20, 30, 40, 50, 60, 100};
    static final long OFFER_SECONDS = 24 * 60 * 60;
    static final long GUIDE_INTERVAL = 30 * 60 * 1000L;

    private final BackendServer backend;
    private final AtomicLong nextPopup = new AtomicLong(1);
    private final List<JsonObject> imagePopups = new CopyOnWriteArrayList<>();
    /** uid to {last check-in day, days in a row}. */
    private final Map<Long, long[]> checkIns = new ConcurrentHashMap<>();
    /** uid to when the first-charge offer was first shown. */
    private final Map<Long, Long> offers = new ConcurrentHashMap<>();
    /** uid to {first day seen paid, reward days granted}. */
    private final Map<Long, long[]> chargeRewards = new ConcurrentHashMap<>();
    /** uid to the extra-reward flags offered and not chosen yet; then to the one chosen. */
    private final Map<Long, List<String>> rewardChoices = new ConcurrentHashMap<>();
    private final Map<Long, String> rewardsChosen = new ConcurrentHashMap<>();
    private final Map<Long, List<String>> autoEvents = new ConcurrentHashMap<>();
    private JsonObject version;

    PopupArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/home/popup", this::popups);
        backend.route("/home/check_in", this::checkIn);
        backend.route("/home/float_dialog", this::floatDialog);
        backend.route("/home/charge_reward_select", this::chooseReward);
        backend.route("/home/join_group_guide", this::joinGroupGuide);
        backend.route("/home/chat_guide", this::chatGuide);
        backend.route("/match/auto_event", this::autoEvent);
        backend.route("/app/check_update", this::checkUpdate);
    }

    /** Puts an image popup on a tab (its index), shown at most showCount times a day; answers its id. */
    public long addImagePopup(int tab, String image, String schema, int showCount) {
        JsonObject popup = new JsonObject();
        popup.addProperty("id", nextPopup.getAndIncrement());
        popup.addProperty("tab", tab);
        popup.addProperty("image", image);
        popup.addProperty("schema", schema);
        popup.addProperty("show_count", showCount);
        imagePopups.add(popup);
        return popup.get("id").getAsLong();
    }

    /** Offers the user an extra first-charge reward to choose, as the FIRST_CHARGE_REWARD_SELECT command. */
    public void offerRewardChoice(long uid, String... flags) {
        rewardChoices.put(uid, new ArrayList<>(List.of(flags)));
        JsonArray methods = new JsonArray();
        for (String flag : flags) {
            JsonObject method = new JsonObject();
            method.addProperty("reward_method_flag", flag);
            method.addProperty("charge_reward_img", backend.picture("reward_" + flag));
            methods.add(method);
        }
        JsonObject data = new JsonObject();
        data.add("reward_methods", methods);
        JsonObject command = new JsonObject();
        command.addProperty("msg_type", "FIRST_CHARGE_REWARD_SELECT");
        command.add("data", data);
        ImServer.get().sendCustomNotification(null, String.valueOf(uid), command.toString());
    }

    /** The extra reward the user chose, or null. */
    public String rewardChosen(long uid) {
        return rewardsChosen.get(uid);
    }

    /** The call-guide answers the user sent ("ACCEPT 1 2": event, action type, match type). */
    public List<String> autoEvents(long uid) {
        return autoEvents.getOrDefault(uid, List.of());
    }

    /** The face check of the user failed, for the reason given (the re-verify dialog shows it). */
    public void failFaceCheck(long uid, String reason) throws BackendServer.Refusal {
        backend.user(uid).addProperty("face_check_result", reason);
    }

    /** Publishes a version of the app (name like "1.2.0"); a forced one must be installed. */
    public void publishVersion(String name, String content, String link, boolean force) {
        version = new JsonObject();
        version.addProperty("name", name);
        version.addProperty("content", content);
        version.addProperty("link", link);
        version.addProperty("force", force);
    }

    private JsonElement popups(long caller, Map<String, String> params, JsonObject body) {
        JsonArray list = new JsonArray();
        imagePopups.forEach(popup -> list.add(popup.deepCopy()));
        JsonObject answer = new JsonObject();
        answer.add("image_popups", list);
        return answer;
    }

    private JsonElement checkIn(long caller, Map<String, String> params, JsonObject body) {
        long today = LocalDate.now().toEpochDay();
        long[] state = checkIns.computeIfAbsent(caller, uid -> new long[]{Long.MIN_VALUE, 0});
        String tip = null;
        synchronized (state) {
            if (state[0] != today) {
                state[1] = state[0] == today - 1 && state[1] < 7 ? state[1] + 1 : 1;
                state[0] = today;
                int diamonds = CHECK_IN_DIAMONDS[(int) state[1] - 1];
                backend.wallets.merge(caller, diamonds, Integer::sum);
                tip = "签到成功，获得" + diamonds + "钻石";
            }
        }
        JsonArray records = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("title", "第" + (i + 1) + "天");
            record.addProperty("gift_package_value", CHECK_IN_DIAMONDS[i] + "钻石");
            record.addProperty("icon", backend.picture("check_in_day_" + (i + 1)));
            record.addProperty("tomorrow_receive", i == state[1] ? "明日可领" : "");
            record.addProperty("check_in_status", i < state[1] - 1 ? 1 : i == state[1] - 1 ? 2 : 0);
            records.add(record);
        }
        JsonObject result = new JsonObject();
        result.addProperty("check_in_days", state[1]);
        result.add("check_in_records", records);
        JsonObject answer = new JsonObject();
        answer.add("check_in_result", result);
        answer.addProperty("reward_tip", tip);
        return answer;
    }

    private JsonElement floatDialog(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject answer = new JsonObject();
        if (backend.pay().hasPaid(caller)) {
            answer.add("charge_reward_dialog", chargeRewards(caller));
            return answer;
        }
        long now = System.currentTimeMillis();
        long left = OFFER_SECONDS - (now - offers.computeIfAbsent(caller, uid -> now)) / 1000;
        if (left <= 0) {
            throw new BackendServer.Refusal(FLOAT_HIDDEN, "首充活动已结束");
        }
        JsonArray products = new JsonArray();
        for (JsonObject good : backend.pay().diamondGoodsOnSale()) {
            JsonObject product = new JsonObject();
            product.addProperty("tag_name", good.get("price_show").getAsString());
            product.addProperty("bg_img", backend.picture("first_charge_" + good.get("id").getAsLong()));
            product.addProperty("selected", products.isEmpty());
            product.add("trade_goods", good);
            products.add(product);
        }
        if (products.isEmpty()) {
            throw new BackendServer.Refusal(FLOAT_HIDDEN, "首充活动已结束");
        }
        JsonObject offer = new JsonObject();
        offer.addProperty("left_seconds", left);
        offer.addProperty("dialog_bg", backend.picture("first_charge_bg"));
        offer.addProperty("dialog_btn", backend.picture("first_charge_btn"));
        offer.addProperty("float_dialog_bg", backend.picture("first_charge_float"));
        offer.addProperty("float_dialog_schema", "");
        offer.add("trade_goods", products.get(0).getAsJsonObject().get("trade_goods"));
        offer.add("trade_good_products", products);
        answer.add("first_charge_dialog", offer);
        return answer;
    }

    /** Seven days of rewards from the first day the user is seen paid; each day's diamonds go in once. */
    private JsonObject chargeRewards(long caller) throws BackendServer.Refusal {
        long today = LocalDate.now().toEpochDay();
        long[] state = chargeRewards.computeIfAbsent(caller, uid -> new long[]{today, 0});
        int day = (int) (today - state[0]);
        if (day >= 7) {
            throw new BackendServer.Refusal(FLOAT_HIDDEN, "首充奖励已领完");
        }
        synchronized (state) {
            for (; state[1] <= day; state[1]++) {
                backend.wallets.merge(caller, CHARGE_REWARD_DIAMONDS[(int) state[1]], Integer::sum);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("title_tip", "第" + (i + 1) + "天");
            item.addProperty("desc_tip", CHARGE_REWARD_DIAMONDS[i] + "钻石");
            item.addProperty("status", i < day ? 1 : i == day ? 2 : 0);
            items.add(item);
        }
        JsonObject dialog = new JsonObject();
        dialog.addProperty("float_dialog_bg", backend.picture("charge_reward_float"));
        dialog.addProperty("dialog_title", "首充奖励");
        dialog.addProperty("dialog_desc", "连续7天，每天登录送钻石");
        dialog.addProperty("dialog_tip", "今日奖励已放入钱包");
        dialog.add("reward_items", items);
        return dialog;
    }

    private JsonElement chooseReward(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String flag = body.has("reward_method_flag") ? body.get("reward_method_flag").getAsString() : "";
        List<String> offered = rewardChoices.get(caller);
        if (offered == null || !offered.contains(flag)) {
            throw new BackendServer.Refusal(NO_SUCH_REWARD, "没有可选的奖励");
        }
        rewardChoices.remove(caller);
        rewardsChosen.put(caller, flag);
        return new JsonPrimitive(flag);
    }

    /** The oldest family the caller is not in, shown on the make-friends tab; asked again in 30 minutes. */
    private JsonElement joinGroupGuide(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        for (JsonObject group : backend.groups().groups()) {
            long id = group.get("group_id").getAsLong();
            if (backend.groups().members(id).contains(caller)) {
                continue;
            }
            JsonObject guide = new JsonObject();
            guide.addProperty("group_id", id);
            guide.addProperty("group_name", group.get("group_name").getAsString());
            guide.addProperty("group_avatar", group.get("group_cover").getAsString());
            guide.addProperty("desc", group.get("group_desc").getAsString());
            guide.addProperty("btn_text", "加入家族");
            guide.addProperty("popup_tab", "FRIEND_TAB");
            guide.addProperty("next_req_time", GUIDE_INTERVAL);
            return guide;
        }
        throw new BackendServer.Refusal(NOTHING_TO_OFFER, "没有可加入的家族");
    }

    /** A woman a man may call now (video when her video chat is on, else voice); none for a woman. */
    private JsonElement chatGuide(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        if (backend.user(caller).get("sex").getAsInt() == 1) {
            for (Map.Entry<Long, JsonObject> entry : backend.users.entrySet()) {
                JsonObject user = entry.getValue();
                if (user.get("sex").getAsInt() != 0) {
                    continue;
                }
                boolean video = user.has("video_chat_switch") && user.get("video_chat_switch").getAsBoolean();
                JsonObject guide = new JsonObject();
                guide.addProperty("title", "邀请你通话");
                guide.addProperty("ok_btn_text", "接听");
                guide.addProperty("nick", user.get("nick_name").getAsString());
                guide.add("avatar", user.get("avatar"));
                guide.add("cover", user.get("avatar"));
                guide.addProperty("auto_match_type", video ? 2 : 1);
                guide.addProperty("direct_call_uid", entry.getKey());
                guide.addProperty("belong_user", entry.getKey());
                guide.addProperty("next_pop_time", System.currentTimeMillis() + GUIDE_INTERVAL);
                return guide;
            }
        }
        throw new BackendServer.Refusal(NOTHING_TO_OFFER, "暂无通话邀请");
    }

    private JsonElement autoEvent(long caller, Map<String, String> params, JsonObject body) {
        autoEvents.computeIfAbsent(caller, uid -> new CopyOnWriteArrayList<>()).add(params.get("event_type") + " "
                + params.get("action_type") + " " + params.get("auto_match_type"));
        return new JsonPrimitive(params.getOrDefault("event_type", ""));
    }

    /** Whether the caller's version (the "version" parameter) is older than the one published. */
    private JsonElement checkUpdate(long caller, Map<String, String> params, JsonObject body) {
        JsonObject answer = new JsonObject();
        boolean older = version != null && compare(params.getOrDefault("version", ""), version.get("name").getAsString()) < 0;
        answer.addProperty("need_upgrade", older);
        if (older) {
            answer.addProperty("force", version.get("force").getAsBoolean());
            answer.addProperty("content", version.get("content").getAsString());
            answer.addProperty("btn_text", "立即升级");
            answer.addProperty("link", version.get("link").getAsString());
        }
        return answer;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
