// Stands in for the app's server: the find page (meeting/list, the cards of users of the other sex with banners) and the call invites users send each other.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The find list shows the users of the other sex, newest first, paged; a card carries the user's call switches and
 * whether they take calls (chat_price). Page 1 also carries the banners. An invite to a call (VOICE or VIDEO) with a
 * message waits in the invited user's list, newest first, and counts in their entrance.
 */
public class MeetingArea {
    static final int BAD_INVITE = 2601;
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private final BackendServer backend;
    private final List<JsonObject> banners = new CopyOnWriteArrayList<>();
    /** Invites in the order sent: {from, to, type, message}. */
    private final List<JsonObject> invites = new CopyOnWriteArrayList<>();

    MeetingArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/meeting/list", this::list);
        backend.route("/meeting/invite_list", this::inviteList);
        backend.route("/meeting/invite_entrance", this::entrance);
        backend.route("/meeting/send_invite", this::sendInvite);
    }

    private static boolean flag(JsonObject user, String key) {
        return user.has(key) && user.get(key).getAsBoolean();
    }

    private JsonObject card(long uid) throws BackendServer.Refusal {
        JsonObject user = backend.user(uid);
        JsonObject card = new JsonObject();
        card.addProperty("uid", uid);
        card.add("nick", user.get("nick_name"));
        card.addProperty("video_chat_switch", flag(user, "video_chat_switch"));
        card.addProperty("audio_chat_switch", flag(user, "audio_chat_switch"));
        if (user.has("birthday")) {
            LocalDate birthday = LocalDate.parse(user.get("birthday").getAsString());
            card.addProperty("age", birthday.until(LocalDate.now()).getYears());
            int month = birthday.getMonthValue() - 1;
            card.addProperty("constellation", SIGNS[birthday.getDayOfMonth() < SIGN_START[month] ? month : (month + 1) % 12]);
        }
        if (user.has("avatar")) {
            JsonObject media = new JsonObject();
            media.add("url", user.get("avatar"));
            media.add("frame_url", user.get("avatar"));
            media.addProperty("resource_type", 1);
            card.add("media", media);
        }
        JsonObject price = new JsonObject();
        price.addProperty("call_video", flag(user, "video_chat_switch"));
        price.addProperty("call_audio", flag(user, "audio_chat_switch"));
        card.add("chat_price", price);
        return card;
    }

    private JsonElement list(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        int sex = backend.user(caller).get("sex").getAsInt();
        List<Long> uids = new ArrayList<>(backend.users.keySet());
        uids.sort((a, b) -> Long.compare(b, a));
        List<JsonObject> cards = new ArrayList<>();
        for (long uid : uids) {
            int other = backend.user(uid).get("sex").getAsInt();
            if (uid != caller && other != -1 && other != sex) {
                cards.add(card(uid));
            }
        }
        JsonObject page = BackendServer.page(cards, params);
        JsonObject result = new JsonObject();
        result.add("meeting_list", page.get("content"));
        result.add("has_next", page.get("has_next"));
        if (BackendServer.number(params, "page", 1) == 1) {
            JsonArray ads = new JsonArray();
            banners.forEach(ads::add);
            result.add("ad_list", ads);
        }
        return result;
    }

    private List<JsonObject> invitesTo(long uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject invite : invites) {
            if (invite.get("to").getAsLong() == uid) {
                list.add(0, invite);
            }
        }
        return list;
    }

    private JsonElement inviteList(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonArray list = new JsonArray();
        for (JsonObject invite : invitesTo(caller)) {
            JsonObject from = backend.user(invite.get("from").getAsLong());
            JsonObject row = new JsonObject();
            row.add("uid", invite.get("from"));
            row.add("nick", from.get("nick_name"));
            row.addProperty("avatar", from.has("avatar") ? from.get("avatar").getAsString() : "");
            row.add("type", invite.get("type"));
            row.add("message", invite.get("message"));
            list.add(row);
        }
        return list;
    }

    private JsonElement entrance(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        List<JsonObject> list = invitesTo(caller);
        JsonObject entrance = new JsonObject();
        entrance.addProperty("count", list.size());
        entrance.addProperty("text", list.size() + "位用户邀请你通话");
        JsonArray avatars = new JsonArray();
        for (JsonObject invite : list) {
            JsonObject from = backend.user(invite.get("from").getAsLong());
            avatars.add(from.has("avatar") ? from.get("avatar").getAsString() : "");
        }
        entrance.add("avatars", avatars);
        return entrance;
    }

    private JsonElement sendInvite(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String type = body != null && body.has("type") ? body.get("type").getAsString() : "";
        long to = body != null && body.has("uid") ? body.get("uid").getAsLong() : 0L;
        if (!type.equals("VOICE") && !type.equals("VIDEO") || to == caller) {
            throw new BackendServer.Refusal(BAD_INVITE, "invite a call of VOICE or VIDEO to someone else");
        }
        backend.user(to);
        JsonObject invite = new JsonObject();
        invite.addProperty("from", caller);
        invite.addProperty("to", to);
        invite.addProperty("type", type);
        invite.addProperty("message", body.has("message") ? body.get("message").getAsString() : "");
        invites.add(invite);
        return new JsonPrimitive("ok");
    }

    /** Puts a banner over the find list (as the server's operators do): its picture and the link it opens. */
    public void addBanner(long id, String image, String link) {
        JsonObject banner = new JsonObject();
        banner.addProperty("id", id);
        banner.addProperty("image", image);
        banner.addProperty("link", link);
        banners.add(banner);
    }

    /** The invites sent to uid, newest first, as "from:TYPE:message". */
    public List<String> invites(long uid) {
        List<String> list = new ArrayList<>();
        for (JsonObject invite : invitesTo(uid)) {
            list.add(invite.get("from").getAsLong() + ":" + invite.get("type").getAsString() + ":" + invite.get("message").getAsString());
        }
        return list;
    }
}
