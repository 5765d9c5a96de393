// Stands in for the app's server: the goods on sale (VIP, diamonds), the orders and their Ping++ charges, and the order check that grants what was bought.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An order holds its buyer, good and charge; it is paid only when Ping++ reports its charge paid
 * ({@link #settle}, the payment service's notice to the server). The check grants a paid order once:
 * VIP goods make the buyer VIP, diamond goods go into the wallet.
 */
public class PayArea {

    static final int NO_SUCH_GOODS = 2401;
    static final int NO_SUCH_CHANNEL = 2402;
    static final int NO_SUCH_ORDER = 2403;
    static final int ORDER_UNPAID = 2404;
    private static final String[][] CHANNELS = {{"alipay", "支付宝"}, {"wx", "微信支付"}};

    private final BackendServer backend;
    private final List<JsonObject> vipGoods = new ArrayList<>();
    private final List<JsonObject> diamondGoods = new ArrayList<>();
    private final Map<Long, JsonObject> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(9001);

    PayArea(BackendServer backend) {
        this.backend = backend;
        vipGoods.add(vip(101, "1个月", "30", "30.0", "1.00", ""));
        vipGoods.add(vip(102, "3个月", "78", "26.0", "0.87", "省12元"));
        vipGoods.add(vip(103, "12个月", "268", "22.3", "0.73", "省92元"));
        diamondGoods.add(diamond(201, 60, "6"));
        diamondGoods.add(diamond(202, 300, "30"));
        diamondGoods.add(diamond(203, 980, "98"));
        backend.route("/pay/goods", this::goods);
        backend.route("/pay/vip_goods", this::goods);
        backend.route("/pay/diamond_goods", this::diamondGoods);
        backend.route("/pay/order", this::createOrder);
        backend.route("/pay/order/check", this::checkOrder);
    }

    private static JsonObject vip(long id, String name, String price, String perMonth, String perDay, String discount) {
        JsonObject good = new JsonObject();
        good.addProperty("id", id);
        good.addProperty("kind", "vip");
        good.addProperty("name", name);
        good.addProperty("price", price);
        good.addProperty("price_show", price);
        good.addProperty("price_per_month", "¥" + perMonth + "/月");
        good.addProperty("price_per_day", perDay);
        good.addProperty("discount", discount);
        return good;
    }

    private static JsonObject diamond(long id, int diamonds, String price) {
        JsonObject good = new JsonObject();
        good.addProperty("id", id);
        good.addProperty("kind", "diamond");
        good.addProperty("diamonds", diamonds);
        good.addProperty("price", price);
        good.addProperty("price_show", "¥" + price);
        return good;
    }

    /** The VIP goods (the first one selected) and the privileges they bring. */
    private JsonElement goods(long caller, Map<String, String> params, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonObject good : vipGoods) {
            JsonObject item = good.deepCopy();
            item.addProperty("selected", list.isEmpty());
            list.add(item);
        }
        JsonArray items = new JsonArray();
        String[][] privileges = {{"chat", "无限畅聊", "私信不限条数"}, {"visitor", "查看访客", "看看谁来过你的主页"},
                {"badge", "尊贵标识", "昵称旁的VIP标识"}};
        for (String[] privilege : privileges) {
            JsonObject item = new JsonObject();
            item.addProperty("key", privilege[0]);
            item.addProperty("title", privilege[1]);
            item.addProperty("desc", privilege[2]);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("goods", list);
        answer.add("items", items);
        return answer;
    }

    private JsonElement diamondGoods(long caller, Map<String, String> params, JsonObject body) {
        JsonArray goods = new JsonArray();
        diamondGoods.forEach(good -> goods.add(good.deepCopy()));
        JsonArray methods = new JsonArray();
        for (String[] channel : CHANNELS) {
            JsonObject method = new JsonObject();
            method.addProperty("channel", channel[0]);
            method.addProperty("name", channel[1]);
            methods.add(method);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("diamond", backend.wallets.getOrDefault(caller, 0));
        answer.addProperty("default_goods_id", diamondGoods.isEmpty() ? 0 : diamondGoods.get(0).get("id").getAsLong());
        answer.add("goods", goods);
        answer.add("pay_methods", methods);
        answer.add("ad_list", new JsonArray());
        return answer;
    }

    private JsonObject good(long id) {
        for (JsonObject good : vipGoods) {
            if (good.get("id").getAsLong() == id) return good;
        }
        for (JsonObject good : diamondGoods) {
            if (good.get("id").getAsLong() == id) return good;
        }
        return null;
    }

    /** A new unpaid order for the good sent ("goods_id", "goods_num", "channel") with its Ping++ charge. */
    private JsonElement createOrder(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject good = body.has("goods_id") ? good(body.get("goods_id").getAsLong()) : null;
        if (good == null) {
            throw new BackendServer.Refusal(NO_SUCH_GOODS, "商品不存在或已下架");
        }
        String channel = body.has("channel") && !body.get("channel").isJsonNull() ? body.get("channel").getAsString() : "";
        if (!channel.equals(CHANNELS[0][0]) && !channel.equals(CHANNELS[1][0])) {
            throw new BackendServer.Refusal(NO_SUCH_CHANNEL, "不支持的支付方式");
        }
        int count = body.has("goods_num") ? Math.max(1, body.get("goods_num").getAsInt()) : 1;
        long id = nextOrder.getAndIncrement();
        // This charge holds only an id, the order number, the channel and the good's price as a
        // yuan string such as "30". A real Ping++ charge differs: its amount is an integer in fen
        // (3000 for 30 yuan), and it carries the credential that the client SDK pays with.
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + UUID.randomUUID().toString().replace("-", ""));
        charge.addProperty("order_no", String.valueOf(id));
        charge.addProperty("channel", channel);
        charge.addProperty("amount", good.get("price").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("uid", caller);
        order.addProperty("goods_id", good.get("id").getAsLong());
        order.addProperty("goods_num", count);
        order.addProperty("charge", charge.toString());
        order.addProperty("paid", false);
        order.addProperty("granted", false);
        orders.put(id, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", id);
        answer.addProperty("charge", charge.toString());
        return answer;
    }

    /** Answers a paid order (granting it the first time); an unpaid one is refused. */
    private JsonElement checkOrder(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject order = orders.get(BackendServer.number(params, "order_id", 0));
        if (order == null || order.get("uid").getAsLong() != caller) {
            throw new BackendServer.Refusal(NO_SUCH_ORDER, "订单不存在");
        }
        synchronized (order) {
            if (!order.get("paid").getAsBoolean()) {
                throw new BackendServer.Refusal(ORDER_UNPAID, "订单未支付");
            }
            if (!order.get("granted").getAsBoolean()) {
                JsonObject good = good(order.get("goods_id").getAsLong());
                int count = order.get("goods_num").getAsInt();
                if (good != null && good.get("kind").getAsString().equals("vip")) {
                    backend.user(caller).addProperty("vip", true);
                } else if (good != null) {
                    backend.wallets.merge(caller, good.get("diamonds").getAsInt() * count, Integer::sum);
                }
                order.addProperty("granted", true);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", order.get("orderId").getAsLong());
        answer.addProperty("status", "paid");
        return answer;
    }

    /** Ping++'s notice that the charge was paid: its order becomes paid. False for a charge of no order. */
    public boolean settle(String charge) {
        for (JsonObject order : orders.values()) {
            if (order.get("charge").getAsString().equals(charge)) {
                order.addProperty("paid", true);
                return true;
            }
        }
        return false;
    }

    /** Takes every good off sale (for a run or a test of an empty shop). */
    public void clearGoods() {
        vipGoods.clear();
        diamondGoods.clear();
    }

    /** How many orders the user has made. */
    public long orderCount(long uid) {
        return orders.values().stream().filter(order -> order.get("uid").getAsLong() == uid).count();
    }

    /** Whether the user has paid any order. */
    public boolean hasPaid(long uid) {
        return orders.values().stream().anyMatch(order -> order.get("uid").getAsLong() == uid && order.get("paid").getAsBoolean());
    }

    /** The diamond goods on sale, as copies. */
    List<JsonObject> diamondGoodsOnSale() {
        List<JsonObject> goods = new ArrayList<>();
        diamondGoods.forEach(good -> goods.add(good.deepCopy()));
        return goods;
    }
}
