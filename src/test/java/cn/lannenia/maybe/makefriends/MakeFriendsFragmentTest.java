/*
 * Tests MakeFriendsFragment hosted in a bare AppCompatActivity against a local BackendServer with
 * a logged-in account. open() adds the fragment with commitNow and waits for the child tab
 * fragments that appear once the server answers; firstTab picks the one whose type argument is
 * NORMAL. Tests create accounts with women() before opening, then check the tab list's paging, the
 * match actions and the batch pick-up dialog. Two tests store the current time under
 * LAST_PICK_RECOMMEND_TIME first; the test that does not gets the pick-up dialog.
 */
package cn.lannenia.maybe.makefriends;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.feature.dialog.RechargeDialog;
import app.core.main.api.ApiUrls;
import app.core.main.call.CallStarter;
import app.core.main.makefriends.MakeFriendsTabFragment;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class MakeFriendsFragmentTest {

    private BackendServer backend;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000101", "我", 1);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    @After
    public void stopBackend() {
        // Any match the action test started is cancelled on the shared CallStarter so it does not
        // reach the next test.
        CallStarter.getInstance().cancelMatch(1);
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private void women(int count) {
        for (int i = 0; i < count; i++) {
            // %04d pads the index, so i = 7 gives the phone 13900000007 and the nickname 女生7; each
            // call to women() therefore reuses the same phones from index 0.
            backend.createAccount("1390000" + String.format("%04d", i), "女生" + i, 0);
        }
    }

    private static MakeFriendsFragment open() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MakeFriendsFragment home = new MakeFriendsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The tabs are added only after the server answers, so open() waits for at least one child
        // fragment.
        waitFor(() -> home.getChildFragmentManager().getFragments().size() > 0);
        return home;
    }

    private static MakeFriendsTabFragment firstTab(MakeFriendsFragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            // Returns null when no child fragment is a MakeFriendsTabFragment of type NORMAL.
            if (page instanceof MakeFriendsTabFragment && "NORMAL".equals(page.getArguments().getString("type"))) {
                return (MakeFriendsTabFragment) page;
            }
        }
        return null;
    }


    @Test
    public void theFlowShowsTheServersTabsAndPagesOnAtItsEnd() throws Exception {
        women(25);
        UserSession.getUserInfo();
        common.PrefsStore.putLong("LAST_PICK_RECOMMEND_TIME", System.currentTimeMillis());
        MakeFriendsFragment home = open();

        // Two child fragments, one for each tab the server sends.
        assertEquals(2, home.getChildFragmentManager().getFragments().size());
        MakeFriendsTabFragment tab = firstTab(home);
        assertNotNull(tab);
        // The first page holds 20 of the 25 women, newest first: 女生24, created last, is at index
        // 0.
        waitFor(() -> tab.adapter.getData().size() == 20);
        assertEquals(20, tab.adapter.getData().size());
        assertEquals("女生24", tab.adapter.getData().get(0).nick);

        RecyclerView list = tab.getView().findViewById(R.id.make_friends_flow_list);
        // Scrolling to the last loaded item, index 19, loads the next page, which brings the total
        // to 25 with the oldest, 女生0, at index 24.
        list.scrollToPosition(19);
        waitFor(() -> tab.adapter.getData().size() == 25);
        assertEquals(25, tab.adapter.getData().size());
        assertEquals("女生0", tab.adapter.getData().get(24).nick);
    }

    @Test
    public void aMatchActionNeedsTheRealNameCheckWhereTheServerSaysSo() throws Exception {
        common.PrefsStore.putLong("LAST_PICK_RECOMMEND_TIME", System.currentTimeMillis());
        MakeFriendsFragment home = open();
        RecyclerView actions = home.getView().findViewById(R.id.action_recycle_view);
        // The server sends two match actions; idling afterwards lets their views bind before they
        // are clicked.
        waitFor(() -> actions.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();

        // The action at position 1 needs the real-name check: it shows an AlertDialog and starts
        // no match.
        actions.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertNull(CallStarter.getInstance().getMatching());
        dialog.dismiss();

        // The action at position 0 needs no check and starts an AUDIO match.
        actions.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> CallStarter.getInstance().getMatching() != null);
        assertEquals("AUDIO", CallStarter.getInstance().getMatching().matchType);
    }

    @Test
    public void aBatchPickUpTheWalletCannotCoverOpensTheRechargeAndGreetsNoOne() throws Exception {
        women(2);
        MakeFriendsFragment home = open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog pickup = (AlertDialog) ShadowDialog.getLatestDialog();
        // The start asks for recommendations twice: both answers go to one dialog.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals(2, pickup.getListView().getAdapter().getCount());

        Button confirm = pickup.getButton(AlertDialog.BUTTON_POSITIVE);
        // The wallet cannot cover the batch greeting, so confirm keeps the dialog open and adds
        // RechargeDialog to the parent fragment manager, tagged with its simple class name.
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pickup.isShowing());
        assertTrue(home.getParentFragmentManager().findFragmentByTag(RechargeDialog.class.getSimpleName()) != null);
        MakeFriendsTabFragment tab = firstTab(home);
        waitFor(() -> tab.adapter.getData().size() == 2);
        // pick_up stays false, so nobody was greeted.
        assertFalse(tab.adapter.getData().get(0).pick_up);
    }
}
