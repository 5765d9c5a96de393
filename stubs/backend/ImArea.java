// Part of the backend replacement: hands out the IM account and token with each user and gives the IM replacement (ImServer) the users' cards.
package backend;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * The IM account of a user is its uid; the token is the one ImServer keeps for it. A new backend
 * starts a new IM world (ImServer is reset), so that each run or test begins without messages.
 */
class ImArea {
    private final BackendServer backend;

    ImArea(BackendServer backend) {
        this.backend = backend;
        ImServer.get().reset(this::card);
    }

    /** The user's IM account as the app reads it: {"accid", "token"}. */
    static JsonObject account(long uid) {
        JsonObject account = new JsonObject();
        account.addProperty("accid", String.valueOf(uid));
        account.addProperty("token", ImServer.get().register(String.valueOf(uid)));
        return account;
    }

    /** The IM card of an account: name and avatar, and the user's public info as the extension. */
    private NimUserInfo card(String account) {
        try {
            JsonObject info = backend.publicInfo(Long.parseLong(account));
            info.remove("im_account");
            return new NimUserInfo(account, info.has("nick_name") ? info.get("nick_name").getAsString() : "",
                    info.has("avatar") ? info.get("avatar").getAsString() : "", info.toString());
        } catch (NumberFormatException | BackendServer.Refusal e) {
            return null;
        }
    }
}
