// Stands in for the app's server, chat red-packet area: each user's progress to the next cash packet for chatting, and claiming a packet.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every MESSAGES_PER_PACKET one-to-one messages a user has sent through the IM (ImServer; the IM
 * account is the uid) earn one packet of up to 20 yuan, which waits until the user claims it.
 * Answers in ChatRedPackageBean's fields.
 */
public class ChatRedPacketArea {

    public static final int MESSAGES_PER_PACKET = 20;
    public static final int NO_RED_PACKET = 3101;
    /** uid to the amounts of the packets claimed, in order. */
    private final Map<Long, List<String>> claimed = new ConcurrentHashMap<>();
    private final Random random = new Random();

    ChatRedPacketArea(BackendServer backend) {
        backend.route("/chat/red_packet_record", (caller, params, body) -> state(caller, null));
        backend.route("/chat/red_packet", (caller, params, body) -> claim(caller));
    }

    /** The amounts (yuan) of the packets the user claimed. */
    public List<String> claimed(long uid) {
        return claimed.getOrDefault(uid, new ArrayList<>());
    }

    private static int sent(long uid) {
        return ImServer.get().sentCount(String.valueOf(uid), SessionTypeEnum.P2P);
    }

    private int waiting(long uid) {
        return sent(uid) / MESSAGES_PER_PACKET - claimed(uid).size();
    }

    private synchronized JsonElement claim(long caller) throws BackendServer.Refusal {
        if (waiting(caller) <= 0) {
            throw new BackendServer.Refusal(NO_RED_PACKET, "暂无可领取的红包");
        }
        String money = String.format("%.2f", (1 + random.nextInt(2000)) / 100.0);
        claimed.computeIfAbsent(caller, k -> new ArrayList<>()).add(money);
        return state(caller, money);
    }

    private synchronized JsonObject state(long uid, String money) {
        int left = MESSAGES_PER_PACKET - sent(uid) % MESSAGES_PER_PACKET;
        JsonObject state = new JsonObject();
        state.addProperty("money", money);
        state.addProperty("left_msg_cnt", left);
        state.addProperty("next_red_pack_tip_msg", "再聊" + left + "条消息可得现金红包");
        state.addProperty("left_red_pack", waiting(uid));
        state.addProperty("per_red_pack_msg_cnt", MESSAGES_PER_PACKET);
        return state;
    }
}
