// Stands in for the app's server, accost-template area: the accost-message templates each user saves.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A template is a title and up to ITEM_LIMIT messages (msg_infos). A post with id 0 keeps a new
 * template; a post with the id of one of the caller's templates replaces it.
 */
public class TemplateArea {

    /** How many messages one template may hold (the user's template_msg_number). */
    public static final int ITEM_LIMIT = 3;
    private static final int BAD_TEMPLATE = 400;
    private final BackendServer backend;
    private final AtomicLong nextId = new AtomicLong(1);
    /** uid to the user's templates, oldest first. */
    private final Map<Long, List<JsonObject>> templates = new ConcurrentHashMap<>();

    TemplateArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/template/create", (caller, params, body) -> save(caller, body));
    }

    /** The user's templates, oldest first. */
    public List<JsonObject> templates(long uid) {
        return templates.getOrDefault(uid, new CopyOnWriteArrayList<>());
    }

    private JsonElement save(long caller, JsonObject body) throws BackendServer.Refusal {
        backend.user(caller);
        String title = body != null && body.has("title") ? body.get("title").getAsString().trim() : "";
        JsonArray items = body != null && body.has("msg_infos") ? body.getAsJsonArray("msg_infos") : new JsonArray();
        if (title.isEmpty() || items.size() == 0 || items.size() > ITEM_LIMIT) {
            throw new BackendServer.Refusal(BAD_TEMPLATE, "a template needs a title and 1 to " + ITEM_LIMIT + " messages");
        }
        List<JsonObject> own = templates.computeIfAbsent(caller, uid -> new CopyOnWriteArrayList<>());
        long id = body.has("id") ? body.get("id").getAsLong() : 0;
        JsonObject template = new JsonObject();
        template.addProperty("title", title);
        template.addProperty("check_state", "checking");
        template.add("msg_infos", items);
        for (int i = 0; i < own.size(); i++) {
            if (id != 0 && own.get(i).get("id").getAsLong() == id) {
                template.addProperty("id", id);
                own.set(i, template);
                return template;
            }
        }
        if (id != 0) {
            throw new BackendServer.Refusal(BAD_TEMPLATE, "no such template");
        }
        template.addProperty("id", nextId.getAndIncrement());
        own.add(template);
        return template;
    }
}
