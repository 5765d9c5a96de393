// Stands in for the app's server (the backend behind ApiUrls): an HTTP server on 127.0.0.1 that keeps users, accounts and wallets in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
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

import javax.imageio.ImageIO;

/**
 * Answers each endpoint in the envelope the app reads: {"status": 0, "message", "data"} on
 * success, a non-zero status and a message on failure. Callers are known by the "acctk" parameter
 * every request carries, in the query or as a form field. Endpoints of other areas live in one
 * class per area beside this one, each registering its paths through route(..) when built here.
 */
public class BackendServer {

    public static final int NOT_SIGNED_IN = 401;
    public static final int NO_SUCH_USER = 1101;
    public static final int AUTH_REQUIRED = 2001;
    public static final int NO_SUCH_INVITE_CODE = 1201;
    public static final int ALREADY_BOUND = 1202;
    public static final int BAD_PHONE = 1001;
    public static final int WRONG_CODE = 1002;
    public static final int NO_SUCH_SCHOOL = 2201;
    public static final int SCHOOL_AUTH_PENDING = 2202;
    /** Paths that answer callers without an account: signing in. */
    private static final List<String> OPEN_PATHS = List.of("/login/send_code", "/login/login", "/login/wechat");

    private final HttpServer server;
    private final AtomicLong nextUid = new AtomicLong(10001);
    /** uid to the user's profile, in UserInfo's field names. */
    final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    /** access token to uid. */
    private final Map<String, Long> accounts = new ConcurrentHashMap<>();
    /** uid to diamonds. */
    final Map<Long, Integer> wallets = new ConcurrentHashMap<>();
    /** uid to the uid of the user whose invite code it bound. */
    private final Map<Long, Long> inviters = new ConcurrentHashMap<>();
    /** uid to the actions the app reported. */
    private final Map<Long, List<String>> actions = new ConcurrentHashMap<>();
    /** phone to the SMS code last sent to it (the sign-in stand-in: nothing is texted). */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The schools users pick from, by id. */
    private final Map<Integer, String> schools = new ConcurrentHashMap<>(Map.of(1, "北京大学", 2, "清华大学", 3, "复旦大学", 4, "浙江大学", 5, "南京大学"));
    /** uid to what others did to the user's posts, newest first. */
    final Map<Long, List<JsonObject>> interactions = new ConcurrentHashMap<>();
    /** uid to the notices the app sent the user, newest first. */
    final Map<Long, List<JsonObject>> systemMessages = new ConcurrentHashMap<>();
    private final AtomicLong nextMessageId = new AtomicLong(1);
    /** file name to the bytes uploaded under it. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * What a picture the server names (a .png under files/) shows until one is uploaded under its name: one solid
     * mid-tone colour that its name picks, so a picture drawn on another differs from it.
     */
    private static final byte[][] PLACEHOLDERS = java.util.Arrays.stream(new int[]{0x90A4AE, 0xA1887F, 0x4DB6AC, 0x7986CB, 0xD4A056})
            .mapToObj(BackendServer::placeholder).toArray(byte[][]::new);
    private final ChatRedPacketArea chatRedPackets;
    private final ActivityRedPacketArea activityRedPackets;
    private final MsgLimitArea msgLimits = new MsgLimitArea();
    private final ChatRoomArea chatRooms;
    private final TemplateArea templates;

    interface Handler {
        JsonElement answer(long caller, Map<String, String> params, JsonObject body) throws Refusal;
    }

    static class Refusal extends Exception {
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
        route("/user/account_status", this::accountStatus);
        route("/user/auth_action", this::authAction);
        route("/user/invite_binding", this::inviteBinding);
        route("/app/action", this::reportAction);
        route("/app/config", this::appConfig);
        route("/login/send_code", this::sendCode);
        route("/login/login", this::login);
        route("/login/wechat", this::weChatLogin);
        route("/user/update", this::updateUser);
        route("/school/list", this::schoolList);
        route("/user/school_auth", this::schoolAuth);
        route("/message/interactive", this::interactiveList);
        route("/message/system", this::systemMessageList);
        chatRedPackets = new ChatRedPacketArea(this);
        activityRedPackets = new ActivityRedPacketArea(this);
        chatRooms = new ChatRoomArea(this);
        new StatusArea(this);
        new PickupArea(this);
        new RecentArea(this);
        new ImArea(this);
        profiles = new ProfileArea(this);
        chatSettings = new ChatSettingArea(this);
        mine = new MineArea(this);
        calls = new AvChatArea(this);
        matches = new MatchArea(this);
        danmakus = new DanmakuArea(this);
        gifts = new GiftArea(this);
        friends = new FriendArea(this);
        new StrangerArea(this);
        barrages = new BarrageArea(this);
        pay = new PayArea(this);
        trends = new TrendArea(this);
        makeFriends = new MakeFriendsArea(this);
        audioFate = new AudioFateArea(this);
        chats = new ChatArea(this);
        templates = new TemplateArea(this);
        new SettingArea(this);
        meetings = new MeetingArea(this);
        voiceRooms = new VoiceRoomArea(this);
        pools = new PoolArea(this);
        groups = new GroupArea(this);
        popups = new PopupArea(this);
        groupMembers = new GroupMemberArea(this);
        server.createContext("/upload/image", this::upload);
        server.createContext("/upload/media", this::upload);
        server.createContext("/files/", this::file);
    }

    /** Starts a server on the port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public ActivityRedPacketArea activityRedPackets() {
        return activityRedPackets;
    }

    public MsgLimitArea msgLimits() {
        return msgLimits;
    }

    public ChatRedPacketArea chatRedPackets() {
        return chatRedPackets;
    }

    public ChatRoomArea chatRooms() {
        return chatRooms;
    }

    public TemplateArea templates() {
        return templates;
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
        return signIn(newUser(phone, nickName, sex));
    }

    private long newUser(String phone, String nickName, int sex) {
        long uid = nextUid.getAndIncrement();
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("open_uid", "M" + uid);
        user.addProperty("phone", phone);
        user.addProperty("nick_name", nickName);
        user.addProperty("sex", sex);
        user.addProperty("complete", true);
        user.addProperty("school_auth_status", 0);
        user.addProperty("avatar", picture("avatar"));
        user.add("im_account", ImArea.account(uid));
        users.put(uid, user);
        wallets.put(uid, 0);
        return uid;
    }

    /** A new access token for the user, given as the app keeps it: {"acctk", "user_info"}. */
    private JsonObject signIn(long uid) {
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

    /** Keeps an interaction notice for the post's owner: who (fromUid) did what (desc) to the post. */
    public void recordInteraction(long fromUid, long owner, long trendId, String title, String desc) {
        JsonObject from = users.get(fromUid);
        JsonObject notice = new JsonObject();
        for (String key : new String[]{"uid", "nick_name", "avatar", "sex"}) {
            if (from.has(key)) {
                notice.add(key, from.get(key));
            }
        }
        notice.addProperty("create_time", System.currentTimeMillis());
        notice.addProperty("desc", desc);
        JsonObject content = new JsonObject();
        content.addProperty("trend_id", trendId);
        content.addProperty("uid", owner);
        content.addProperty("title", title);
        notice.add("content", content);
        interactions.computeIfAbsent(owner, k -> new ArrayList<>()).add(0, notice);
    }

    /** Sends the user a notice from the app; hlPart, a part of content, links to url. */
    public void sendSystemMessage(long uid, String content, String hlPart, String url) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextMessageId.getAndIncrement());
        message.addProperty("content", content);
        message.addProperty("hl_part", hlPart);
        message.addProperty("url", url);
        List<JsonObject> inbox = systemMessages.computeIfAbsent(uid, k -> new ArrayList<>());
        long newest = inbox.isEmpty() ? 0 : inbox.get(0).get("create_time").getAsLong();
        message.addProperty("create_time", Math.max(System.currentTimeMillis(), newest + 1));
        inbox.add(0, message);
    }

    /** The "size" notices older than "timestamp" (0: the newest): {"content", "has_next"}. */
    private JsonElement systemMessageList(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        long before = number(params, "timestamp", 0);
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject message : systemMessages.getOrDefault(caller, new ArrayList<>())) {
            if (before <= 0 || message.get("create_time").getAsLong() < before) {
                older.add(message);
            }
        }
        params.put("page", "1");
        return page(older, params);
    }

    /** Page "page" (from 1) of "size" items: {"content", "has_next"}. */
    static JsonObject page(List<JsonObject> all, Map<String, String> params) throws Refusal {
        int size = (int) Math.max(1, number(params, "size", 20));
        int from = (int) Math.max(0, (number(params, "page", 1) - 1) * size);
        JsonArray content = new JsonArray();
        all.stream().skip(from).limit(size).forEach(content::add);
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("has_next", from + size < all.size());
        return page;
    }

    private JsonElement interactiveList(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        return page(new ArrayList<>(interactions.getOrDefault(caller, new ArrayList<>())), params);
    }

    void route(String path, Handler handler) {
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
                if (caller == null && !OPEN_PATHS.contains(path)) {
                    throw new Refusal(NOT_SIGNED_IN, "not signed in");
                }
                envelope.addProperty("status", 0);
                envelope.addProperty("message", "ok");
                envelope.add("data", handler.answer(caller == null ? 0 : caller, params, body));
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

    static long number(Map<String, String> params, String key, long fallback) throws Refusal {
        String value = params.get(key);
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Refusal(400, key + " is not a number");
        }
    }

    JsonObject user(long uid) throws Refusal {
        JsonObject user = users.get(uid);
        if (user == null) {
            throw new Refusal(NO_SUCH_USER, "no such user");
        }
        return user;
    }

    /** The user as the user sees themself: the profile with the wallet; female users get the status switches. */
    JsonObject selfInfo(long uid) {
        JsonObject info = users.get(uid).deepCopy();
        info.addProperty("show_user_control", info.get("sex").getAsInt() == 0);
        info.addProperty("template_msg_number", TemplateArea.ITEM_LIMIT);
        // Paid trends are for users who passed the real-person check (real_auth_status 2).
        info.addProperty("post_trend_fee", info.has("real_auth_status") && info.get("real_auth_status").getAsInt() == 2 ? 1 : 0);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("diamond", wallets.getOrDefault(uid, 0));
        info.add("wallet", wallet);
        return info;
    }

    /** The user as others see them: no phone, no wallet. */
    JsonObject publicInfo(long uid) throws Refusal {
        JsonObject info = user(uid).deepCopy();
        info.remove("phone");
        info.getAsJsonObject("im_account").remove("token");
        return info;
    }

    private JsonElement userInfo(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        long uid = number(params, "uid", caller);
        return uid == caller ? selfInfo(caller) : publicInfo(uid);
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

    /** The app's configuration (ChatConfig): the values this server itself goes by. */
    private JsonElement appConfig(long caller, Map<String, String> params, JsonObject body) {
        JsonObject config = new JsonObject();
        config.addProperty("trend_unlock_price", TrendArea.TREND_UNLOCK_PRICE);
        return config;
    }

    /** The SMS code last sent to the phone and not yet used, or null. */
    public String sentCode(String phone) {
        return codes.get(phone);
    }

    /** The user's profile as the user sees it. */
    public JsonObject profile(long uid) {
        return selfInfo(uid);
    }

    /** Sign-in stand-in: keeps a new 4-digit code for the phone and prints it instead of texting it. */
    private JsonElement sendCode(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        String phone = params.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(BAD_PHONE, "手机号码格式不正确");
        }
        String code = String.format("%04d", new java.util.Random().nextInt(10000));
        codes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return new JsonPrimitive("sent");
    }

    /** Signs the phone's user in with the code sent to it; a new phone gets a user without sex or profile. */
    private JsonElement login(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        String phone = params.getOrDefault("phone", "");
        if (!params.getOrDefault("code", "").equals(codes.get(phone))) {
            throw new Refusal(WRONG_CODE, "验证码错误");
        }
        codes.remove(phone);
        for (JsonObject user : users.values()) {
            if (phone.equals(user.get("phone").getAsString())) {
                return signIn(user.get("uid").getAsLong());
            }
        }
        long uid = newUser(phone, "用户" + phone.substring(7), -1);
        users.get(uid).addProperty("complete", false);
        return signIn(uid);
    }

    /** Signs in the user of the WeChat openid (the token is not checked: sign-in stand-in); a new one gets a user without sex. */
    private JsonElement weChatLogin(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        String openId = params.getOrDefault("open_id", "");
        if (openId.isEmpty()) {
            throw new Refusal(400, "open_id missing");
        }
        for (JsonObject user : users.values()) {
            if (user.has("wx_openid") && openId.equals(user.get("wx_openid").getAsString())) {
                return signIn(user.get("uid").getAsLong());
            }
        }
        long uid = newUser("", "微信用户", -1);
        users.get(uid).addProperty("complete", false);
        SettingArea.bindWeChat(users.get(uid), openId);
        return signIn(uid);
    }

    /**
     * Sets the sex, birthday and college sent; the profile is complete once all three are set.
     * set_college is 1 when a college was set that is not authenticated yet.
     */
    private JsonElement updateUser(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        JsonObject user = user(caller);
        if (body.has("sex")) {
            user.addProperty("sex", body.get("sex").getAsInt());
        }
        if (body.has("birthday")) {
            user.addProperty("birthday", body.get("birthday").getAsString());
        }
        boolean collegeSet = body.has("college_id");
        if (collegeSet) {
            user.add("college", school(body.get("college_id").getAsInt()));
        }
        user.addProperty("complete", user.get("sex").getAsInt() != -1 && user.has("birthday") && user.has("college"));
        ImServer.get().userChanged(String.valueOf(caller));
        JsonObject info = selfInfo(caller);
        info.addProperty("set_college", collegeSet && user.get("school_auth_status").getAsInt() != 2 ? 1 : 0);
        return info;
    }

    private JsonObject school(int id) throws Refusal {
        String name = schools.get(id);
        if (name == null) {
            throw new Refusal(NO_SUCH_SCHOOL, "no such school");
        }
        JsonObject school = new JsonObject();
        school.addProperty("id", id);
        school.addProperty("name", name);
        return school;
    }

    private JsonElement schoolList(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Integer id : new java.util.TreeSet<>(schools.keySet())) {
            list.add(school(id));
        }
        return list;
    }

    /** Takes the school and proof images for review (status 1); refused while under review or once passed. */
    private JsonElement schoolAuth(long caller, Map<String, String> params, JsonObject body) throws Refusal {
        JsonObject user = user(caller);
        int status = user.get("school_auth_status").getAsInt();
        if (status == 1 || status == 2) {
            throw new Refusal(SCHOOL_AUTH_PENDING, status == 1 ? "您上传的学校认证正在审核中，请耐心等待" : "学校认证已通过");
        }
        JsonObject college = school(body.has("college_id") ? body.get("college_id").getAsInt() : 0);
        if (!body.has("images") || body.getAsJsonArray("images").size() == 0) {
            throw new Refusal(400, "请上传至少一张可证明你教育背景的图片");
        }
        user.add("college", college);
        user.add("school_auth_images", body.getAsJsonArray("images"));
        user.addProperty("school_auth_status", 1);
        return new JsonPrimitive("submitted");
    }

    /** Keeps the posted bytes of a signed-in caller and answers the URL they are served under. */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        JsonObject envelope = new JsonObject();
        if (!accounts.containsKey(query(exchange.getRequestURI().getRawQuery()).getOrDefault("acctk", ""))) {
            envelope.addProperty("status", NOT_SIGNED_IN);
            envelope.addProperty("message", "not signed in");
        } else {
            String ext = query(exchange.getRequestURI().getRawQuery()).getOrDefault("ext", "");
            String name = (files.size() + 1) + "." + (ext.isEmpty() ? "jpg" : ext);
            files.put(name, bytes);
            JsonObject data = new JsonObject();
            data.addProperty("url", baseUrl() + "files/" + name);
            envelope.addProperty("status", 0);
            envelope.add("data", data);
        }
        write(exchange, 200, envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = files.getOrDefault(name, name.endsWith(".png") ? PLACEHOLDERS[Math.floorMod(name.hashCode(), PLACEHOLDERS.length)] : null);
        if (name.endsWith(".html")) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        write(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
    }

    /** The URL of a picture the server names, served as the placeholder until bytes are uploaded under it. */
    String picture(String name) {
        return baseUrl() + "files/" + name + ".png";
    }

    private static byte[] placeholder(int colour) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64];
        java.util.Arrays.fill(pixels, colour);
        image.setRGB(0, 0, 8, 8, pixels, 0, 8);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    private static void write(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private ProfileArea profiles;

    /** Profiles: likes, pick-ups and what the other areas hold for a user (trends, gift wall, guard, garage). */
    public ProfileArea profiles() {
        return profiles;
    }

    private ChatSettingArea chatSettings;

    public ChatSettingArea chatSettings() {
        return chatSettings;
    }

    private MineArea mine;

    public MineArea mine() {
        return mine;
    }

    /** The file the server keeps under a url it answered to an upload (null if none). */
    public byte[] uploaded(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** Serves bytes as a file under files/ (as an upload would) and answers its url. */
    public String serveFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl() + "files/" + name;
    }

    private CallArea calls;

    public CallArea calls() {
        return calls;
    }

    private MatchArea matches;

    public MatchArea matches() {
        return matches;
    }

    private DanmakuArea danmakus;

    public DanmakuArea danmakus() {
        return danmakus;
    }

    /** The server's review of a user's school authentication (2 passed, 0 refused). */
    public void reviewSchoolAuth(long uid, boolean passed) throws Refusal {
        user(uid).addProperty("school_auth_status", passed ? 2 : 0);
    }

    /** The server's review of a user's real-person check (2 passed, 3 refused); the user's app fetches its info again. */
    public void reviewRealAuth(long uid, boolean passed) throws Refusal {
        user(uid).addProperty("real_auth_status", passed ? 2 : 3);
        ImServer.get().sendCustomNotification(null, String.valueOf(uid), "{\"msg_type\":\"REFRESH_USER_INFO\",\"data\":{}}");
    }

    private GiftArea gifts;
    private FriendArea friends;
    private BarrageArea barrages;

    public BarrageArea barrages() {
        return barrages;
    }

    public FriendArea friends() {
        return friends;
    }

    public GiftArea gifts() {
        return gifts;
    }

    private PayArea pay;

    public PayArea pay() {
        return pay;
    }

    private TrendArea trends;

    public TrendArea trends() {
        return trends;
    }

    private MakeFriendsArea makeFriends;

    public MakeFriendsArea makeFriends() {
        return makeFriends;
    }

    private AudioFateArea audioFate;

    public AudioFateArea audioFate() {
        return audioFate;
    }

    private ChatArea chats;

    public ChatArea chats() {
        return chats;
    }

    /** Uses up the SMS code sent to the phone: true when it is the code sent. */
    boolean takeCode(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    private MeetingArea meetings;
    public MeetingArea meetings() {
        return meetings;
    }

    private VoiceRoomArea voiceRooms;

    public VoiceRoomArea voiceRooms() {
        return voiceRooms;
    }

    private PoolArea pools;

    public PoolArea pools() {
        return pools;
    }

    private final GroupArea groups;

    public GroupArea groups() {
        return groups;
    }

    private final PopupArea popups;

    /** The main screen's popups: check-in, image popups, first-charge float, guides, app version. */
    public PopupArea popups() {
        return popups;
    }

    private final GroupMemberArea groupMembers;

    public GroupMemberArea groupMembers() {
        return groupMembers;
    }
}
