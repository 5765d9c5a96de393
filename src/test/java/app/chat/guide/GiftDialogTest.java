/*
 * Runs the gift panel against a local BackendServer and ImServer. Before each test, the recipient
 * and the sender are created, the sender is signed in, and an AppCompat activity is built with the
 * app theme. After each test, the shared selected gift is cleared and the backend stopped.
 * openAndPick opens the panel for the chat with the recipient, waits for the tab adapter, lays out
 * the first page's grid by hand and clicks a cell. The tests cover a paid send, a local refusal, a
 * server refusal after the wallet changed, and a send with nothing chosen.
 */
package app.chat.guide;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import backend.ImServer;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class GiftDialogTest {

    private BackendServer backend;
    private long me;
    private long her;
    private AppCompatActivity activity;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        // The recipient is only created, never signed in; just her uid is kept.
        her = backend.createAccount("13800000002", "小鹿", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        // The sender becomes the session account, so me is read from UserSession.
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000001", "阿明", 1), AccountInfo.class), true);
        me = UserSession.getUid();
        AuthSession.login(null);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the activity is created with the app theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @After
    public void stopBackend() {
        // The chosen gift is kept across dialogs until one is dismissed.
        GiftDialog.selectedGift = null;
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }


    /** Opens the panel for the chat with her and picks the gift at index of the first tab. */
    private GiftDialog openAndPick(int index) throws InterruptedException {
        GiftDialog dialog = new GiftDialog(activity, activity, true);
        dialog.showForRoom("CHAT", her, false, "GIFT");
        // waitFor polls until the dialog has its tab adapter, which is when the tab pages can be
        // read.
        waitFor(() -> dialog.tabPagerAdapter != null);
        ViewPager tabs = dialog.binding.viewPager;
        // The outer pager holds the tabs; the first tab's inner pager holds gift pages, and the
        // first page's RecyclerView is the grid.
        ViewPager pages = tabs.getChildAt(0).findViewById(R.id.pager);
        RecyclerView grid = pages.getChildAt(0).findViewById(R.id.view_gift);
        // The grid is measured and laid out by hand at 1000 by 1000 so the view holders exist for
        // the lookup below.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        return dialog;
    }

    @Test
    public void aGiftDebitsTheWalletAndArrivesAsAGiftMessage() throws Exception {
        // With 100 diamonds and the gift at index 1, the send leaves 90, so that gift costs 10;
        // the backend and the session must both show 90.
        backend.gifts().setDiamonds(me, 100);
        GiftDialog dialog = openAndPick(1);
        dialog.binding.tvSend.performClick();
        // The combo series view turning visible marks the send as done.
        waitFor(() -> dialog.binding.layoutSeries.getVisibility() == View.VISIBLE);

        assertEquals(90, backend.gifts().diamonds(me));
        assertEquals(90, UserSession.getDiamond());
        // The history is read from her side of the P2P chat with me, with up to 10 messages;
        // exactly one, the gift, may be there.
        List<IMMessage> inbox = ImServer.get().history(String.valueOf(her), String.valueOf(me), SessionTypeEnum.P2P, Long.MAX_VALUE, 10);
        assertEquals(1, inbox.size());
        GiftAttachment gift = (GiftAttachment) ((CommandAttachment) inbox.get(0).getAttachment()).getData();
        assertEquals("棒棒糖", gift.gift.name);
        assertEquals(me, gift.send_user.uid);
        // A send that opens a combo series keeps the panel open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void withoutDiamondsTheSendIsRefusedWithTheRechargePrompt() throws Exception {
        // 5 diamonds is below the 10 the index-1 gift costs: the send is refused with a toast and
        // the quick recharge fragment, the wallet stays at 5 and no gift is recorded.
        backend.gifts().setDiamonds(me, 5);
        GiftDialog dialog = openAndPick(1);
        // The toast record is reset after the panel loaded, so the latest toast comes from the
        // send.
        ShadowToast.reset();
        dialog.binding.tvSend.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.un_enough_diamond), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("QuickRechargeDialog") != null);
        assertEquals(5, backend.gifts().diamonds(me));
        assertTrue(backend.gifts().sentGifts().isEmpty());
    }

    @Test
    public void aSendTheServerRefusesShowsItsReason() throws Exception {
        backend.gifts().setDiamonds(me, 100);
        GiftDialog dialog = openAndPick(0);
        // The wallet was spent elsewhere after the panel loaded: the server refuses and asks to recharge.
        backend.gifts().setDiamonds(me, 0);
        ShadowToast.reset();
        dialog.binding.tvSend.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // This path shows a different string and opens RechargeDialog, unlike the local refusal's
        // QuickRechargeDialog.
        assertEquals(activity.getString(R.string.gift_not_enough_goto_charge), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RechargeDialog") != null);
        assertTrue(backend.gifts().sentGifts().isEmpty());
    }

    @Test
    public void sendingWithoutAGiftChosenAsksForOne() throws Exception {
        // Nothing is picked, so the send is refused at once and no wait is needed.
        GiftDialog dialog = new GiftDialog(activity, activity, true);
        dialog.showForRoom("CHAT", her, false, "GIFT");
        waitFor(() -> dialog.tabPagerAdapter != null);
        dialog.binding.tvSend.performClick();
        assertEquals("请先选择礼物", ShadowToast.getTextOfLatestToast());
    }
}
