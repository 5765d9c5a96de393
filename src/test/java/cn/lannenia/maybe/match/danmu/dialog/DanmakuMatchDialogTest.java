/*
 * Tests the dialog that announces a danmaku match: who answered which danmaku, the call it places
 * and how it closes. Setup creates me and her on the backend, logs in to IM and builds a host
 * activity with the dialog. Call screens opened through Screens are closed in teardown, before the
 * match manager, the call manager and any running match are released. Her IM account id, not her
 * uid, is the key CallServer uses to record her invites and send her reject.
 */
package cn.lannenia.maybe.match.danmu.dialog;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import app.account.UserSession;
import app.avchat.AvChatManager;
import app.core.feature.avchat.match.AvMatchManager;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import app.core.main.call.CallStarter;
import backend.BackendServer;
import backend.CallServer;
import cn.lannenia.im.bean.keep.AVChatInfoBean;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.MatchResultBean;
import cn.lannenia.maybe.match.AVChatActivity;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class DanmakuMatchDialogTest {

    /**
     * Tracks the activities a test opens so teardown can close them all.
     */
    private final Screens screens = new Screens();
    private BackendServer backend;
    private long me;
    private long her;
    private String herIm;
    private DanmakuMatchDialog dialog;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000301", "我", 1);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        me = UserSession.getUid();
        JsonObject herInfo = backend.createAccount("13800000302", "她", 0).getAsJsonObject("user_info");
        her = herInfo.get("uid").getAsLong();
        // Her IM account id, the key CallServer files her invites under.
        herIm = herInfo.getAsJsonObject("im_account").get("accid").getAsString();
        AuthSession.login(null);
        // Microphone and camera are granted before the call screen can ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The match manager instance exists before the dialog is built; teardown releases the same
        // instance.
        AvMatchManager.getInstance();
        dialog = new DanmakuMatchDialog(host);
    }

    @After
    public void stop() {
        // Call screens close first, then the managers and the match are released, and the backend
        // stops last.
        screens.closeAll();
        AvMatchManager.getInstance().release();
        AvChatManager.Companion.getValue().destroy();
        CallStarter.getInstance().cancelMatch(1);
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** She answered the danmaku I sent. */
    private MatchResultBean herAnswer() {
        MatchResultBean match = new MatchResultBean();
        match.uid = her;
        match.nick = "她";
        match.match_type = "VIDEO";
        // from_uid is me and to_uid is her, which marks the danmaku as mine; its content becomes
        // the reply line of the dialog.
        match.extra = Map.of("from_uid", String.valueOf(me), "to_uid", String.valueOf(her), "content", "今晚有人一起自习吗");
        return match;
    }

    @Test
    public void aMatchShowsWhoAnsweredWhichDanmakuTheCallButtonCallsThemAndTheCallsEndClosesIt() throws Exception {
        CallStarter.getInstance().startQuickMatch("VIDEO", false, true);
        waitFor(() -> CallStarter.getInstance().getMatching() != null);
        dialog.showMatch(herAnswer());
        assertEquals("她", dialog.tvNickName.getText().toString());
        // The reply line is a fixed prefix followed by a line break and the danmaku's content.
        assertEquals("TA回应了你的弹幕：\n今晚有人一起自习吗", dialog.tvReplyContent.getText().toString());

        dialog.findViewById(R.id.tv_call).performClick();
        ShadowLooper.idleMainLooper();
        // After the tap, the tips view shows while the call is being placed.
        assertEquals(View.VISIBLE, dialog.tvTips.getVisibility());
        Intent[] call = new Intent[1];
        waitFor(() -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AVChatActivity.class.getName(), call[0].getComponent().getClassName());
        // The call screen's intent carries the call info under "object" and marks me as the caller
        // with IS_CALL.
        AVChatInfoBean info = call[0].getParcelableExtra("object");
        assertEquals(her, info.target_user.uid);
        assertTrue(call[0].getBooleanExtra("IS_CALL", false));

        // She refuses: the call ends, and the dialog closes without stopping the match.
        screens.open(AVChatActivity.class, call[0]);
        waitFor(() -> !CallServer.get().received(herIm).isEmpty());
        InvitedEvent invite = (InvitedEvent) CallServer.get().received(herIm).get(0);
        // She rejects the invite with her IM account, naming the inviter and the request from the
        // invite.
        CallServer.get().reject(herIm, invite.getChannelBaseInfo().getChannelId(), invite.getFromAccountId(), invite.getRequestId());
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(List.of(me), backend.matches().waiting("VIDEO"));
    }

    @Test
    public void closingStopsTheRunningMatch() throws Exception {
        CallStarter.getInstance().startQuickMatch("VIDEO", false, true);
        waitFor(() -> CallStarter.getInstance().getMatching() != null);
        dialog.showMatch(herAnswer());
        // The close button, unlike a call that ends, cancels the match at the server and in
        // CallStarter.
        dialog.findViewById(R.id.iv_close).performClick();
        waitFor(() -> backend.matches().waiting("VIDEO").isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(backend.matches().waiting("VIDEO").isEmpty());
        assertNull(CallStarter.getInstance().getMatching());
    }

    @Test
    public void aSecondMatchWhileTheDialogShowsTakesItsPlace() throws Exception {
        // No match is running here; the dialog only needs the result to show.
        dialog.showMatch(herAnswer());
        MatchResultBean another = herAnswer();
        another.nick = "另一个她";

        // A second result on the open dialog replaces the first one's content; it does not open
        // another dialog.
        dialog.showMatch(another);

        assertTrue(dialog.isShowing());
        assertEquals("另一个她", dialog.tvNickName.getText().toString());
    }
}
