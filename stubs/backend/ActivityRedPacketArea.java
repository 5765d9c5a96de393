// Stands in for the app's server, activity red-packet area: the red packets of running events, grabbed into the user's diamond wallet.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An event holds a number of packets of some diamonds each; each user grabs at most one per
 * event, and the diamonds go into the wallet. Answers in ActivityRedPacketBean's fields.
 */
public class ActivityRedPacketArea {

    public static final int NO_SUCH_EVENT = 3201;
    public static final int ALREADY_GRABBED = 3202;
    public static final int ALL_GRABBED = 3203;

    private static class Event {
        final int diamonds;
        final String schema;
        int left;
        final Set<Long> grabbed = new HashSet<>();

        Event(int diamonds, int packets, String schema) {
            this.diamonds = diamonds;
            this.left = packets;
            this.schema = schema;
        }
    }

    private final BackendServer backend;
    private final Map<String, Event> events = new ConcurrentHashMap<>();

    ActivityRedPacketArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/activity/red_packet", (caller, params, body) -> grab(caller, params.getOrDefault("event_id", "")));
    }

    /** Starts an event: packets packets of diamonds each; a grab's answer links to schema. */
    public void openEvent(String eventId, int diamonds, int packets, String schema) {
        events.put(eventId, new Event(diamonds, packets, schema));
    }

    private JsonElement grab(long caller, String eventId) throws BackendServer.Refusal {
        Event event = events.get(eventId);
        if (event == null) {
            throw new BackendServer.Refusal(NO_SUCH_EVENT, "活动已结束");
        }
        synchronized (event) {
            if (event.grabbed.contains(caller)) {
                throw new BackendServer.Refusal(ALREADY_GRABBED, "你已经抢过这个红包了");
            }
            if (event.left <= 0) {
                throw new BackendServer.Refusal(ALL_GRABBED, "红包已被抢光了");
            }
            event.left--;
            event.grabbed.add(caller);
        }
        backend.wallets.merge(caller, event.diamonds, Integer::sum);
        JsonObject result = new JsonObject();
        result.addProperty("toast_tip", "抢到" + event.diamonds + "钻石，已存入钱包");
        result.addProperty("schema", event.schema);
        return result;
    }
}
