/*
 * Tests the quick-match waiting screen against a backend started fresh for each test. Setup signs
 * in a new account, then each test starts a quick match through CallStarter and builds
 * FastMatchActivity from the intent that the start launched. Assertions compare the screen's
 * bindings with the backend's match queue and with CallStarter's state, so UI and server are
 * checked after the same step. The base URL system property sends the app's API calls to this
 * backend and is cleared in teardown, before the backend stops.
 */
package cn.lannenia.maybe.match;

import static testing.Looper.waitFor;
import static testing.Touch.assertTappable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.im.ring.MatchManager;
import app.core.main.api.ApiUrls;
import app.core.main.call.CallStarter;
import backend.BackendServer;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class FastMatchActivityTest {

    /**
     * A new backend for each test, so the match queues and accounts of one test never reach the
     * next.
     */
    private BackendServer backend;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        // Must be set before the account is saved and any API call is made, or requests would not
        // reach this backend.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000051", "我", 1);
        // The saved account comes from the backend's own sign-up reply, so the session uid equals
        // the uid the backend queues matches under.
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    @After
    public void stop() {
        // Cleared so a later test cannot point at this test's stopped server.
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), and idles the main looper each round so
     * posted work can start the activity. It returns null if nothing started in that time.
     * getNextStartedActivity removes the intent it returns.
     */
    private static Intent nextScreen() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }


    @Test
    public void aMatchWaitsOnItsScreenAndCancellingEndsItAtTheServer() throws Exception {
        CallStarter.getInstance().startQuickMatch("VIDEO", true, false);
        Intent intent = nextScreen();
        assertNotNull(intent);
        // The VIDEO queue on the server holds exactly this user, which shows the start request
        // reached the backend before the screen was built.
        assertEquals(List.of(UserSession.getUid()), backend.matches().waiting("VIDEO"));

        FastMatchActivity screen = Robolectric.buildActivity(FastMatchActivity.class, intent).setup().get();
        assertTrue(screen.mBinding.tvCostNotice.getText().toString().contains("20钻石/分钟"));
        assertEquals(View.VISIBLE, screen.mBinding.tvMatchMask.getVisibility());
        assertEquals(MatchManager.MatchType.MATCHING, MatchManager.getInstance().getStatus());

        assertTappable(screen.mBinding.tvCancelMatch);
        screen.mBinding.tvCancelMatch.performClick();
        // Cancelling reaches the server on a request of its own, so the test waits for the queue
        // to empty instead of checking right after the click.
        waitFor(() -> backend.matches().waiting("VIDEO").isEmpty());

        assertTrue(screen.isFinishing());
        assertTrue(backend.matches().waiting("VIDEO").isEmpty());
        assertNull(CallStarter.getInstance().getMatching());
    }

    @Test
    public void aConnectedMatchClosesItsScreen() throws Exception {
        CallStarter.getInstance().startQuickMatch("AUDIO", true, false);
        FastMatchActivity screen = Robolectric.buildActivity(FastMatchActivity.class, nextScreen()).setup().get();

        // A connected match finishes the waiting screen immediately, with no looper idling needed
        // before the check.
        CallStarter.getInstance().onMatchConnected(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAMatchTheScreenCloses() {
        // Releasing first leaves no match running, so a screen built without an intent has nothing
        // to wait on and closes itself.
        MatchManager.getInstance().release();
        FastMatchActivity screen = Robolectric.buildActivity(FastMatchActivity.class).setup().get();

        assertTrue(screen.isFinishing());
        assertNull(MatchManager.getInstance().getStatus());
    }

    @Test
    public void theCameraButtonTurnsTheCameraOffAndOnAgain() throws Exception {
        CallStarter.getInstance().startQuickMatch("VIDEO", true, false);
        FastMatchActivity screen = Robolectric.buildActivity(FastMatchActivity.class, nextScreen()).setup().get();
        // With the camera on, the mask offers to turn it off; each click flips both the label and
        // CallStarter's camera flag.
        assertEquals("关闭摄像头", screen.mBinding.tvMatchMask.getText().toString());

        screen.mBinding.tvMatchMask.performClick();
        assertEquals("开启摄像头", screen.mBinding.tvMatchMask.getText().toString());
        assertFalse(CallStarter.getInstance().isCameraEnabled());
        screen.mBinding.tvMatchMask.performClick();
        assertEquals("关闭摄像头", screen.mBinding.tvMatchMask.getText().toString());
        assertTrue(CallStarter.getInstance().isCameraEnabled());
    }
}
