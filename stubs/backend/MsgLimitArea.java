// Stands in for the app's server, message-quota area: how many chat messages each user may still send today.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each user may send DAILY_QUOTA messages a day; the chat info the app loads carries what is
 * left as send_msg_limit (SendMsgLimit's fields), with the dialog or toast to show once it is
 * used up.
 */
public class MsgLimitArea {

    public static final int DAILY_QUOTA = 30;
    /** uid to the messages the user sent today. */
    private final Map<Long, Integer> sent = new ConcurrentHashMap<>();
    /** uid to how the user is told the quota is used up: "DIALOG" or "TOAST". */
    private final Map<Long, String> remindMethods = new ConcurrentHashMap<>();

    /** The user sent one chat message. */
    public void messageSent(long uid) {
        sent.merge(uid, 1, Integer::sum);
    }

    /** How the user is told the quota is used up: "DIALOG" (the default) or "TOAST". */
    public void setRemindMethod(long uid, String method) {
        remindMethods.put(uid, method);
    }

    /** The user's quota as the chat info carries it (send_msg_limit). */
    public JsonObject sendMsgLimit(long uid) {
        JsonObject limit = new JsonObject();
        limit.addProperty("left_msg_cnt", Math.max(0, DAILY_QUOTA - sent.getOrDefault(uid, 0)));
        limit.addProperty("message", "今天的" + DAILY_QUOTA + "条消息已经发完了，开通会员可以继续畅聊");
        limit.addProperty("remind_method", remindMethods.getOrDefault(uid, "DIALOG"));
        limit.addProperty("dialog_title", "今日消息已用完");
        limit.addProperty("cancel_btn_txt", "明天再聊");
        limit.addProperty("confirm_btn_txt", "开通会员");
        limit.addProperty("confirm_scheme", "wlmaybe://me/vip/info");
        limit.addProperty("close_page", false);
        return limit;
    }
}
