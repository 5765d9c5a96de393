// Stand-in for WeChat sign-in (the WeChat app's OAuth through its open SDK), a sign-in service:
// every authorization is granted at once, for one stand-in WeChat user per install.
package wechat;

import java.util.UUID;

public final class WeChatSignIn {

    public interface Callback {
        void onAuthorized(String openId, String accessToken);
    }

    private static final String OPEN_ID = "wx-" + UUID.randomUUID();

    public static void authorize(Callback callback) {
        callback.onAuthorized(OPEN_ID, UUID.randomUUID().toString());
    }

    /** WeChat's user-info answer (what its user-info API gives for an openid it granted), or null for any other openid. */
    public static User userInfo(String openId) {
        return OPEN_ID.equals(openId) ? new User(OPEN_ID, "union-" + OPEN_ID.substring(3), "微信用户") : null;
    }

    public static final class User {
        public final String openid;
        public final String unionid;
        public final String nickname;

        User(String openid, String unionid, String nickname) {
            this.openid = openid;
            this.unionid = unionid;
            this.nickname = nickname;
        }
    }
}
