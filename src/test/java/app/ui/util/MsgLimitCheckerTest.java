/*
 * Feeds MsgLimitChecker quota answers built by the backend and checks when a send is refused. One
 * send below the daily quota passes, and reaching the quota is refused with a dialog whose text
 * and confirm link come from the server. With the remind method set to TOAST, the same refusal
 * shows as a toast instead.
 */
package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.MsgLimitArea;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.func.SendMsgLimit;
import cn.lannenia.maybe.vip.VipActivity;

@RunWith(RobolectricTestRunner.class)
public class MsgLimitCheckerTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Parses a fresh backend answer on each call, so it reflects the latest messageSent and
     * setRemindMethod calls.
     */
    private SendMsgLimit quota(long uid) {
        return new Gson().fromJson(backend.msgLimits().sendMsgLimit(uid), SendMsgLimit.class);
    }

    @Test
    public void aSendOverTheQuotaIsRefusedWithTheServersDialogOrToast() {
        long uid = backend.createAccount("13800000002", "阿南", 2).getAsJsonObject("user_info").get("uid").getAsLong();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records DAILY_QUOTA - 1 sends: with a quota of 10 that is nine, one short of the limit.
        for (int i = 1; i < MsgLimitArea.DAILY_QUOTA; i++) {
            backend.msgLimits().messageSent(uid);
        }
        // false means the send is not refused.
        assertFalse(MsgLimitChecker.checkSendMsgLimit(activity, quota(uid)));

        // This send reaches the quota exactly.
        backend.msgLimits().messageSent(uid);
        assertTrue(MsgLimitChecker.checkSendMsgLimit(activity, quota(uid)));
        // Lets the refusal dialog be shown before its views are looked up.
        ShadowLooper.idleMainLooper();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(quota(uid).message, message.getText().toString());
        // Confirm follows the server's link through DeepLinkHandler to the VIP page.
        ShadowDialog.getLatestDialog().findViewById(R.id.center_tv_comfirm).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm button's link ends in the VIP activity being started.
        assertEquals(VipActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Same over-quota state, but now the refusal must come as a toast carrying the server's
        // message.
        backend.msgLimits().setRemindMethod(uid, "TOAST");
        assertTrue(MsgLimitChecker.checkSendMsgLimit(activity, quota(uid)));
        assertEquals(quota(uid).message, ShadowToast.getTextOfLatestToast());
    }
}
