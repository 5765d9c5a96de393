/*
 * Tests FirstChargeGuideDialog with PayTesting, which starts a backend with a signed-in user and
 * stops it afterwards. Most tests show a hand-built offer for goods 201 at price "6" on a local
 * PNG background and wait for the pay button to appear. They then check that the countdown closes
 * the dialog, that an unanswered payment ends cancelled, that a paid one fills the wallet with 60
 * diamonds, and that paying again after a refused order check succeeds. One test instead shows the
 * backend's own offer with native graphics and compares real pixels and view positions.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.account.UserSession;
import app.chat.guide.FirstChargeGuideDialog;
import app.core.common.net.client.ApiClient;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.FloatDialogBean;
import cn.lannenia.maybe.bean.FloatDialogBeanWrapper;
import cn.lannenia.maybe.bean.GoodBean;

@RunWith(RobolectricTestRunner.class)
public class FirstChargeTest {

    private PayTesting pay;
    private AppCompatActivity activity;
    private FirstChargeGuideDialog dialog;

    @Before
    public void start() throws Exception {
        pay = new PayTesting();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stop() {
        pay.stop();
    }

    /** The offer of the 60-diamond package for the seconds given, on a background picture that loads. */
    private void showOffer(int seconds) throws Exception {
        // An 8x8 PNG is written to the cache, so the dialog loads a real local file as its
        // background.
        File picture = new File(activity.getCacheDir(), "first_charge.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FloatDialogBean.FirstChargeDialog offer = new FloatDialogBean.FirstChargeDialog();
        offer.left_seconds = seconds;
        offer.dialog_bg = picture.getAbsolutePath();
        offer.trade_goods = new GoodBean();
        offer.trade_goods.id = 201;
        offer.trade_goods.price = "6";
        dialog = new FirstChargeGuideDialog(activity);
        dialog.showFirstCharge(offer);
        View payButton = dialog.findViewById(R.id.ivRecharge);
        // waitUntil gives up without failing after 500 rounds of about 10 ms, roughly 5 seconds,
        // so the assert below is what fails on a timeout.
        PayTesting.waitUntil(() -> payButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, payButton.getVisibility());
    }

    @Test
    public void theOfferClosesWhenItsCountdownEnds() throws Exception {
        // With a 5-second countdown, the dialog is still open after 2 seconds, showing the
        // countdown label, and closed after 4 more seconds, 6 in total.
        showOffer(5);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tvDate)).getText().toString().startsWith("限时福利"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payingTheOfferEndsCancelledAndGrantsNothing() throws Exception {
        showOffer(600);
        // Clearing earlier toasts makes sure the toast awaited below comes from this payment.
        ShadowToast.reset();
        // No paid answer is set up here, so paying by WeChat ends in a cancel toast, the offer
        // stays open and the wallet stays at 0.
        dialog.findViewById(R.id.rbWechat).performClick();
        dialog.findViewById(R.id.ivRecharge).performClick();
        PayTesting.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, pay.diamonds());
    }

    @Test
    public void withTheTestsPaidAnswerTheOfferFillsTheWalletAndCloses() throws Exception {
        // The paid answer is set up before the offer is shown, so the charge gets settled on the
        // backend and the 60-diamond package reaches the wallet.
        pay.answerPaid();
        showOffer(600);
        dialog.findViewById(R.id.rbAlipay).performClick();
        dialog.findViewById(R.id.ivRecharge).performClick();
        PayTesting.waitUntil(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(60, pay.diamonds());
    }

    /**
     * Native graphics mode gives the loaded bitmaps real pixels, which middlePixel and the layout
     * checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBackendsOfferStaysOpenWithItsPicturesAndTheUserHasAnAvatar() throws Exception {
        FloatDialogBeanWrapper offer = ApiClient.getInstance().getAs(ApiUrls.FLOAT_DIALOG,
                new RequestParams.RequestParamsBuilder().build(activity), FloatDialogBeanWrapper.class).blockingFirst();
        dialog = new FirstChargeGuideDialog(activity);
        dialog.showFirstCharge(offer.data.first_charge_dialog);
        ImageView button = dialog.findViewById(R.id.ivRecharge);
        NetImageView avatar = new NetImageView(activity);
        activity.setContentView(avatar);
        // The avatar of the signed-in user is loaded into a NetImageView set as the activity's
        // content.
        avatar.loadAvatar(UserSession.getAvatar());
        ImageView background = dialog.findViewById(R.id.ivBg);
        // All three images load asynchronously, so the wait lasts until each one holds a bitmap.
        PayTesting.waitUntil(() -> button.getDrawable() instanceof BitmapDrawable && avatar.getDrawable() instanceof BitmapDrawable
                && background.getDrawable() instanceof BitmapDrawable);
        assertTrue(dialog.isShowing());
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        // The buy button's picture stands out from the offer's background picture.
        assertNotEquals(middlePixel(background), middlePixel(button));
        // The goods picture lies under the price tabs.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.findViewById(R.id.goodsImageIv).getTop() >= dialog.findViewById(R.id.goodsTabLl).getBottom());
    }

    /**
     * Reads the pixel at half the width and half the height, for example (4, 4) for an 8x8 bitmap.
     */
    private static int middlePixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void afterAPaymentWhoseOrderCheckIsRefusedTheOfferCanBePaidAgain() throws Exception {
        showOffer(600);
        dialog.findViewById(R.id.rbAlipay).performClick();
        // The charge is reported paid without being settled, so the server refuses the order
        // check; payWithRefusedCheck asserts that the app heard exactly one false result.
        PayTesting.payWithRefusedCheck(() -> dialog.findViewById(R.id.ivRecharge).performClick());

        // A second tap with the paid answer set up succeeds without a toast, closes the offer and
        // credits 60 diamonds once.
        pay.answerPaid();
        ShadowToast.reset();
        dialog.findViewById(R.id.ivRecharge).performClick();
        PayTesting.waitUntil(() -> !dialog.isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(60, pay.diamonds());
    }
}
