/*
 * Drives the diamond recharge flow under Robolectric. Each test opens the shop through the app's
 * own link, waits for its three packages, then clicks through the recharge dialog. It then checks
 * the toast, the backend order count, the wallet's diamonds and any PaySuccessEvent posts. Each
 * test gets its own PayTesting fixture and registers itself on the default EventBus, and teardown
 * undoes both in reverse order. Without answerPaid a payment is expected to end cancelled.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.feature.dialog.RechargeDialog;
import app.core.feature.event.PaySuccessEvent;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.my.recharge.RechargeActivity;
import deeplink.DeepLinkHandler;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private PayTesting pay;
    /**
     * Collects the PaySuccessEvent posts delivered while this test is registered; JUnit builds a
     * fresh instance per test, so each test starts with an empty list.
     */
    private final List<PaySuccessEvent> posted = new ArrayList<>();

    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        posted.add(event);
    }

    @Before
    public void start() throws Exception {
        pay = new PayTesting();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        pay.stop();
    }

    /** The diamond shop as the app's own link opens it, with its packages loaded. */
    private RechargeActivity openShop() throws InterruptedException {
        // The handler gets no context, so it starts the activity on the application, and the
        // shadow records that as the next started intent.
        DeepLinkHandler.handleUri("wlmaybe://mine/shop/diamond", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and its
        // package request has begun.
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, started).setup().get();
        RecyclerView goods = activity.findViewById(R.id.rvShopList);
        PayTesting.waitUntil(() -> goods.getAdapter().getItemCount() == 3);
        return activity;
    }

    /**
     * Opens the recharge dialog, clicks the child at index method in rgPayMethod and taps pay. The
     * toast shadow is cleared first, so a later wait for a toast only sees one from this payment.
     */
    private void rechargeWith(RechargeActivity activity, int method) throws InterruptedException {
        ShadowToast.reset();
        activity.findViewById(R.id.tvRecharge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup methods = dialog.findViewById(R.id.rgPayMethod);
        methods.getChildAt(method).performClick();
        dialog.findViewById(R.id.tvPay).performClick();
    }

    @Test
    public void rechargingEndsCancelledAndLeavesTheWallet() throws Exception {
        RechargeActivity activity = openShop();
        rechargeWith(activity, 0);
        // Cancelled means the 支付取消 toast and one order stored at the backend, but an empty wallet
        // and no success event.
        PayTesting.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pay.backend.pay().orderCount(pay.uid));
        assertEquals(0, pay.diamonds());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void withTheTestsPaidAnswerTheDiamondsArriveAndPaySuccessIsPosted() throws Exception {
        pay.answerPaid();
        RechargeActivity activity = openShop();
        rechargeWith(activity, 1);
        TextView balance = activity.findViewById(R.id.tvDiamondCount);
        // The balance view updates asynchronously, so the wait watches its text; 60 is what one
        // paid recharge brings to this fixture's empty wallet.
        PayTesting.waitUntil(() -> "60".contentEquals(balance.getText()));
        assertEquals(60, pay.diamonds());
        assertEquals("60", balance.getText().toString());
        assertFalse(posted.isEmpty());
    }

    @Test
    public void thePopupLinkShowsTheShopOverTheScreen() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeepLinkHandler.handleUri("wlmaybe://mine/shop/diamond?popup=1", null);
        PayTesting.settle();
        // With popup=1 the link shows RechargeDialog on the current screen instead of starting
        // RechargeActivity; the dialog is found by its simple class name as the tag.
        Fragment popup = screen.getSupportFragmentManager().findFragmentByTag(RechargeDialog.class.getSimpleName());
        assertTrue(popup instanceof RechargeDialog);
        RecyclerView goods = popup.requireView().findViewById(R.id.rvShopList);
        PayTesting.waitUntil(() -> goods.getAdapter().getItemCount() == 3);
        assertEquals(3, goods.getAdapter().getItemCount());
    }

    @Test
    public void noPayMethodChosenStartsNoOrder() throws Exception {
        RechargeActivity activity = openShop();
        activity.findViewById(R.id.tvRecharge).performClick();
        // Pay is tapped without clicking any method in rgPayMethod.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPay).performClick();
        PayTesting.settle();
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pay.backend.pay().orderCount(pay.uid));
    }

    @Test
    public void afterAPaymentWhoseOrderCheckIsRefusedTheNextPaymentGoesThrough() throws Exception {
        RechargeActivity activity = openShop();
        // The first payment runs while the order check is refused. The second, after answerPaid,
        // must then credit the diamonds with no toast.
        PayTesting.payWithRefusedCheck(() -> rechargeWith(activity, 1));

        pay.answerPaid();
        rechargeWith(activity, 1);
        TextView balance = activity.findViewById(R.id.tvDiamondCount);
        PayTesting.waitUntil(() -> "60".contentEquals(balance.getText()));
        // rechargeWith reset the toasts before the second payment, so null shows the successful
        // one raised none.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(60, pay.diamonds());
        assertEquals("60", balance.getText().toString());
    }
}
