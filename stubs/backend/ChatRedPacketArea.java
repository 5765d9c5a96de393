// Stands in for the app's server, chat red-packet area: each user's progress to the next cash packet for chatting, and claiming a packet.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every MESSAGES_PER_PACKET chat messages a user sends earn one packet of up to 20 yuan, which waits
 * until the user claims it. Answers in ChatRedPackageBean's fields.
 */
public class ChatRedPacketArea {

    public static final int MESSAGES_PER_PACKET = 20;
    public static final int NO_RED_PACKET = 3101;
    /** uid to the messages counted toward the next packet. */
    private final Map<Long, Integer> counted = new ConcurrentHashMap<>();
    /** uid to the packets earned and not yet claimed. */
    private final Map<Long, Integer> waiting = new ConcurrentHashMap<>();
    /** uid to the amounts of the packets claimed, in order. */
    private final Map<Long, List<String>> claimed = new ConcurrentHashMap<>();
    private final Random random = new Random();

    ChatRedPacketArea(BackendServer backend) {
        backend.route("/chat/red_packet_record", (caller, params, body) -> state(caller, null));
        backend.route("/chat/red_packet", (caller, params, body) -> claim(caller));
    }

    /** The user sent one chat message: every MESSAGES_PER_PACKET-th earns a packet. */
    public synchronized void chatMessageSent(long uid) {
        int count = counted.getOrDefault(uid, 0) + 1;
        if (count == MESSAGES_PER_PACKET) {
            waiting.merge(uid, 1, Integer::sum);
            count = 0;
        }
        counted.put(uid, count);
    }

    /** The amounts (yuan) of the packets the user claimed. */
    public List<String> claimed(long uid) {
        return claimed.getOrDefault(uid, new ArrayList<>());
    }

    private synchronized JsonElement claim(long caller) throws BackendServer.Refusal {
        if (waiting.getOrDefault(caller, 0) <= 0) {
            throw new BackendServer.Refusal(NO_RED_PACKET, "暂无可领取的红包");
        }
        waiting.merge(caller, -1, Integer::sum);
        String money = String.format("%.2f", (1 + random.nextInt(2000)) / 100.0);
        claimed.computeIfAbsent(caller, k -> new ArrayList<>()).add(money);
        return state(caller, money);
    }

    private synchronized JsonObject state(long uid, String money) {
        int left = MESSAGES_PER_PACKET - counted.getOrDefault(uid, 0);
        JsonObject state = new JsonObject();
        state.addProperty("money", money);
        state.addProperty("left_msg_cnt", left);
        state.addProperty("next_red_pack_tip_msg", "再聊" + left + "条消息可得现金红包");
        state.addProperty("left_red_pack", waiting.getOrDefault(uid, 0));
        state.addProperty("per_red_pack_msg_cnt", MESSAGES_PER_PACKET);
        return state;
    }
}
