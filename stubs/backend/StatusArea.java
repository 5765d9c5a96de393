// Stands in for the app's server: the female users' status switches (video and audio chat), kept on each user's profile.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A female user's switches: whether others may video-call and audio-call her. Opening video chat
 * needs the real-person authentication passed (real_auth_status 2).
 */
class StatusArea {

    static final int FEMALE_ONLY = 2301;
    static final int NO_SUCH_SWITCH = 2302;
    static final int REAL_AUTH_REQUIRED = 2303;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** control type, profile field, title, description. */
    private static final String[][] SWITCHES = {
            {"VIDEO_CHAT", "video_chat_switch", "视频聊天", "开启后，男生可以向你发起视频通话"},
            {"AUDIO_CHAT", "audio_chat_switch", "语音聊天", "开启后，男生可以向你发起语音通话"},
    };

    private final BackendServer backend;

    StatusArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/user/status_list", this::statusList);
        backend.route("/user/switch_status", this::switchStatus);
    }

    private static boolean isOn(JsonObject user, String field) {
        return user.has(field) && user.get(field).getAsBoolean();
    }

    /** The caller's switches (none for a user who is not female); the tab may show them while one is off. */
    private JsonElement statusList(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject user = backend.user(caller);
        JsonArray list = new JsonArray();
        boolean someOff = false;
        if (user.get("sex").getAsInt() == 0) {
            for (int i = 0; i < SWITCHES.length; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("cid", i + 1);
                item.addProperty("female_user_control_type", SWITCHES[i][0]);
                item.addProperty("title", SWITCHES[i][2]);
                item.addProperty("desc", SWITCHES[i][3]);
                item.addProperty("switch_status", isOn(user, SWITCHES[i][1]) ? 1 : 0);
                someOff |= !isOn(user, SWITCHES[i][1]);
                list.add(item);
            }
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("female_user_status_infos", list);
        wrapper.addProperty("next_req_time", System.currentTimeMillis() + DAY);
        wrapper.addProperty("can_show", someOff);
        return wrapper;
    }

    /** Sets the switch of the type sent to "switch_status" (1 on, 0 off) and answers both chat switches. */
    private JsonElement switchStatus(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        JsonObject user = backend.user(caller);
        if (user.get("sex").getAsInt() != 0) {
            throw new BackendServer.Refusal(FEMALE_ONLY, "只有女生可以设置状态");
        }
        String field = null;
        for (String[] sw : SWITCHES) {
            if (sw[0].equals(params.get("female_user_control_type"))) {
                field = sw[1];
            }
        }
        if (field == null) {
            throw new BackendServer.Refusal(NO_SUCH_SWITCH, "没有这个开关");
        }
        boolean on = BackendServer.number(params, "switch_status", 0) == 1;
        boolean realAuthPassed = user.has("real_auth_status") && user.get("real_auth_status").getAsInt() == 2;
        if (on && field.equals("video_chat_switch") && !realAuthPassed) {
            throw new BackendServer.Refusal(REAL_AUTH_REQUIRED, "完成真人认证后才能开启视频聊天");
        }
        user.addProperty(field, on);
        JsonObject result = new JsonObject();
        result.addProperty("video_chat_switch", isOn(user, "video_chat_switch"));
        result.addProperty("audio_chat_switch", isOn(user, "audio_chat_switch"));
        return result;
    }
}
