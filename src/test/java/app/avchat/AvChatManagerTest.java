/*
 * Robolectric tests that drive the shared AvChatManager against a local BackendServer and the
 * CallServer, which records signalling events per account. Before each test, signIn points API
 * calls at the backend, signs in the caller account and creates a callee account. It also builds a
 * proxy delegate that records every callback as a line in told. The tests play the callee through
 * CallServer calls and assert on told, on CallServer's event lists and members, and on backend
 * records. stop removes the delegate and destroys the manager so that nothing carries over into
 * the next test.
 */
package app.avchat;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import app.core.main.avchat.AvChatDelegate;
import backend.BackendServer;
import backend.CallServer;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class AvChatManagerTest {

    private BackendServer backend;
    private AvChatManager manager;
    private String me;
    private String other;
    /** What the call delegate was told, "method arg…". */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private AvChatDelegate delegate;

    @Before
    public void signIn() throws Exception {
        // start(0) and the property set from baseUrl send the app's API calls to this backend.
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000041", "我", 1);
        // The account is saved and IM login done before its accid is read, which is this side's
        // call identity.
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        AuthSession.login(null);
        me = UserSession.getImAccid();
        // Only the callee's IM accid is kept; it is the target of callUser and the sender of
        // invites made through CallServer.
        other = backend.createAccount("13800000042", "她", 0).getAsJsonObject("user_info")
                .getAsJsonObject("im_account").get("accid").getAsString();
        delegate = (AvChatDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AvChatDelegate.class}, (proxy, method, args) -> {
                    // Object methods are answered here so equals and hashCode behave when the
                    // manager adds or removes the delegate; a recorded call returning null would
                    // fail to unbox for hashCode.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                    }
                    StringBuilder line = new StringBuilder(method.getName());
                    // A call with no arguments has null args; each argument is appended after a
                    // space, so an empty string yields two spaces, as in "onCallbackFail
                    // AGORA_JOIN_CHANNEL  -1".
                    for (Object arg : args == null ? new Object[0] : args) {
                        line.append(' ').append(arg);
                    }
                    told.add(line.toString());
                    return null;
                });
        // The manager is a shared instance, which is why stop must remove the delegate and destroy
        // it.
        manager = AvChatManager.Companion.getValue();
    }

    @After
    public void stop() {
        manager.removeDelegate(delegate);
        manager.destroy();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }


    private void startNim() {
        // The delegate is added after the NIM engine is set up, and the token supplier returns the
        // same "flag-1" that the tests pass.
        manager.initEngine(AvChatManager.EngineType.NIM_20, true);
        manager.addDelegate(delegate);
        manager.setTokenSupplier(() -> "flag-1");
    }

    private InvitedEvent inviteReceivedBy(String account) throws InterruptedException {
        // Polls until CallServer holds at least one event for the account, then requires the first
        // one to be the INVITE.
        waitFor(() -> !CallServer.get().received(account).isEmpty());
        List<ChannelCommonEvent> events = CallServer.get().received(account);
        assertEquals(SignallingEventType.INVITE, events.get(0).getEventType());
        return (InvitedEvent) events.get(0);
    }

    @Test
    public void aCallReachesTheOtherAccountAndOnceAcceptedBothAreInTheChannel() throws Exception {
        startNim();
        manager.callUser(other, me, AvChatManager.CallType.VIDEO, "{}", "flag-1", null);

        InvitedEvent invite = inviteReceivedBy(other);
        assertEquals(me, invite.getFromAccountId());
        // The callee accepts over signalling, then joins the media room by its name with her
        // numeric id; the test waits for the delegate's onUserEnter.
        CallServer.get().accept(other, invite.getChannelBaseInfo().getChannelId(), me, invite.getRequestId());
        CallServer.get().joinRoom(invite.getChannelBaseInfo().getChannelName(), Long.parseLong(other), null);
        waitFor(() -> told.contains("onUserEnter " + other));

        assertTrue(told.toString(), told.contains("onCallbackSuccess CALL"));
        assertTrue(told.toString(), told.contains("onJoinChannelSuccess 0"));
        assertTrue(told.toString(), told.contains("onUserEnter " + other));
        // The backend must hold a record issued for this uid and flag.
        assertNotNull(backend.calls().issued(Long.parseLong(me), "flag-1"));
        // There are two members: this account and the callee.
        assertEquals(2, CallServer.get().roomMembers(invite.getChannelBaseInfo().getChannelName()).size());

        manager.hangupCall(1, true, "结束通话");
        waitFor(() -> told.contains("onCallFinish 1 true 结束通话"));
        // Index 1 is used because the callee's first event was the INVITE, so the hang-up's CLOSE
        // comes second.
        assertEquals(SignallingEventType.CLOSE, CallServer.get().received(other).get(1).getEventType());
    }

    @Test
    public void anInviteFromAnotherAccountIsAcceptedIntoTheChannel() throws Exception {
        startNim();
        // CallServer places an audio call from the callee with request id req-1 and joins her to
        // the room before the manager knows of it.
        ChannelFullInfo channel = CallServer.get().call(other, me, ChannelType.AUDIO, "req-1", "{}");
        CallServer.get().joinRoom(channel.getChannelBaseInfo().getChannelName(), Long.parseLong(other), null);

        // setInviteParams hands the manager the channel, caller and request id it must answer, as
        // an incoming invite would.
        manager.setInviteParams(channel.getChannelBaseInfo().getChannelId(), other, "req-1", null);
        manager.acceptCall(me, AvChatManager.CallType.AUDIO, "flag-1", null);
        waitFor(() -> told.contains("onUserEnter " + other));

        assertEquals(SignallingEventType.ACCEPT, CallServer.get().received(other).get(0).getEventType());
        assertTrue(told.toString(), told.contains("onCallbackSuccess ACCEPT"));
        assertTrue(CallServer.get().members(channel.getChannelBaseInfo().getChannelId()).contains(me));
    }

    @Test
    public void aRejectedCallEndsOnBothSides() throws Exception {
        startNim();
        manager.callUser(other, me, AvChatManager.CallType.AUDIO, "{}", "flag-1", null);
        InvitedEvent invite = inviteReceivedBy(other);

        CallServer.get().reject(other, invite.getChannelBaseInfo().getChannelId(), me, invite.getRequestId());
        waitFor(() -> told.contains("onRejectByUserId " + other));

        assertTrue(told.toString(), told.contains("onRejectByUserId " + other));
        assertTrue(CallServer.get().members(invite.getChannelBaseInfo().getChannelId()).isEmpty());
    }

    @Test
    public void anUnansweredCallTimesOutAndTheInviteIsWithdrawn() throws Exception {
        startNim();
        manager.callUser(other, me, AvChatManager.CallType.VIDEO, "{}", "flag-1", null);
        InvitedEvent invite = inviteReceivedBy(other);

        // Idling the main looper by the full CALL_TIMEOUT_MS runs the timeout without real
        // waiting. The withdrawn invite then shows as CANCEL_INVITE after the INVITE, and the
        // channel has no members.
        ShadowLooper.idleMainLooper(im.nim.call.NimCallManager.CALL_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertTrue(told.toString(), told.contains("onTimeOut"));
        assertEquals(SignallingEventType.CANCEL_INVITE, CallServer.get().received(other).get(1).getEventType());
        assertTrue(CallServer.get().members(invite.getChannelBaseInfo().getChannelId()).isEmpty());
    }

    @Test
    public void anEngineThatCannotJoinReportsTheFailedJoin() throws Exception {
        // Agora is chosen without startNim's token supplier; the assertion follows acceptCall
        // directly, so the failure must be reported synchronously.
        manager.initEngine(AvChatManager.EngineType.AGORA, true);
        manager.addDelegate(delegate);

        manager.acceptCall(me, AvChatManager.CallType.VIDEO, "flag-1", null);

        // Call screens left open by other tests also hear of it and hang up; this delegate is told the failure.
        assertTrue(told.toString(), told.contains("onCallbackFail AGORA_JOIN_CHANNEL  -1"));
    }

    @Test
    public void anAcceptedCallWithoutACallFlagReportsTheMissingTokenAsAnError() throws Exception {
        startNim();
        // An empty token replaces startNim's supplier; the accept still succeeds in signalling and
        // the token failure arrives afterwards as onError.
        manager.setTokenSupplier(() -> "");
        ChannelFullInfo channel = CallServer.get().call(other, me, ChannelType.AUDIO, "req-1", "{}");

        manager.setInviteParams(channel.getChannelBaseInfo().getChannelId(), other, "req-1", null);
        manager.acceptCall(me, AvChatManager.CallType.AUDIO, "", null);
        waitFor(() -> told.stream().anyMatch(line -> line.startsWith("onError")));

        assertTrue(told.toString(), told.contains("onCallbackSuccess ACCEPT"));
        assertTrue(told.toString(), told.contains("onError -1 token failed false"));
    }
}
