/*
 * Tests AVChatActivity against a local BackendServer, with CallServer for signalling and the
 * AvChatArea call records for what the backend logged about each call flag. signIn logs me in,
 * also on the IM side, creates her account with its token and accid, and grants RECORD_AUDIO. A
 * call is reached in one of two ways: openIncoming builds her invite to me and routes it through
 * RouterUtils.startAvChat, while callHerAndConnect starts my call with DirectCallHelper and has
 * her accept and join the room. Both go through open(), which polls for the started activity and
 * opens it with Screens. stop closes the screens and clears the shared call state.
 */
package cn.lannenia.maybe.match;

import static testing.Looper.waitFor;
import static testing.Touch.assertTappable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.avchat.AvChatManager;
import app.avchat.DirectCallHelper;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import app.core.main.avchat.session.CallSessionManager;
import backend.AvChatArea;
import backend.BackendServer;
import backend.CallServer;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.AVChatIntentWrapperBean;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.InvitedEventBean;
import deeplink.RouterUtils;
import testing.Screens;
import testing.Server;

@RunWith(RobolectricTestRunner.class)
public class AVChatActivityTest {

    /**
     * Keeps the activities it opened so stop can close them all.
     */
    private final Screens screens = new Screens();
    private BackendServer backend;
    /**
     * The backend's call records, read by call flag for the actions taken and the finish type.
     */
    private AvChatArea calls;
    private String me;
    private String her;
    private String herToken;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000061", "我", 1);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        AuthSession.login(null);
        me = UserSession.getImAccid();
        JsonObject herAccount = backend.createAccount("13800000062", "她", 0);
        // Her token lets Server.ask send API requests as her.
        herToken = herAccount.get("acctk").getAsString();
        her = herAccount.getAsJsonObject("user_info").getAsJsonObject("im_account").get("accid").getAsString();
        calls = (AvChatArea) backend.calls();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        screens.closeAll();
        // The call manager and session manager keep state across tests, so both are cleared before
        // the backend stops.
        AvChatManager.Companion.getValue().destroy();
        CallSessionManager.getInstance().clear();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private ChannelFullInfo incoming;

    /** Her call to me with the call flag, as the call screen opens it for the callee. */
    private AVChatActivity openIncoming(String flag) throws InterruptedException {
        // The request id and ext both derive from the flag: a flag abc gives request id req-abc
        // and ext {"videoFlag":"abc"}.
        incoming = CallServer.get().call(her, me, ChannelType.AUDIO, "req-" + flag, "{\"videoFlag\":\"" + flag + "\"}");
        InvitedEventBean invite = new InvitedEventBean();
        invite.setChannelId(incoming.getChannelBaseInfo().getChannelId());
        invite.setRequestId("req-" + flag);
        invite.setFromAccountId(her);
        invite.setExt("{\"videoFlag\":\"" + flag + "\"}");
        // The invite is wrapped with the same flag and routed, so the call screen opens as it
        // would for a real invitation.
        return open(new AVChatIntentWrapperBean(null, invite, false, flag, "", null, false, false));
    }

    /** Opens the call screen the router was asked for (through startAvChat when a wrapper is given). */
    private AVChatActivity open(AVChatIntentWrapperBean wrapper) throws InterruptedException {
        if (wrapper != null) {
            RouterUtils.startAvChat(wrapper);
        }
        Intent intent = null;
        // Polls up to 500 times, sleeping 10 ms and idling on each pass, so the routed start gets
        // about five seconds to appear.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        // Screens builds the call screen from that intent and keeps it for closing in stop.
        AVChatActivity screen = screens.open(AVChatActivity.class, intent);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** My call to her, taken by her: the screen once it shows the call under way. */
    private AVChatActivity callHerAndConnect() throws InterruptedException {
        AppCompatActivity profile = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Her accid is parsed as a long uid here, as startCall takes it.
        new DirectCallHelper(profile).startCall(profile, Long.parseLong(her), "CHAT_PAGE_AUDIO", false);
        AVChatActivity screen = open(null);
        // Waits until her side has received my invitation before she answers it.
        waitFor(() -> !CallServer.get().received(her).isEmpty());
        InvitedEvent invite = (InvitedEvent) CallServer.get().received(her).get(0);
        CallServer.get().accept(her, invite.getChannelBaseInfo().getChannelId(), me, invite.getRequestId());
        // She both accepts and joins the room; only then does the screen switch to the chatting
        // panel.
        CallServer.get().joinRoom(invite.getChannelBaseInfo().getChannelName(), Long.parseLong(her), null);
        waitFor(() -> screen.binding.chattingPanel.getRoot().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.binding.chattingPanel.getRoot().getVisibility());
        return screen;
    }

    @Test
    public void aCallReachesTheOtherSideConnectsBothOnAcceptAndHangingUpAsksForARating() throws Exception {
        AppCompatActivity profile = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new DirectCallHelper(profile).startCall(profile, Long.parseLong(her), "CHAT_PAGE_AUDIO", false);
        AVChatActivity screen = open(null);
        // The flag the screen got for this call is the key under which the backend logs its
        // actions and finish type.
        String flag = screen.videoFlag;

        waitFor(() -> !CallServer.get().received(her).isEmpty());
        InvitedEvent invite = (InvitedEvent) CallServer.get().received(her).get(0);
        assertEquals(me, invite.getFromAccountId());
        assertEquals(View.VISIBLE, screen.binding.callPanel.getRoot().getVisibility());
        assertTappable(screen.binding.callPanel.hangUpButton);

        String channel = invite.getChannelBaseInfo().getChannelName();
        CallServer.get().accept(her, invite.getChannelBaseInfo().getChannelId(), me, invite.getRequestId());
        CallServer.get().joinRoom(channel, Long.parseLong(her), null);
        waitFor(() -> screen.binding.chattingPanel.getRoot().getVisibility() == View.VISIBLE);

        assertTrue(CallSessionManager.getInstance().isInCall());
        // Both of us must be in the room once it connects.
        assertEquals(2, CallServer.get().roomMembers(channel).size());
        // The backend logs my CONNECT under the call flag.
        waitFor(() -> calls.actions(flag).contains(me + ":CONNECT"));

        for (View button : new View[]{screen.binding.chattingPanel.closeButton, screen.binding.chattingPanel.giftButton,
                screen.binding.chattingPanel.emojiButton, screen.binding.chattingPanel.speakerButton,
                screen.binding.chattingPanel.reportButton}) {
            assertTappable(button);
        }
        // Hanging up must show the rating dialog, record USER_TERMINATE and send her CLOSE as her
        // last event.
        screen.binding.chattingPanel.closeButton.performClick();
        waitFor(() -> screen.ratingDialog != null && screen.ratingDialog.isShowing());

        assertTrue(screen.ratingDialog.isShowing());
        assertEquals("USER_TERMINATE", calls.finishType(flag));
        List<ChannelCommonEvent> herEvents = CallServer.get().received(her);
        assertEquals(SignallingEventType.CLOSE, herEvents.get(herEvents.size() - 1).getEventType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anIncomingCallCanBeRefusedOrTakenOnceTheCallersAvatarHasLoaded() throws Exception {
        // createCall registers her call to me with source CHAT_PAGE_AUDIO and returns the flag the
        // invite carries.
        AVChatActivity screen = openIncoming(calls.createCall(Long.parseLong(her), Long.parseLong(me), false, "CHAT_PAGE_AUDIO"));
        NetImageView avatar = screen.binding.callPanel.avatarImage;
        // The avatar counts as loaded once it holds a BitmapDrawable whose pixel at (40, 40) is
        // fully opaque, alpha 0xff; native graphics and a fixed screen size let that pixel be
        // read.
        BooleanSupplier loaded = () -> avatar.getDrawable() instanceof BitmapDrawable
                && Color.alpha(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(40, 40)) == 0xff;
        waitFor(loaded);
        assertTrue(loaded.getAsBoolean());

        assertTappable(screen.binding.callPanel.rejectButton);
        assertTappable(screen.binding.callPanel.acceptAnimation);
        assertEquals("拒绝", screen.binding.callPanel.rejectText.getText().toString());
        assertEquals("接听", screen.binding.callPanel.acceptText.getText().toString());
    }

    @Test
    public void aManWithTooFewDiamondsIsSentToRechargeInsteadOfAccepting() throws Exception {
        // A PICKUP call opens the media call panel instead of the plain call panel.
        String flag = calls.createCall(Long.parseLong(her), Long.parseLong(me), false, "PICKUP");
        AVChatActivity screen = openIncoming(flag);
        waitFor(() -> screen.chatInfo != null && screen.binding.mediaCallPanel.getRoot().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.binding.mediaCallPanel.getRoot().getVisibility());
        assertTappable(screen.binding.mediaCallPanel.hangUpButton);
        assertTappable(screen.binding.mediaCallPanel.acceptAnimation);
        Rect nick = new Rect();
        Rect status = new Rect();
        screen.binding.mediaCallPanel.nickNameText.getGlobalVisibleRect(nick);
        screen.binding.mediaCallPanel.statusText.getGlobalVisibleRect(status);
        // The nickname's bottom edge must not go below the status text's top, so the two lines do
        // not overlap.
        assertTrue(nick + " over " + status, nick.bottom <= status.top);

        screen.binding.mediaCallPanel.acceptAnimation.performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("QuickRechargeDialog") != null);

        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("QuickRechargeDialog"));
        assertFalse(calls.actions(flag).toString(), calls.actions(flag).contains(me + ":ACCEPT"));
        assertTrue(CallServer.get().members(incoming.getChannelBaseInfo().getChannelId()).stream().noneMatch(me::equals));
    }

    @Test
    public void aGiftOfAThousandShowsWithoutCrashingTheCall() throws Exception {
        AVChatActivity screen = callHerAndConnect();
        // She gets 1000 diamonds and then sends gift 1 a thousand times to me through the API,
        // using her own token.
        backend.gifts().setDiamonds(Long.parseLong(her), 1000);

        Server.ask(backend, herToken, "gift/send", "gift_id=1&gift_num=1000&target_uid=" + me);
        waitFor(() -> screen.binding.giftLayout.getRoot().getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, screen.binding.giftLayout.getRoot().getVisibility());
        // The banner text ends with the gift name and the count x1000, and the call keeps running.
        assertTrue(screen.binding.giftLayout.giftText.getText().toString().endsWith("「玫瑰」x1000"));
        assertTrue(CallSessionManager.getInstance().isInCall());
    }

    @Test
    public void theBackKeyDuringACallAsksWhetherToEndIt() throws Exception {
        AVChatActivity screen = callHerAndConnect();

        // Back is sent as a key down and a key up, the way the hardware key arrives.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();

        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue("the end-call question does not show", asked != null && asked.isShowing());
        // The dialog asks whether to end the call; the screen does not finish and the call stays
        // up.
        assertEquals("是否结束通话？", ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
        assertTrue(CallSessionManager.getInstance().isInCall());
    }
}
