// Stands in for the app's server, barrage area: the replies users made to each other's barrages.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each reply is kept with the barrage it answers; a user's list is either the replies to their
 * barrages (to_me=1) or their own replies, newest first, paged, in BarrageReplyBean's fields with
 * the other side's card.
 */
public class BarrageArea {

    private final BackendServer backend;
    /** Every reply, oldest first: {from, to, type, barrage_content, reply_content, create_time}. */
    private final List<JsonObject> replies = new ArrayList<>();

    BarrageArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/barrage/reply_list", (caller, params, body) -> list(caller, params));
    }

    /** from answers to's barrage: with text (a reply), or with null (shares it). */
    public synchronized void reply(long from, long to, String barrage, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("from", from);
        reply.addProperty("to", to);
        reply.addProperty("type", text == null ? 2 : 1);
        reply.addProperty("barrage_content", barrage);
        reply.addProperty("reply_content", text == null ? "" : text);
        reply.addProperty("create_time", System.currentTimeMillis());
        replies.add(reply);
    }

    private synchronized JsonElement list(long caller, Map<String, String> params) throws BackendServer.Refusal {
        boolean toMe = BackendServer.number(params, "to_me", 0) == 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject reply : replies) {
            long mine = reply.get(toMe ? "to" : "from").getAsLong();
            if (mine != caller) {
                continue;
            }
            long other = reply.get(toMe ? "from" : "to").getAsLong();
            JsonObject user = backend.publicInfo(other);
            JsonObject row = reply.deepCopy();
            row.remove("from");
            row.remove("to");
            row.addProperty("uid", other);
            row.add("nick_name", user.get("nick_name"));
            row.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
            rows.add(0, row);
        }
        return BackendServer.page(rows, params);
    }
}
