/*
 * Calls UserApi against a backend with a signed-in session and waits on its callbacks. A profile
 * request for another user must return their info without a phone number. An unknown invite code
 * must surface the backend's error code. A self-info answer stored in the session must survive
 * dropping the in-memory user info and reloading.
 */
package cn.lannenia.maybe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserSession;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import app.ui.home.provider.UserApi;
import backend.BackendServer;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.UserProfileBean;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    private BackendServer backend;
    private UserApi api;

    /** Keeps what reached the callback, on the main thread. */
    private static class Answer<T> extends ApiCallback<T> {
        /**
         * Set by the callbacks: data on success, error on failure, done on completion.
         */
        T data;
        ApiException error;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onError(ApiException e) {
            error = e;
        }

        @Override
        public void onComplete() {
            done = true;
        }

        /**
         * Polls up to 500 times 10 ms, about 5 seconds, idling the main looper so the callbacks
         * run. It returns even when not done, so a timeout shows up as null data or error in the
         * assertions.
         */
        Answer<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            return this;
        }
    }

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        // Created after the base URL property is set, so its requests go to this test's backend.
        api = new UserApi(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private static long signIn(JsonObject account) {
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        // Returns the uid the session read from the saved account.
        return UserSession.getUid();
    }

    @Test
    public void profileRequestComesBackAsTheTargetsBean() throws Exception {
        signIn(backend.createAccount("13800000001", "Ann", 0));
        // The target user's uid is read from the backend's account reply.
        long bob = backend.createAccount("13800000002", "Bob", 1).getAsJsonObject("user_info").get("uid").getAsLong();

        Answer<UserProfileBean> answer = new Answer<>();
        api.requestUserProfile(bob, 0, answer);

        UserInfo user = answer.await().data.user_info;
        assertEquals(bob, user.uid);
        assertEquals("Bob", user.nick_name);
        // Another user's profile must come without their phone number.
        assertNull(user.phone);
    }

    @Test
    public void serverErrorCodeReachesTheCallback() throws Exception {
        signIn(backend.createAccount("13800000001", "Ann", 0));

        Answer<String> answer = new Answer<>();
        // The backend never issued this code, so it answers with its no-such-invite error.
        api.requestInviteBinding(RuntimeEnvironment.getApplication(), "no-such-code", answer);

        assertEquals(BackendServer.NO_SUCH_INVITE_CODE, answer.await().error.getCode());
        // On error no data reaches the callback.
        assertNull(answer.data);
    }

    @Test
    public void userInfoAnswerSavedInTheSessionSurvivesARestart() throws Exception {
        JsonObject account = backend.createAccount("13800000001", "Ann", 0);
        // The local nickname is changed to "stale" so the checks can tell that the server's answer
        // replaced it.
        account.getAsJsonObject("user_info").addProperty("nick_name", "stale");
        signIn(account);

        Answer<UserInfo> answer = new Answer<>();
        api.requestSelfInfo(answer);
        UserSession.updateUserInfo(answer.await().data);
        // Drops the in-memory user info, so loadAccount must read the saved copy, as after a
        // restart.
        UserSession.userInfo = null;
        UserSession.loadAccount();

        // "Ann" comes from the server's answer, not the "stale" value signed in with, and the
        // phone number came back with it.
        assertEquals("Ann", UserSession.getNickName());
        assertEquals("13800000001", UserSession.getPhone());
    }
}
