// Stands in for the Getui push server: aliases and tags of each client, messages pushed to an alias, the clients' feedback.
package backend;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the push service's own server API lets the app's backend (or a run, or a test) do: push a
 * transmission message to the clients bound to an alias. The clients are the PushManager of this
 * process.
 */
public final class PushServer {

    private static final Map<String, Set<String>> aliases = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> tags = new ConcurrentHashMap<>();
    private static final List<String> feedback = new CopyOnWriteArrayList<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    private PushServer() {
    }

    public static boolean bindAlias(String clientId, String alias) {
        aliases.computeIfAbsent(alias, a -> ConcurrentHashMap.newKeySet()).add(clientId);
        return true;
    }

    public static boolean unbindAlias(String clientId, String alias) {
        Set<String> clients = aliases.get(alias);
        return clients != null && clients.remove(clientId);
    }

    public static void setTags(String clientId, String[] names) {
        tags.put(clientId, Arrays.asList(names));
    }

    /** A client that stopped: it leaves every alias. */
    public static void forget(String clientId) {
        aliases.values().forEach(clients -> clients.remove(clientId));
        tags.remove(clientId);
    }

    /** What a client reported about a message: "taskId/messageId/actionId" (90005 shown, 90004 clicked). */
    public static void feedback(String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
    }

    public static List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The clients bound to the alias (the uid of a signed-in account). */
    public static Set<String> clients(String alias) {
        return Set.copyOf(aliases.getOrDefault(alias, Set.of()));
    }

    public static List<String> tags(String clientId) {
        return tags.getOrDefault(clientId, List.of());
    }

    /** Pushes the payload (the app's JSON) to the alias's clients; how many of them were reached. */
    public static int pushToAlias(String alias, String payload) {
        long id = nextId.getAndIncrement();
        int reached = 0;
        for (String clientId : clients(alias)) {
            GTTransmitMessage message = new GTTransmitMessage("task" + id, "msg" + id, payload.getBytes(StandardCharsets.UTF_8));
            if (PushManager.getInstance().receive(clientId, message)) {
                reached++;
            }
        }
        return reached;
    }
}
