/*
 * Drives MainActivity through its real launch path against a local BackendServer, with ImServer
 * and CallServer standing in for the IM and call sides. signIn points ApiUrls at the backend,
 * saves a logged-in account and creates a second account whose IM accid is kept in her; stop tears
 * down the service, the activity, the property and the server. start() runs SplashActivity, builds
 * MainActivity from the intent it started, and creates ChatService from the service intents found.
 * Each test then taps tabs or pushes messages, commands or links, and uses waitFor or looper
 * idling until the screen reacts. Dialogs are found by their message text because other popups may
 * open on top.
 */
package cn.lannenia.maybe.main;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import app.account.UserSession;
import app.chat.input.MessageHistory;
import app.chat.session.RecentContactsManager;
import app.core.common.ChatConfig;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import backend.CallServer;
import backend.ImServer;
import backend.TrendArea;
import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.SplashActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.match.danmu.dialog.CreateDanmakuDialog;
import lib.core.common.BarrageTypeConfig;
import support.session.core.DanmakuSession;
import cn.lannenia.maybe.push.UriSchemeProcessActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application, read for the activities and services started so far.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private ServiceController<ChatService> service;
    private ActivityController<MainActivity> main;
    /**
     * IM accid of the second account, used as the caller in the incoming-call test.
     */
    private String her;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        // Set before any screen starts so every API call goes to the local backend; stop clears it
        // again.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        // Saving the first account makes the user logged in, which start() relies on when it
        // expects the splash to route to MainActivity.
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000071", "我", 1), AccountInfo.class), true);
        JsonObject other = backend.createAccount("13800000072", "她", 0).getAsJsonObject("user_info");
        her = other.getAsJsonObject("im_account").get("accid").getAsString();
    }

    @After
    public void stop() {
        // service stays null unless start() found a ChatService intent.
        if (service != null) {
            service.destroy();
        }
        main.destroy();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** The launcher sends the logged-in account to /main/main; the main screen starts the IM service. */
    private MainActivity start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        this.main = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity screen = this.main.get();
        // Drains every service intent started so far; only the ChatService one is built, and only
        // its create step runs.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (ChatService.class.getName().equals(started.getComponent().getClassName())) {
                service = Robolectric.buildService(ChatService.class, started).create();
            }
        }
        // Lets tasks posted during the creation of the activity and the service run before the
        // test looks at the screen.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Clicks the tab view and idles so the tab switch has taken effect when the caller asserts.
     */
    private static void tap(MainActivity screen, int tab) {
        screen.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shown dialog whose message says the text: the main screen's popups may open after it. */
    private static Dialog dialogSaying(String text) {
        // getShownDialogs also returns dialogs that were dismissed since, so isShowing is checked;
        // the first dialog whose tv_message equals the text wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tv_message);
            if (dialog.isShowing() && message != null && text.contentEquals(message.getText())) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog says " + text);
    }

    /**
     * A tab that was never created, was removed, or is added but hidden all count as not shown.
     */
    private static boolean shown(Fragment tab) {
        return tab != null && tab.isAdded() && !tab.isHidden();
    }

    @Test
    public void aLoggedInStartOpensMakeFriendsAndEachTabTapShowsItsTab() {
        MainActivity screen = start();
        // At start the make-friends tab is current with index 3; the message tab has index 0.
        assertEquals(3, screen.currentTab);
        assertTrue(shown(screen.makeFriendsTab));
        assertTrue(screen.bottomTabHelper.mTvMakeFriends.isSelected());

        tap(screen, R.id.tab_message);
        assertEquals(0, screen.currentTab);
        assertTrue(shown(screen.messageTab));
        assertFalse(shown(screen.makeFriendsTab));
        tap(screen, R.id.tab_trend);
        assertTrue(shown(screen.trendTab));
        assertTrue(screen.bottomTabHelper.mTvTrend.isSelected());
        tap(screen, R.id.tab_mine);
        assertTrue(shown(screen.mineTab));
        tap(screen, R.id.tab_make_friends);
        assertEquals(3, screen.currentTab);
        assertTrue(shown(screen.makeFriendsTab));
        assertFalse(shown(screen.mineTab));
    }

    @Test
    public void aStartKeepsTheServersDanmakuKindsAndConfig() throws Exception {
        MainActivity screen = start();
        // Both values come from the server after start, so the test waits until the unlock price
        // is positive and the danmaku kinds are non-empty.
        waitFor(() -> ChatConfig.getTrendUnlockPrice() > 0 && !BarrageTypeConfig.getBarrageTypes().isEmpty());

        assertEquals(TrendArea.TREND_UNLOCK_PRICE, ChatConfig.getTrendUnlockPrice());
        CreateDanmakuDialog dialog = new CreateDanmakuDialog(screen, new DanmakuSession());
        dialog.show();
        // The dialog lays out one child per danmaku kind the backend serves, three here, and its
        // remaining-count text shows three posts left for the day.
        assertEquals(3, dialog.flexTypeLayout.getChildCount());
        assertEquals("今日还可以发布3次", dialog.tvLeftCount.getText().toString());
        dialog.dismiss();
    }

    @Test
    public void anIncomingCallOpensTheCallScreenAsTheCallee() throws Exception {
        start();
        String me = UserSession.getImAccid();
        // Earlier started activities are dropped so the next one read is the call screen.
        shadowOf(app).clearNextStartedActivities();

        // Her video invite to me carries videoFlag flag-7 in its ext; the call screen must receive
        // it as the video_flag extra.
        CallServer.get().call(her, me, ChannelType.VIDEO, "req-7", "{\"videoFlag\":\"flag-7\"}");
        Intent[] call = {null};
        // A one-element array lets the lambda store the intent it found for the assertions below.
        waitFor(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertNotNull(call[0]);
        assertEquals("cn.lannenia.maybe.match.AVChatActivity", call[0].getComponent().getClassName());
        assertEquals("req-7", call[0].getStringExtra("invent_requestId"));
        assertEquals(her, call[0].getStringExtra("invent_fromAccountId"));
        assertEquals("flag-7", call[0].getStringExtra("video_flag"));
        assertTrue(call[0].getBooleanExtra("is_video", false));
        // The default here is true, so reading false proves the extra was set to false, marking me
        // as the callee.
        assertFalse(call[0].getBooleanExtra("IS_CALL", true));
    }

    @Test
    public void aSessionExpiredCommandLeadsToTheLoginScreen() throws Exception {
        start();
        // kick sends my accid a session-expiry command; the screen answers with a dialog that has
        // to be confirmed.
        ImServer.get().kick(UserSession.getImAccid());
        ShadowLooper.idleMainLooper();
        Dialog dialog = dialogSaying("登录已过期，请重新登录");
        // Cleared after the dialog is found, so only the activity started by the confirm button is
        // read.
        shadowOf(app).clearNextStartedActivities();

        dialog.findViewById(R.id.center_tv_comfirm).performClick();
        ShadowLooper.idleMainLooper();

        // Confirming logs the user out and opens the phone login screen.
        assertFalse(UserSession.isLoggedIn());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.lannenia.maybe.login.LoginPhoneActivity", login.getComponent().getClassName());
    }

    @Test
    public void backOffersTheUnreadChatBeforeLeaving() throws Exception {
        // A third account writes: screens of earlier test classes may still hold the second account's chat open.
        String third = backend.createAccount("13800000073", "她", 0).getAsJsonObject("user_info")
                .getAsJsonObject("im_account").get("accid").getAsString();
        MainActivity screen = start();
        // The message list loads once its tab is shown; on another tab a new message stays unread.
        tap(screen, R.id.tab_message);
        tap(screen, R.id.tab_make_friends);
        ImServer.get().sendText(third, UserSession.getImAccid(), "在吗");
        // Waits until the recent contacts list holds the third account's chat as unread.
        waitFor(() -> RecentContactsManager.getInstance().findUnreadPrivateChat() != null);
        assertNotNull(RecentContactsManager.getInstance().findUnreadPrivateChat());

        // With an unread private chat, back does not leave; it shows a prompt naming the sender
        // instead.
        screen.onBackPressed();
        Dialog dialog = dialogSaying("她发来消息还没有查看，确定不看一看吗？");
        assertEquals("前往查看", ((TextView) dialog.findViewById(R.id.center_tv_comfirm)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(R.id.center_tv_comfirm).performClick();
        ShadowLooper.idleMainLooper();

        Intent chat = shadowOf(app).getNextStartedActivity();
        // Confirming opens the chat with nim_id set to the sender, and the main screen keeps
        // running.
        assertEquals(third, chat.getStringExtra("nim_id"));
        assertFalse(screen.isFinishing());
    }

    /**
     * Creates an account with the given phone and returns its IM accid.
     */
    private String account(String phone) {
        return backend.createAccount(phone, "她", 0).getAsJsonObject("user_info").getAsJsonObject("im_account").get("accid").getAsString();
    }

    @Test
    public void messagesOnAnotherTabShowOnTheMessageTabBadgeAndOnTheMessageListStillCountUnread() throws Exception {
        String one = account("13800000074"), two = account("13800000075");
        MainActivity screen = start();
        String me = UserSession.getImAccid();
        ImServer.get().sendText(one, me, "在吗");
        ImServer.get().sendText(one, me, "你好");
        ImServer.get().sendText(two, me, "嗨");
        TextView badge = screen.findViewById(R.id.tv_tab_badge);
        // Three messages from two senders give a badge of 3, so the badge counts messages, not
        // senders.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // The message list shown (chatting account "all"): a new message is still unread.
        tap(screen, R.id.tab_message);
        ImServer.get().sendText(two, me, "在忙吗");
        ShadowLooper.idleMainLooper();
        // The list being shown does not mark a new message read: 3 earlier plus 1 gives 4.
        assertEquals(4, MessageHistory.getTotalUnreadCount());

        // Hidden while the message tab shows, the badge is back on another tab.
        waitFor(() -> badge.getVisibility() != View.VISIBLE);
        tap(screen, R.id.tab_make_friends);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("4", badge.getText().toString());
    }

    @Test
    public void anOutsideCheckInLinkOpensTheCheckInDialogOnTheOneMainScreen() throws Exception {
        MainActivity screen = start();
        // MainActivity is declared singleTask, so a link reaching it goes to the one running
        // instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(screen.getComponentName(), 0).launchMode);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wlmaybe://alert/checkin")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The browsable link resolves to UriSchemeProcessActivity, which handles the wlmaybe
        // scheme.
        assertEquals(UriSchemeProcessActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Only the create step of the link activity runs; the check-in dialog is then found by its
        // tv_check_in_days view.
        Robolectric.buildActivity(UriSchemeProcessActivity.class, link).create();
        Dialog[] checkIn = {null};
        waitFor(() -> (checkIn[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.tv_check_in_days) != null).findFirst().orElse(null)) != null);
        // A new account's first check-in shows one day in a row.
        assertEquals("已连续签到1天", ((TextView) checkIn[0].findViewById(R.id.tv_check_in_days)).getText().toString());
    }

    @Test
    public void aMeetingGuideCommandShowsTheCallGuide() throws Exception {
        MainActivity screen = start();
        // A null sender and msg_type MEETING_GUIDE make this a command with a valid_interval of
        // 60000; it must show chatRequestDialog.
        ImServer.get().sendCustomNotification(null, UserSession.getImAccid(),
                "{\"msg_type\":\"MEETING_GUIDE\",\"data\":{\"valid_interval\":60000}}");
        waitFor(() -> screen.chatRequestDialog != null && screen.chatRequestDialog.isShowing());
        assertTrue(screen.chatRequestDialog.isShowing());
    }

    @Test
    public void theFirstChargeFloatShowsItsPicture() throws Exception {
        MainActivity screen = start();
        // floatImage becomes visible only once the first-charge offer and its picture have loaded.
        waitFor(() -> screen.floatImage != null && screen.floatImage.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, screen.floatImage.getVisibility());
        assertNotNull(screen.floatImage.getDrawable());
    }

    @Test
    public void aTabLinkWhileTheMainScreenRunsSelectsThatTab() {
        MainActivity screen = start();
        // handleUri accepts the tab link and starts an activity; the test hands that intent to the
        // running screen through newIntent, and index=0 selects the message tab.
        assertTrue(deeplink.DeepLinkHandler.handleUri("wlmaybe://main/tab?index=0", null));
        main.newIntent(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(0, screen.currentTab);
    }

    @Test
    public void aFirstChargeOfferWithoutAFloatPictureShowsNoFloat() throws Exception {
        MainActivity screen = start();
        waitFor(() -> screen.firstChargeDialog != null);
        // With the offer's float picture cleared, updateFloatView hides the whole float container.
        screen.firstChargeDialog.float_dialog_bg = null;
        screen.updateFloatView();
        assertEquals(View.GONE, screen.floatContainer.getVisibility());
    }
}
