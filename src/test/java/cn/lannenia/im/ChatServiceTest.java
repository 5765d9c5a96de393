package cn.lannenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.account.UserSession;
import app.core.im.AuthSession;
import app.core.im.MessageDispatcher;
import app.core.im.event.CustomCommandEvent;
import app.core.im.util.AuthCallback;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import backend.ImServer;
import cn.lannenia.im.custom.command.FemaleMaleTipAttachment;
import cn.lannenia.maybe.main.MainActivity;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    private BackendServer backend;
    private final List<Object> events = new ArrayList<>();
    private ServiceController<ChatService> service;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        AuthSession.clear();
    }

    @After
    public void stopBackend() {
        if (service != null) {
            service.destroy();
        }
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private void signIn(String phone, int sex) {
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount(phone, "u" + phone, sex), AccountInfo.class), true);
    }

    /** The main screen, for a logged-in account, starts the IM service, which logs the account in to the IM. */
    private void launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedService();
        while (!ChatService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedService();
        }
        service = Robolectric.buildService(ChatService.class, started).create();
        ShadowLooper.idleMainLooper();
    }

    @Subscribe
    public void onEvent(CustomCommandEvent event) {
        events.add(event);
    }

    @Test
    public void kickOutSendsTheLogoutBroadcast() {
        signIn("13800000001", 1);
        launch();
        assertTrue(AuthSession.isLoggedIn());
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("status_logout"));

        ImServer.get().kick(UserSession.getImAccid());
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("status_logout"), heard);
        assertFalse(AuthSession.isLoggedIn());
    }

    @Test
    public void imLoginWithATokenTheBackendDidNotIssueFails() {
        signIn("13800000002", 0);
        UserSession.getUserInfo().im_account.token = "forged";
        boolean[] failed = {false};
        AuthSession.login(new AuthCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
                failed[0] = true;
            }
        });
        ShadowLooper.idleMainLooper();

        assertTrue(failed[0]);
        assertFalse(AuthSession.isLoggedIn());
    }

    @Test
    public void aCommandSentAsAnotherAccountReachesTheAppAsAnEvent() {
        signIn("13800000003", 1);
        String me = UserSession.getImAccid();
        launch();
        EventBus.getDefault().register(this);
        try {
            ImServer.get().sendCustomNotification("20001", me,
                    "{\"msg_type\":\"FEMALE_MALE_TEXT_NOTICE\",\"ver_code\":1,\"data\":{\"male_text\":\"hi him\",\"female_text\":\"hi her\"}}");
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(1, events.size());
        FemaleMaleTipAttachment tip = (FemaleMaleTipAttachment) ((CustomCommandEvent) events.get(0)).getCommand().getData();
        assertEquals("hi him", tip.male_text);
    }

    @Test
    public void aMessageFromAnotherAccountReachesTheServiceClients() {
        signIn("13800000004", 0);
        String me = UserSession.getImAccid();
        launch();
        MessageDispatcher dispatcher = (MessageDispatcher) service.get().onBind(new Intent());
        List<RecentContact> changed = new ArrayList<>();
        dispatcher.addListener(new MessageDispatcher.Listener() {
            @Override
            public void onReceiveMessages(List<IMMessage> messages) {
                events.addAll(messages);
            }

            @Override
            public void onRecentContactsChanged(List<RecentContact> contacts) {
                changed.addAll(contacts);
            }
        });

        ImServer.get().sendText("20002", me, "hello");
        ShadowLooper.idleMainLooper();

        assertEquals("hello", ((IMMessage) events.get(0)).getContent());
        assertEquals("20002", changed.get(0).getContactId());
        assertEquals(1, changed.get(0).getUnreadCount());
    }
}
