/*
 * Buys VIP through VipActivity, first checking that ARouter maps /me/vip/buy to it. Each test then
 * waits for goods_parent to hold three goods. Tests cover an unpaid purchase, a paid one after
 * answerPaid and an emptied shop, judged by the backend order count and the fixture's isVip.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.vip.VipActivity;

@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {

    private PayTesting pay;

    @Before
    public void start() throws Exception {
        pay = new PayTesting();
    }

    @After
    public void stop() {
        pay.stop();
    }

    private VipActivity openWithGoods() throws InterruptedException {
        assertEquals(VipActivity.class, ARouter.getInstance().routeOf("/me/vip/buy"));
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        ViewGroup goods = activity.findViewById(R.id.goods_parent);
        // The wait ends at the first child; the count of three is asserted only afterwards.
        PayTesting.waitUntil(() -> goods.getChildCount() > 0);
        assertEquals(3, goods.getChildCount());
        return activity;
    }

    @Test
    public void buyingVipEndsUnpaidAndGrantsNothing() throws Exception {
        VipActivity activity = openWithGoods();
        // Before a pay method is picked, the buy button is disabled.
        assertFalse(activity.findViewById(R.id.tv_buy_button).isEnabled());
        activity.findViewById(R.id.rbAlipay).performClick();
        activity.findViewById(R.id.tv_buy_button).performClick();
        // The order is created asynchronously, so the wait tracks the backend count; the purchase
        // is expected to store one order yet grant no VIP.
        PayTesting.waitUntil(() -> pay.backend.pay().orderCount(pay.uid) == 1);
        PayTesting.settle();
        assertEquals(1, pay.backend.pay().orderCount(pay.uid));
        assertFalse(pay.isVip());
    }

    @Test
    public void withTheTestsPaidAnswerTheOrderCheckMakesTheUserVip() throws Exception {
        pay.answerPaid();
        VipActivity activity = openWithGoods();
        activity.findViewById(R.id.rbWechat).performClick();
        activity.findViewById(R.id.tv_buy_button).performClick();
        PayTesting.waitUntil(pay::isVip);
        assertTrue(pay.isVip());
    }

    @Test
    public void anEmptyShopOffersNothingToBuy() throws Exception {
        // The goods are cleared before the activity is built, so it loads an empty shop. Even with
        // rbAlipay picked, the button stays disabled and a tap stores no order.
        pay.backend.pay().clearGoods();
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        PayTesting.settle();
        activity.findViewById(R.id.rbAlipay).performClick();
        assertFalse(activity.findViewById(R.id.tv_buy_button).isEnabled());
        activity.findViewById(R.id.tv_buy_button).performClick();
        PayTesting.settle();
        assertEquals(0, pay.backend.pay().orderCount(pay.uid));
    }
}
