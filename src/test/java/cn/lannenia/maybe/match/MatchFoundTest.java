/*
 * Tests what happens once a quick match finds a partner, from both sides of the call and from the
 * danmaku match dialog. Each test signs a user in through the splash and main screens, so the IM
 * service they start runs. It then has the backend pair that user with a second account created
 * only on the backend. The call screen is built from the activity that the match launched.
 * CallServer stands in for the signalling side, recording invites and sending accept or join
 * events. The backend's call area records each user's actions under the match's flag.
 */
package cn.lannenia.maybe.match;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserSession;
import app.avchat.AvChatManager;
import app.core.main.api.ApiUrls;
import app.core.main.avchat.session.CallSessionManager;
import app.core.main.call.CallStarter;
import backend.AvChatArea;
import backend.BackendServer;
import backend.CallServer;
import cn.lannenia.im.ChatService;
import cn.lannenia.im.bean.keep.AVChatInfoBean;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.SplashActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.MatchResultBean;
import cn.lannenia.maybe.main.MainActivity;
import cn.lannenia.maybe.match.danmu.dialog.DanmakuMatchDialog;
import lib.core.app.match.state.MatchState;

@RunWith(RobolectricTestRunner.class)
public class MatchFoundTest {

    /**
     * Robolectric's application; its shadow supplies the started activities and services and the
     * granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    /**
     * Set only when the main screen starts ChatService, and destroyed in teardown if it was
     * created.
     */
    private ServiceController<ChatService> service;
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        // Camera and microphone are granted up front, so the call screen does not stop on a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        // Teardown cancels any running match and drops the call and session state before
        // destroying the service and the main screen. These states are shared singletons that
        // would otherwise leak into the next test.
        CallStarter.getInstance().cancelMatch(1);
        AvChatManager.Companion.getValue().destroy();
        CallSessionManager.getInstance().clear();
        if (service != null) {
            service.destroy();
        }
        if (main != null) {
            main.destroy();
        }
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** Signs in as a new user of the sex and opens the main screen (and the IM service it starts); the uid. */
    private long signInAndOpenMain(int sex) {
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000401", "我", sex), AccountInfo.class), true);
        // The splash screen decides where to go; the activity it starts next is the main screen,
        // which is then built from that intent.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Drains every service started so far, and only ChatService is created; the others are
        // discarded with the queue.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (ChatService.class.getName().equals(started.getComponent().getClassName())) {
                service = Robolectric.buildService(ChatService.class, started).create();
            }
        }
        ShadowLooper.idleMainLooper();
        // Clears the activities started during sign-in, so the next started activity a test reads
        // comes from the match.
        shadowOf(app).clearNextStartedActivities();
        return UserSession.getUid();
    }

    private long other(String phone, int sex) {
        // Creates a second account on the backend only; it is never signed in here, and only its
        // uid is returned.
        return backend.createAccount(phone, "对方", sex).getAsJsonObject("user_info").get("uid").getAsLong();
    }

    private AVChatActivity nextCallScreen() throws InterruptedException {
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] call = {null};
        waitFor(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Fails if anything other than the call screen was started first.
        assertEquals(AVChatActivity.class.getName(), call[0].getComponent().getClassName());
        return Robolectric.buildActivity(AVChatActivity.class, call[0]).setup().get();
    }

    @Test
    public void aMatchFoundOpensTheMansCallScreenAsTheCallerAndHerAcceptConnectsIt() throws Exception {
        long her = other("13800000402", 0);
        long me = signInAndOpenMain(1);
        CallStarter.getInstance().startQuickMatch("VIDEO", false, true);
        waitFor(() -> CallStarter.getInstance().getMatching() != null);

        // Queues her for a VIDEO match. Since the signed-in man is already waiting, the backend
        // pairs the two.
        backend.matches().start(her, "VIDEO");
        AVChatActivity screen = nextCallScreen();
        // The match's flag on the backend; the call screen, her invite and the backend's action
        // log must all carry the same flag.
        String flag = backend.matches().matchOf(me);
        assertTrue(screen.isCall);
        assertEquals(flag, screen.videoFlag);
        AVChatInfoBean info = screen.chatInfo;
        assertEquals(her, info.target_user.uid);
        assertTrue(info.isMatchScene());
        // CallStarter drops its running match once the partner is found, and this may happen after
        // the call screen opens.
        waitFor(() -> CallStarter.getInstance().getMatching() == null);
        assertNull(CallStarter.getInstance().getMatching());

        String herAccount = String.valueOf(her);
        waitFor(() -> !CallServer.get().received(herAccount).isEmpty());
        InvitedEvent invite = (InvitedEvent) CallServer.get().received(herAccount).get(0);
        assertTrue(invite.getCustomInfo(), invite.getCustomInfo().contains(flag));
        assertEquals(View.VISIBLE, screen.binding.callPanel.getRoot().getVisibility());
        // The caller's panel shows neither the accept animation nor the reject button, which
        // belong to the callee's view.
        assertFalse(screen.binding.callPanel.acceptAnimation.isShown() || screen.binding.callPanel.rejectButton.isShown());
        // She accepts the invite and joins the room named in it; only after the join does the
        // screen switch to the chatting panel.
        CallServer.get().accept(herAccount, invite.getChannelBaseInfo().getChannelId(), String.valueOf(me), invite.getRequestId());
        CallServer.get().joinRoom(invite.getChannelBaseInfo().getChannelName(), her, null);
        waitFor(() -> screen.binding.chattingPanel.getRoot().getVisibility() == View.VISIBLE);
        // The connect report reaches the backend on its own request, after the panel shows.
        waitFor(() -> ((AvChatArea) backend.calls()).actions(flag).contains(me + ":CONNECT"));
        assertTrue(((AvChatArea) backend.calls()).actions(flag).contains(me + ":CONNECT"));
    }

    @Test
    public void theWomansScreenOpensFromTheMatchedMansInviteAndTakesItAtOnce() throws Exception {
        long man = other("13800000403", 1);
        long me = signInAndOpenMain(0);
        CallStarter.getInstance().startQuickMatch("VIDEO", false, true);
        waitFor(() -> CallStarter.getInstance().getMatching() != null);

        backend.matches().start(man, "VIDEO");
        waitFor(() -> CallStarter.getInstance().getMatching() == null);
        // The woman's side finds the match without opening a call; she waits for the man's invite.
        assertFalse(MatchState.getInstance().isMatchTypeOneActive());
        String flag = backend.matches().matchOf(me);
        // The invite's extra data carries the match flag, which lets her screen tie the call to
        // the match.
        String ext = "{\"isVideo\":true,\"chatType\":1,\"uid\":" + man + ",\"videoFlag\":\"" + flag + "\"}";
        // The man calls her on a VIDEO channel; the channel id is kept to check who has joined it.
        String channel = CallServer.get().call(String.valueOf(man), String.valueOf(me), ChannelType.VIDEO, "req-1", ext)
                .getChannelBaseInfo().getChannelId();

        AVChatActivity screen = nextCallScreen();
        // She is the callee, and her screen joins the channel on its own, with no tap on accept.
        assertFalse(screen.isCall);
        waitFor(() -> CallServer.get().members(channel).contains(String.valueOf(me)));
        assertTrue(CallServer.get().members(channel).contains(String.valueOf(me)));
        // The accept is reported to the backend under the same match flag.
        assertTrue(((AvChatArea) backend.calls()).actions(flag).contains(me + ":ACCEPT"));
    }

    @Test
    public void theDanmakuMatchCallButtonCallsTheMatchedUser() throws Exception {
        long her = other("13800000404", 0);
        long me = signInAndOpenMain(1);
        // Only the partner uid and the call type are filled in; this is enough for the dialog's
        // call button to place a call.
        MatchResultBean match = new MatchResultBean();
        match.uid = her;
        match.match_type = "VIDEO";
        DanmakuMatchDialog dialog = new DanmakuMatchDialog(main.get());
        dialog.showMatch(match);
        dialog.findViewById(R.id.tv_call).performClick();

        nextCallScreen();
        String herAccount = String.valueOf(her);
        waitFor(() -> !CallServer.get().received(herAccount).isEmpty());
        // The invite she received comes from my account, so the dialog called the matched user.
        assertEquals(String.valueOf(me), CallServer.get().received(herAccount).get(0).getFromAccountId());
        dialog.dismiss();
    }
}
