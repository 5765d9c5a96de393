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
}
