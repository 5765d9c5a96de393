// Stands in for the app's server (the backend behind ApiUrls): an HTTP server on 127.0.0.1 that keeps users, accounts and wallets in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers each endpoint in the envelope the app reads: {"status": 0, "message", "data"} on
 * success, a non-zero status and a message on failure. Callers are known by the "acctk" parameter
 * every request carries, in the query or as a form field.
 */
public class BackendServer {

    public static final int NOT_SIGNED_IN = 401;
    public static final int NO_SUCH_USER = 1101;
    public static final int AUTH_REQUIRED = 2001;
    public static final int NO_SUCH_INVITE_CODE = 1201;
    public static final int ALREADY_BOUND = 1202;

    private final HttpServer server;
    private final AtomicLong nextUid = new AtomicLong(10001);
    /** uid to the user's profile, in UserInfo's field names. */
    private final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    /** access token to uid. */
    private final Map<String, Long> accounts = new ConcurrentHashMap<>();
    /** uid to diamonds. */
    private final Map<Long, Integer> wallets = new ConcurrentHashMap<>();
    /** uid to the uid of the user whose invite code it bound. */
    private final Map<Long, Long> inviters = new ConcurrentHashMap<>();
    /** uid to the actions the app reported. */
    private final Map<Long, List<String>> actions = new ConcurrentHashMap<>();

    private interface Handler {
        JsonElement answer(long caller, Map<String, String> params, JsonObject body) throws Refusal;
    }

    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        route("/user/info", this::userInfo);
        route("/user/profile", this::userProfile);
        route("/user/account_status", this::accountStatus);
        route("/user/auth_action", this::authAction);
        route("/user/invite_binding", this::inviteBinding);
        route("/app/action", this::reportAction);
    }

    /** Starts a server on the port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Opens an account for a phone number and gives it as the app keeps it: {"acctk", "user_info"}.
     */
    public JsonObject createAccount(String phone, String nickName, int sex) {
        long uid = nextUid.getAndIncrement();
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("open_uid", "M" + uid);
        user.addProperty("phone", phone);
        user.addProperty("nick_name", nickName);
        user.addProperty("sex", sex);
        user.addProperty("complete", true);
        user.addProperty("school_auth_status", 0);
        users.put(uid, user);
        wallets.put(uid, 0);
        String token = UUID.randomUUID().toString();
        accounts.put(token, uid);
        JsonObject account = new JsonObject();
        account.addProperty("acctk", token);
        account.add("user_info", selfInfo(uid));
        return account;
    }

    public List<String> reportedActions(long uid) {
        return actions.getOrDefault(uid, new ArrayList<>());
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            JsonObject envelope = new JsonObject();
            try {
                Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
                String text = body(exchange);
                JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                if (!text.startsWith("{")) {
                    params.putAll(query(text));
                }
                Long caller = accounts.get(params.getOrDefault("acctk", ""));
                if (caller == null) {
                    throw new Refusal(NOT_SIGNED_IN, "not signed in");
                }
                envelope.addProperty("status", 0);
                envelope.addProperty("message", "ok");
                envelope.add("data", handler.answer(caller, params, body));
            } catch (Refusal refusal) {
                envelope.addProperty("status", refusal.status);
                envelope.addProperty("message", refusal.getMessage());
            }
            byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The request body as text: JSON, or form fields that count as parameters. */
    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    private static long number(Map<String, String> params, String key, long fallback) throws Refusal {
        String value = params.get(key);
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Refusal(400, key + " is not a number");
        }
    }

    private JsonObject user(long uid) throws Refusal {
        JsonObject user = users.get(uid);
        if (user == null) {
            throw new Refusal(NO_SUCH_USER, "no such user");
        }
        return user;
    }

    /** The user as the user sees themself: the profile with the wallet. */
    private JsonObject selfInfo(long uid) {
        JsonObject info = users.get(uid).deepCopy();
        JsonObject wallet = new JsonObject();
        wallet.addProperty("diamond", wallets.getOrDefault(uid, 0));
        info.add("wallet", wallet);
        return info;
    }

    /** The user as others see them: no phone, no wallet. */
    private JsonObject publicInfo(long uid) throws Refusal {
        JsonObject info = user(uid).deepCopy();
        info.remove("phone");
        return info;
    }

    private JsonElement userInfo(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        long uid = number(params, "uid", caller);
        return uid == caller ? selfInfo(caller) : publicInfo(uid);
    }

    private JsonElement userProfile(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        JsonObject profile = new JsonObject();
        profile.add("user_info", publicInfo(number(params, "target_uid", caller)));
        return profile;
    }

    private JsonElement accountStatus(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        JsonObject user = user(number(params, "uid", caller));
        JsonObject status = new JsonObject();
        boolean banned = user.has("banned") && user.get("banned").getAsBoolean();
        status.addProperty("status", banned ? 1 : 0);
        status.addProperty("desc", banned ? "account banned" : "normal");
        return status;
    }

    /**
     * Whether the user (the caller, or the uid sent) has passed the check of the given type: type 2
     * is school authentication, which needs status 2; other types need the type in "auth_types".
     */
    private JsonElement authAction(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        JsonObject user = user(number(params, "uid", caller));
        long type = number(params, "type", 0);
        boolean passed = type == 2
                ? user.get("school_auth_status").getAsInt() == 2
                : user.has("auth_types") && user.getAsJsonArray("auth_types").contains(new JsonPrimitive(type));
        if (!passed) {
            throw new Refusal(AUTH_REQUIRED, "authentication required");
        }
        return new JsonPrimitive("passed");
    }

    /** Binds the caller to the user whose open_uid is the invite code, once. */
    private JsonElement inviteBinding(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        String code = body.has("extra") ? body.getAsJsonObject("extra").get("invite_code").getAsString() : "";
        Long inviter = null;
        for (JsonObject user : users.values()) {
            if (user.get("open_uid").getAsString().equals(code) && user.get("uid").getAsLong() != caller) {
                inviter = user.get("uid").getAsLong();
            }
        }
        if (inviter == null) {
            throw new Refusal(NO_SUCH_INVITE_CODE, "no such invite code");
        }
        if (inviters.putIfAbsent(caller, inviter) != null) {
            throw new Refusal(ALREADY_BOUND, "an invite code is already bound");
        }
        return new JsonPrimitive("bound");
    }

    private JsonElement reportAction(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        String action = params.get("action");
        if (action == null || action.isEmpty()) {
            throw new Refusal(400, "action missing");
        }
        actions.computeIfAbsent(caller, uid -> new ArrayList<>()).add(action);
        return null;
    }
}
