// Stands in for the app's server, gift area: the gift catalogue and backpacks, sending gifts (debiting the sender's wallet, delivering the gift over the IM and recording it where it lands) and combo series.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A send costs price x count diamonds (backpack gifts cost stock instead); too few diamonds is
 * refused with NOT_ENOUGH_DIAMONDS. Each receiver gets the gift as an IM custom message
 * (msg_type CHAT_TIP, GiftAttachment's fields) from the sender. A send opens or continues a combo
 * series of SERIES_SECONDS. A delivered gift goes on the receiver's gift wall and raises the sender's
 * intimacy toward the receiver by its price (MineArea); sent in a family's chat, it adds its price to
 * the family's wealth (GroupMemberArea); sent in a family's chat or a chat room, it also comes into that chat as
 * the giver's gift message.
 */
public class GiftArea {

    public static final int NOT_ENOUGH_DIAMONDS = 6600;
    public static final int NO_SUCH_GIFT = 6601;
    public static final int NOT_ENOUGH_GIFTS = 6602;
    public static final int NO_RECEIVER = 6603;
    public static final int SERIES_SECONDS = 10;
    static final String GIFT_MSG_TYPE = "CHAT_TIP";

    private final BackendServer backend;
    /** gift id to the gift, in GiftBean's fields. */
    private final Map<Long, JsonObject> gifts = new LinkedHashMap<>();
    /** uid to gift id to the stock in the user's backpack. */
    private final Map<Long, Map<Long, Integer>> backpacks = new ConcurrentHashMap<>();
    /** uid to the gift ids the user has looked at (no longer new). */
    private final Map<Long, Set<Long>> seen = new ConcurrentHashMap<>();
    private final Set<String> series = ConcurrentHashMap.newKeySet();
    /** Every gift delivered, in order: {from, to, gift_id, gift_num, chat_type}. */
    private final List<JsonObject> sent = new ArrayList<>();

    GiftArea(BackendServer backend) {
        this.backend = backend;
        addGift(1, "玫瑰", 1, false, "");
        addGift(2, "棒棒糖", 10, false, "");
        addGift(3, "爱心", 52, true, "");
        addGift(4, "跑车", 1314, true, "SVGA");
        backend.route("/gift/list", (caller, params, body) -> list(caller));
        backend.route("/gift/send", (caller, params, body) -> send(caller, params));
        backend.route("/gift/series_cancel", (caller, params, body) -> {
            series.remove(params.getOrDefault("series_send_id", ""));
            return null;
        });
        backend.route("/gift/click", (caller, params, body) -> click(caller, BackendServer.number(params, "gift_id", 0)));
    }

    private void addGift(long id, String name, int price, boolean isNew, String aniType) {
        JsonObject gift = new JsonObject();
        gift.addProperty("id", id);
        gift.addProperty("name", name);
        gift.addProperty("price", price);
        gift.addProperty("icon", backend.picture("gift_" + id));
        gift.addProperty("gray_icon", backend.picture("gift_gray_" + id));
        gift.addProperty("new_gift_flag", isNew);
        gift.addProperty("ani_type", aniType);
        gift.addProperty("ani_url", aniType.isEmpty() ? "" : "gift/" + id + ".svga");
        gifts.put(id, gift);
    }

    /** Puts count of the gift into the user's backpack. */
    public void grantToBackpack(long uid, long giftId, int count) {
        backpacks.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).merge(giftId, count, Integer::sum);
    }

    /** The catalogue: the gifts in GiftBean's fields, in order. */
    Collection<JsonObject> catalogue() {
        return gifts.values();
    }

    /** gift id to the stock in the user's backpack. */
    Map<Long, Integer> backpack(long uid) {
        return backpacks.getOrDefault(uid, Map.of());
    }

    /** Sets the user's diamonds (as a recharge would). */
    public void setDiamonds(long uid, int diamonds) {
        backend.wallets.put(uid, diamonds);
    }

    public int diamonds(long uid) {
        return backend.wallets.getOrDefault(uid, 0);
    }

    /** The gifts delivered so far, in order: {from, to, gift_id, gift_num, chat_type}. */
    public synchronized List<JsonObject> sentGifts() {
        return new ArrayList<>(sent);
    }

    private JsonObject giftFor(long uid, JsonObject gift) {
        JsonObject copy = gift.deepCopy();
        if (seen.getOrDefault(uid, Set.of()).contains(gift.get("id").getAsLong())) {
            copy.addProperty("new_gift_flag", false);
        }
        return copy;
    }

    private JsonElement list(long caller) {
        JsonArray giftList = new JsonArray();
        boolean anyNew = false;
        for (JsonObject gift : gifts.values()) {
            JsonObject shown = giftFor(caller, gift);
            anyNew |= shown.get("new_gift_flag").getAsBoolean();
            giftList.add(shown);
        }
        JsonArray backpackList = new JsonArray();
        for (Map.Entry<Long, Integer> item : backpacks.getOrDefault(caller, Map.of()).entrySet()) {
            if (item.getValue() > 0) {
                JsonObject gift = gifts.get(item.getKey()).deepCopy();
                gift.addProperty("back_pack_id", item.getKey());
                gift.addProperty("gift_num", item.getValue());
                gift.addProperty("new_gift_flag", false);
                backpackList.add(gift);
            }
        }
        JsonArray tabs = new JsonArray();
        tabs.add(tab("礼物", "GIFT", anyNew, giftList));
        tabs.add(tab("背包", "BACK_PACK", false, backpackList));
        JsonObject answer = new JsonObject();
        answer.add("gift_tab_list", tabs);
        JsonArray counts = new JsonArray();
        for (int count : new int[]{1, 10, 66, 99, 520}) {
            counts.add(count);
        }
        answer.add("gift_num_list", counts);
        answer.addProperty("diamond_balance", diamonds(caller));
        return answer;
    }

    private static JsonObject tab(String name, String type, boolean isNew, JsonArray list) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tab_name", name);
        tab.addProperty("tab_type", type);
        tab.addProperty("new_gift_flag", isNew);
        tab.add("gift_list", list);
        return tab;
    }

    private synchronized JsonElement send(long caller, Map<String, String> params) throws BackendServer.Refusal {
        JsonObject gift = gifts.get(BackendServer.number(params, "gift_id", 0));
        if (gift == null) {
            throw new BackendServer.Refusal(NO_SUCH_GIFT, "礼物不存在");
        }
        int count = (int) BackendServer.number(params, "gift_num", 1);
        List<Long> receivers = new ArrayList<>();
        long target = BackendServer.number(params, "target_uid", 0);
        if (target > 0) {
            receivers.add(target);
        }
        for (String uid : params.getOrDefault("target_uids", "").split(",")) {
            if (!uid.isEmpty() && !receivers.contains(Long.parseLong(uid))) {
                receivers.add(Long.parseLong(uid));
            }
        }
        receivers.remove(caller);
        if (receivers.isEmpty() || count <= 0) {
            throw new BackendServer.Refusal(NO_RECEIVER, "请选择一个送礼对象");
        }
        for (long receiver : receivers) {
            backend.user(receiver);
        }
        long giftId = gift.get("id").getAsLong();
        if (BackendServer.number(params, "back_pack_id", 0) > 0) {
            Map<Long, Integer> backpack = backpacks.getOrDefault(caller, new ConcurrentHashMap<>());
            if (backpack.getOrDefault(giftId, 0) < count * receivers.size()) {
                throw new BackendServer.Refusal(NOT_ENOUGH_GIFTS, "礼物数量不足");
            }
            backpack.merge(giftId, -count * receivers.size(), Integer::sum);
        } else {
            int cost = gift.get("price").getAsInt() * count * receivers.size();
            if (diamonds(caller) < cost) {
                throw new BackendServer.Refusal(NOT_ENOUGH_DIAMONDS, "钻石不足，请先充值");
            }
            backend.wallets.merge(caller, -cost, Integer::sum);
        }
        String seriesId = params.getOrDefault("series_send_id", "");
        if (seriesId.isEmpty() || !series.contains(seriesId)) {
            seriesId = UUID.randomUUID().toString();
            series.add(seriesId);
        }
        String chatType = params.getOrDefault("chat_type", "CHAT");
        for (long receiver : receivers) {
            deliver(caller, receiver, gift, count, seriesId, chatType);
        }
        if ("CHAT_ROOM".equals(chatType)) {
            backend.chatRooms().showGift(caller, BackendServer.number(params, "room_id", 0), roomGift(caller, gift, count, seriesId));
        }
        if ("TEAM".equals(chatType)) {
            long team = BackendServer.number(params, "team_id", 0);
            backend.groups().showGift(caller, team, roomGift(caller, gift, count, seriesId));
            backend.groupMembers().recordWealth(team, caller, (long) gift.get("price").getAsInt() * count * receivers.size(),
                    "送出" + gift.get("name").getAsString() + "x" + count * receivers.size());
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("diamond", diamonds(caller));
        wallet.addProperty("series_send_id", seriesId);
        wallet.addProperty("series_count_down_seconds", SERIES_SECONDS);
        return wallet;
    }

    /** The gift as its giver's message in a family's chat or a chat room (CHAT_ROOM_TIP, GiftChatRoomAttachment's fields). */
    private JsonObject roomGift(long from, JsonObject gift, int count, String seriesId) throws BackendServer.Refusal {
        JsonObject data = new JsonObject();
        JsonObject shown = gift.deepCopy();
        shown.addProperty("gift_num", count);
        data.add("gift", shown);
        data.add("send_user", backend.publicInfo(from));
        data.addProperty("series_send_id", seriesId);
        JsonObject command = new JsonObject();
        command.addProperty("msg_type", "CHAT_ROOM_TIP");
        command.addProperty("ver_code", 0);
        command.addProperty("desc", "[礼物]" + gift.get("name").getAsString() + "x" + count);
        command.add("data", data);
        return command;
    }

    private void deliver(long from, long to, JsonObject gift, int count, String seriesId, String chatType) throws BackendServer.Refusal {
        JsonObject data = new JsonObject();
        JsonObject sentGift = gift.deepCopy();
        sentGift.addProperty("gift_num", count);
        data.add("gift", sentGift);
        data.add("send_user", backend.publicInfo(from));
        data.add("target_user", backend.publicInfo(to));
        data.addProperty("series_send_id", seriesId);
        JsonObject command = new JsonObject();
        command.addProperty("msg_type", GIFT_MSG_TYPE);
        command.addProperty("ver_code", 0);
        command.addProperty("desc", "[礼物]" + gift.get("name").getAsString() + "x" + count);
        command.add("data", data);
        String json = command.toString();
        MsgAttachment attachment = send -> json;
        ImServer.get().sendCustom(String.valueOf(from), String.valueOf(to), command.get("desc").getAsString(), attachment);
        JsonObject record = new JsonObject();
        record.addProperty("from", from);
        record.addProperty("to", to);
        record.addProperty("gift_id", gift.get("id").getAsLong());
        record.addProperty("gift_num", count);
        record.addProperty("chat_type", chatType);
        sent.add(record);
        backend.mine().receiveGift(to, gift.get("id").getAsLong(), count);
        backend.mine().addIntimacy(from, to, (long) gift.get("price").getAsInt() * count);
    }

    private JsonElement click(long caller, long giftId) {
        seen.computeIfAbsent(caller, k -> ConcurrentHashMap.newKeySet()).add(giftId);
        boolean anyNew = false;
        for (JsonObject gift : gifts.values()) {
            anyNew |= giftFor(caller, gift).get("new_gift_flag").getAsBoolean();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("tab_new_gift_flag", anyNew);
        answer.addProperty("total_new_gift_flag", anyNew);
        return answer;
    }
}
