/*
 * Robolectric tests of the message tab, each run against a fresh BackendServer whose base URL
 * reaches the app through a system property. @Before starts the backend and signs in a sex-1
 * account. openTab builds a new host activity, commits MessageFragment into it and drains the main
 * looper, so tests read the fragment after it is set up. Values that come from the backend are
 * awaited with waitFor. @After destroys the host before it clears the property and stops the
 * backend.
 */
package cn.lannenia.maybe.message;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import backend.ChatRedPacketArea;
import backend.ImServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.dialog.StatusSwitchDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private ActivityController<AppCompatActivity> host;

    private BackendServer backend;
    /**
     * Uid of the signed-in account, read from the backend's answer and used to seed interactions,
     * chat messages and red-packet lookups.
     */
    private long uid;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        // A sex-1 account is signed in first, so the status icon starts hidden; the status-icon
        // test switches to sex 0 itself.
        signIn(1);
    }

    private void signIn(int sex) {
        // The sex is appended to the phone number: sex 1 gives "13800000011" and sex 0 gives
        // "13800000010", so a second sign-in creates its own account instead of reusing the first.
        JsonObject me = backend.createAccount("1380000001" + sex, "我", sex);
        uid = me.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(me, AccountInfo.class), true);
    }

    @After
    public void stopBackend() {
        if (host != null) {
            host.destroy();
        }
        // Cleared so the next test's startBackend sets the URL of its own backend.
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aTabSwitchesThePagerAndTheTabsFollowThePager() {
        MessageFragment tab = openTab();
        // Title views 0 and 1 are the two tabs; their text colour shows which one the navigator
        // treats as selected.
        CommonNavigator navigator = (CommonNavigator) tab.indicator.getNavigator();
        SimplePagerTitleView first = (SimplePagerTitleView) navigator.getPagerTitleView(0);
        SimplePagerTitleView second = (SimplePagerTitleView) navigator.getPagerTitleView(1);
        assertEquals("互动", second.getText().toString());
        int selected = ContextCompat.getColor(tab.requireContext(), R.color.message_tab_selected);
        int normal = ContextCompat.getColor(tab.requireContext(), R.color.message_tab_normal);
        assertEquals(selected, first.getCurrentTextColor());

        // A tab click must move the pager; the idle lets the page change and the colour update run
        // before the checks.
        second.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, tab.view_pager.getCurrentItem());
        assertEquals(selected, second.getCurrentTextColor());
        assertEquals(normal, first.getCurrentTextColor());

        // The reverse direction: moving the pager in code must recolour the tabs without any
        // click.
        tab.view_pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(selected, first.getCurrentTextColor());
        assertEquals(normal, second.getCurrentTextColor());
    }

    @Test
    public void whileNotificationsAreOffTheBarLeadsToTheirSettingsAndTheFriendIconAsksTheRouter() {
        Application app = RuntimeEnvironment.getApplication();
        // Notifications are turned off before the tab is created, so the bar is already showing
        // when openTab returns.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MessageFragment tab = openTab();
        assertEquals(View.VISIBLE, tab.clLayout.getVisibility());

        tab.tvInformOpen.performClick();
        // getNextStartedActivity takes the intent off the queue, so the later check sees only the
        // friend-list start.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        tab.ivInformClose.performClick();
        assertEquals(View.GONE, tab.clLayout.getVisibility());

        tab.requireView().findViewById(R.id.iv_friend).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cn.lannenia.maybe.message.friend.FriendListActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInteractionsUnreadCountFromTheConversationListShowsBesideTheTabs() throws Exception {
        // Two interactions from one fan should give an unread count of "2".
        long fan = backend.createAccount("13800000019", "阿杰", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        backend.recordInteraction(fan, uid, 31, "周末去海边", "赞了你的动态");
        backend.recordInteraction(fan, uid, 32, "新的一周", "评论了你的动态");

        MessageFragment tab = openTab();
        // The count arrives after openTab returns, so the test polls until the label is shown.
        waitFor(() -> tab.tv_notice_count.getVisibility() == View.VISIBLE);
        assertEquals("2", tab.tv_notice_count.getText().toString());
    }

    @Test
    public void aPacketEarnedByChattingIsClaimedWhenTheTabShowsAndShowsTheServersAmount() throws Exception {
        String friend = backend.createAccount("13800000018", "小红", 0).getAsJsonObject("user_info").get("uid").getAsString();
        // With N = MESSAGES_PER_PACKET, N + 3 messages earn one packet and leave 3 counted toward
        // the next.
        for (int i = 0; i < ChatRedPacketArea.MESSAGES_PER_PACKET + 3; i++) {
            ImServer.get().sendText(String.valueOf(uid), friend, "第" + i + "条");
        }
        MessageFragment tab = openTab();
        // The claim happens when the tab shows; the test waits until the backend has recorded it
        // and a dialog is up.
        waitFor(() -> !backend.chatRedPackets().claimed(uid).isEmpty() && ShadowDialog.getLatestDialog() != null);

        Dialog shown = ShadowDialog.getLatestDialog();
        String money = backend.chatRedPackets().claimed(uid).get(0);
        // The dialog shows the amount the server recorded, followed by "元".
        assertEquals(money + "元", ((TextView) shown.findViewById(R.id.tvReward)).getText().toString());
        // Progress after the claim: of N + 3 messages, N paid for the packet and 3 count toward
        // the next, so N - 3 remain.
        waitFor(() -> tab.redPacketLeftMsgCount == ChatRedPacketArea.MESSAGES_PER_PACKET - 3);
        assertFalse(tab.hasRedPacket);
        // Exactly one claim is recorded for the N + 3 messages.
        assertEquals(1, backend.chatRedPackets().claimed(uid).size());
    }

    @Test
    public void aRefusedClaimShowsNothingAndTakesTheServersProgress() throws Exception {
        MessageFragment tab = openTab();
        // Waits until the tab has loaded its per-packet message count before the claim below.
        waitFor(() -> tab.redPacketPerMsgCount > 0);
        String friend = backend.createAccount("13800000018", "小红", 0).getAsJsonObject("user_info").get("uid").getAsString();
        // A single message earns no packet; the expected progress afterwards is N - 1 messages to
        // go.
        ImServer.get().sendText(String.valueOf(uid), friend, "在吗");

        // The handler is built directly around the tab and asked to claim, outside the tab's own
        // timing.
        new MessageFragment.ChatRedPacketHandler(tab).claim();
        waitFor(() -> tab.redPacketLeftMsgCount == ChatRedPacketArea.MESSAGES_PER_PACKET - 1);
        // A refused claim opens no dialog and records nothing on the backend.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, backend.chatRedPackets().claimed(uid).size());
    }

    @Test
    public void theStatusIconShowsForAFemaleUserAndOpensHerSwitches() throws Exception {
        assertEquals(View.GONE, openTab().mIvStatus.getVisibility());
        // Switches to a sex-0 account; openTab below destroys the first host before building the
        // new one.
        signIn(0);
        MessageFragment tab = openTab();
        assertEquals(View.VISIBLE, tab.mIvStatus.getVisibility());

        tab.mIvStatus.performClick();
        FragmentManager screen = tab.requireActivity().getSupportFragmentManager();
        // The switch dialog is found by its class-name tag once it has been added.
        waitFor(() -> screen.findFragmentByTag(StatusSwitchDialog.class.getName()) != null);
        StatusSwitchDialog dialog = (StatusSwitchDialog) screen.findFragmentByTag(StatusSwitchDialog.class.getName());
        assertEquals(2, dialog.getData().size());
    }

    /** The tab in a plain host, as the main screen will hold it. */
    private MessageFragment openTab() {
        if (host != null) {
            host.destroy(); // a second sign-in's tab replaces the first
        }
        // setup() takes the activity through create, start and resume and makes it visible.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MessageFragment tab = new MessageFragment();
        // commitNow adds the fragment synchronously, so its views exist when the transaction
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Runs work the fragment posted to the main thread while it was being created.
        ShadowLooper.idleMainLooper();
        return tab;
    }
}
