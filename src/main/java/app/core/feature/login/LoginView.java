package app.core.feature.login;

import cn.lannenia.maybe.bean.AccountInfo;

/**
 * What LoginPresenter reports back to the code-login screen.
 */
public interface LoginView {
    void resetCountDown();

    void onLoginSuccess(AccountInfo accountInfo);

    void onLoginFailed(int code, String message);
}
