// Stands in for the app's server, settings area: binding a phone number or a WeChat account to the signed-in user.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import wechat.WeChatSignIn;

/**
 * A phone is bound with the SMS code last sent to it (login/send_code), and only when no other
 * account has it; a WeChat account is bound by the openid WeChat authorized, once per openid. The
 * user's info then carries "phone" and "user_bind_info".
 */
public class SettingArea {

    static final int PHONE_TAKEN = 1203;
    static final int WECHAT_TAKEN = 1204;
    static final int WECHAT_UNKNOWN = 1205;
    private final BackendServer backend;

    SettingArea(BackendServer backend) {
        this.backend = backend;
        backend.route("/user/bind_phone", this::bindPhone);
        backend.route("/user/bind_wechat", this::bindWeChat);
    }

    private JsonElement bindPhone(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String phone = params.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.Refusal(BackendServer.BAD_PHONE, "手机号码格式不正确");
        }
        for (JsonObject user : backend.users.values()) {
            if (phone.equals(user.get("phone").getAsString()) && user.get("uid").getAsLong() != caller) {
                throw new BackendServer.Refusal(PHONE_TAKEN, "该手机号已绑定其他账号");
            }
        }
        if (!backend.takeCode(phone, params.getOrDefault("code", ""))) {
            throw new BackendServer.Refusal(BackendServer.WRONG_CODE, "验证码错误");
        }
        backend.user(caller).addProperty("phone", phone);
        return new JsonPrimitive(phone);
    }

    private JsonElement bindWeChat(long caller, Map<String, String> params, JsonObject body) throws BackendServer.Refusal {
        String openId = params.getOrDefault("open_id", "");
        if (WeChatSignIn.userInfo(openId) == null) {
            throw new BackendServer.Refusal(WECHAT_UNKNOWN, "微信授权无效");
        }
        for (JsonObject user : backend.users.values()) {
            if (user.has("wx_openid") && openId.equals(user.get("wx_openid").getAsString())) {
                throw new BackendServer.Refusal(WECHAT_TAKEN, "该微信已绑定其他账号");
            }
        }
        bindWeChat(backend.user(caller), openId);
        return new JsonPrimitive("bound");
    }

    /** Keeps the WeChat account on the user, with the nickname and unionid WeChat gives for it. */
    static void bindWeChat(JsonObject user, String openId) {
        user.addProperty("wx_openid", openId);
        JsonObject info = new JsonObject();
        info.addProperty("wx_openid", openId);
        WeChatSignIn.User weChatUser = WeChatSignIn.userInfo(openId);
        if (weChatUser != null) {
            info.addProperty("wx_unionid", weChatUser.unionid);
            info.addProperty("wx_nick_name", weChatUser.nickname);
        }
        user.add("user_bind_info", info);
    }
}
