package app.core.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

import app.account.UserSession;
import app.core.common.Logger;
import app.core.im.util.AuthCallback;
import cn.lannenia.im.custom.CustomAttachParser;

/**
 * The signed-in user's IM session: signs in with the IM account and token the server handed out
 * with the user (UserSession), and keeps the login.
 */
public class AuthSession {

    private static LoginInfo loginInfo;

    public static boolean isLoggedIn() {
        return loginInfo != null && NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /** Signs the user in to the IM; the callback (may be null) hears the result on the main thread. */
    public static void login(final AuthCallback callback) {
        final LoginInfo info = new LoginInfo(UserSession.getImAccid(), UserSession.getImToken());
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                loginInfo = param;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(int code) {
                Logger.log("AuthSession", "IM login failed: " + code);
                loginInfo = null;
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onException(Throwable exception) {
                onFailed(-1);
            }
        });
    }

    /** Signs out of the IM (on logout). */
    public static void clear() {
        loginInfo = null;
        NIMClient.getService(AuthService.class).logout();
    }
}
