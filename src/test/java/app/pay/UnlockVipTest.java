/*
 * Exercises the VIP unlock sheet that the vip/unlock/shop link opens over a plain
 * AppCompatActivity. Each test builds that activity after creating the PayTesting fixture, so the
 * sheet has a screen to attach to. A test picks a pay method on the sheet and taps tvPermission.
 * It then checks the toast, the session's vip flag, the fixture's isVip and the backend order
 * count, for a cancelled run, a paid run, refused goods and a refused order check.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.UserSession;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.dialog.UnlockPermissionDialog;
import deeplink.DeepLinkHandler;

@RunWith(RobolectricTestRunner.class)
public class UnlockVipTest {

    private PayTesting pay;
    /**
     * The screen the link handler attaches the sheet to; it is rebuilt for every test.
     */
    private AppCompatActivity activity;

    @Before
    public void start() throws Exception {
        pay = new PayTesting();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stop() {
        pay.stop();
    }

    /** The unlock sheet as the app's link opens it over the screen, with its VIP goods loaded. */
    private Fragment openUnlock() throws InterruptedException {
        DeepLinkHandler.handleUri("wlmaybe://vip/unlock/shop", null);
        PayTesting.settle();
        // The tag is the fully qualified class name here, unlike the simple name the recharge
        // popup uses.
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(UnlockPermissionDialog.class.getName());
        assertTrue(sheet instanceof UnlockPermissionDialog);
        RecyclerView goods = sheet.requireView().findViewById(R.id.rvShopList);
        PayTesting.waitUntil(() -> goods.getAdapter().getItemCount() == 3);
        return sheet;
    }

    @Test
    public void anUnpaidUnlockStaysLocked() throws Exception {
        Fragment sheet = openUnlock();
        android.widget.TextView alipay = sheet.requireView().findViewById(R.id.rbAlipay);
        // Dark on the sheet's white.
        assertTrue(android.graphics.Color.luminance(alipay.getCurrentTextColor()) < 0.5f);
        // Reset so the wait below only sees this payment's toast.
        ShadowToast.reset();
        alipay.performClick();
        sheet.requireView().findViewById(R.id.tvPermission).performClick();
        PayTesting.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Both the cached session user and the fixture's view of the account must still be
        // non-VIP.
        assertFalse(UserSession.getUserInfo().vip);
        assertFalse(pay.isVip());
    }

    @Test
    public void withTheTestsPaidAnswerTheUnlockMakesTheUserVip() throws Exception {
        pay.answerPaid();
        Fragment sheet = openUnlock();
        sheet.requireView().findViewById(R.id.rbWechat).performClick();
        sheet.requireView().findViewById(R.id.tvPermission).performClick();
        PayTesting.waitUntil(() -> UserSession.getUserInfo().vip);
        assertTrue(UserSession.getUserInfo().vip);
        assertTrue(pay.isVip());
    }

    @Test
    public void aRefusedOrderShowsTheServersReason() throws Exception {
        Fragment sheet = openUnlock();
        // Clearing the goods after the sheet has listed them makes the order refer to goods the
        // server no longer has. The server's refusal text must reach the toast, and no order may
        // be stored.
        pay.backend.pay().clearGoods();
        ShadowToast.reset();
        sheet.requireView().findViewById(R.id.rbAlipay).performClick();
        sheet.requireView().findViewById(R.id.tvPermission).performClick();
        PayTesting.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pay.backend.pay().orderCount(pay.uid));
    }

    @Test
    public void afterAnUnlockWhoseOrderCheckIsRefusedTheNextUnlockGoesThrough() throws Exception {
        Fragment sheet = openUnlock();
        sheet.requireView().findViewById(R.id.rbWechat).performClick();
        // rbWechat stays selected, so the second tap below pays with the same method once
        // answerPaid is set.
        PayTesting.payWithRefusedCheck(() -> sheet.requireView().findViewById(R.id.tvPermission).performClick());

        pay.answerPaid();
        ShadowToast.reset();
        sheet.requireView().findViewById(R.id.tvPermission).performClick();
        PayTesting.waitUntil(() -> UserSession.getUserInfo().vip);
        // The toasts were reset just before the second tap, so null shows the successful unlock
        // raised none.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.getUserInfo().vip);
        assertTrue(pay.isVip());
    }
}
