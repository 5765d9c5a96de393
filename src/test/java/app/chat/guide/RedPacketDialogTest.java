/*
 * Tests the red packet dialog against a local BackendServer running one event, new_year, which the
 * tests expect to pay 66 diamonds. grab builds a fresh activity and dialog, opens the event's
 * packet, advances the main looper three seconds and requires the dialog closed. It then polls for
 * the server's answer as a toast, and diamonds reads the balance from the backend profile. The
 * tests cover a first grab, a repeated grab and a double tap.
 */
package app.chat.guide;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogTest {

    private BackendServer backend;
    private long uid;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000001", "小鹿", 1), AccountInfo.class), true);
        uid = UserSession.getUid();
        // The 66 passed here is what the tests expect in both the toast and the wallet.
        backend.activityRedPackets().openEvent("new_year", 66, 10, "wlmaybe://me/wallet");
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** Opens the packet of the event and waits for the server's answer (its toast). */
    private String grab(String eventId) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketDialog dialog = new RedPacketDialog(activity);
        dialog.showRedPacket("", "新年红包", eventId);
        ShadowLooper.idleMainLooper();
        // The toast record is reset after the dialog is shown, so only the grab's answer counts.
        ShadowToast.reset();
        dialog.findViewById(R.id.ivButtonOpen).performClick();
        // Three seconds of main-looper time pass before the dialog must be closed.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        // Up to 500 polls of 10 ms, about 5 seconds, idling the looper each time so the reply can
        // post its toast; if none comes, the latest toast text is read as it stands.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private int diamonds() {
        // The balance comes from the backend, not the session, so it shows what the server
        // credited.
        return backend.profile(uid).getAsJsonObject("wallet").get("diamond").getAsInt();
    }

    @Test
    public void aGrabbedPacketGoesIntoTheWallet() throws Exception {
        assertEquals("抢到66钻石，已存入钱包", grab("new_year"));
        assertEquals(66, diamonds());
        // The answer's link goes through DeepLinkHandler: the wallet page is not in the build yet.
        assertTrue(ShadowLog.getLogsForTag("ARouter").stream().anyMatch(log -> log.msg.contains("[/wallet/wallet]")));
    }

    @Test
    public void aRefusedGrabShowsTheServersReasonAndLeavesTheWallet() throws Exception {
        grab("new_year");
        // The second grab of the same event is refused and the server's reason is shown; the
        // wallet stays at the first grab's 66.
        assertEquals("你已经抢过这个红包了", grab("new_year"));
        assertEquals(66, diamonds());
    }

    @Test
    public void aSecondTapWhileTheButtonSpinsSendsNoSecondGrab() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketDialog dialog = new RedPacketDialog(activity);
        dialog.showRedPacket("", "新年红包", "new_year");
        ShadowLooper.idleMainLooper();
        ShadowToast.reset();
        // Two taps without an idle in between; only one grab may reach the server.
        dialog.findViewById(R.id.ivButtonOpen).performClick();
        dialog.findViewById(R.id.ivButtonOpen).performClick();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // waitFor gives a second toast time to appear; what the test checks after it is one toast
        // and 66 diamonds, not 132.
        waitFor(() -> ShadowToast.shownToastCount() > 1);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("抢到66钻石，已存入钱包", ShadowToast.getTextOfLatestToast());
        assertEquals(66, diamonds());
    }
}
