package cn.lannenia.maybe.message;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.account.UserSession;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import app.module.im.session.ConversationItem;
import backend.BackendServer;
import backend.ImServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class StrangerChatTest {

    private BackendServer backend;
    private long me;
    private long her;
    private StrangerChatActivity chat;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        her = backend.createAccount("13800000002", "小鹿", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        JsonObject account = backend.createAccount("13800000001", "阿明", 1);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        me = UserSession.getUid();
        AuthSession.login(null);
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** She wrote first; her row of the stranger list opens the stranger chat, and its chat info arrives. */
    private StrangerChatFragment openFromList() throws Exception {
        ImServer.get().sendText(String.valueOf(her), String.valueOf(me), "你好呀");
        FriendAndStrangerListsTest.laidOut(FriendAndStrangerListsTest.openList("/message/stranger_list")).getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        chat = Robolectric.buildActivity(StrangerChatActivity.class, started).setup().get();
        waitFor(() -> chat.chatInfo != null);
        return (StrangerChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chat_panel);
    }

    private static void send(StrangerChatFragment page, String text) {
        page.mEtMessage.setText(text);
        page.mTvSend.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String lastShown(StrangerChatFragment page) {
        List<ConversationItem> shown = page.getData();
        return shown.get(shown.size() - 1).getMessage().toString();
    }

    /** What she got from me. */
    private List<IMMessage> herInbox() {
        List<IMMessage> session = ImServer.get().history(String.valueOf(her), String.valueOf(me), SessionTypeEnum.P2P, Long.MAX_VALUE, 10);
        session.removeIf(message -> !String.valueOf(me).equals(message.getFromAccount()));
        return session;
    }

    @Test
    public void myMessageReachesHerAndHerAnswerShows() throws Exception {
        StrangerChatFragment page = openFromList();
        assertEquals("你好呀", lastShown(page));

        send(page, "在的");
        waitFor(() -> !herInbox().isEmpty());
        assertEquals("在的", herInbox().get(0).getContent());
        waitFor(() -> "在的".equals(lastShown(page)));
        assertEquals("", page.mEtMessage.getText().toString());

        ImServer.get().sendText(String.valueOf(her), String.valueOf(me), "交个朋友吧");
        waitFor(() -> "交个朋友吧".equals(lastShown(page)));
        assertEquals("交个朋友吧", lastShown(page));
    }

    @Test
    public void addingHerAsksTheBackendAndOnceFriendsTheChatBecomesTheFriendChat() throws Exception {
        StrangerChatFragment page = openFromList();
        TextView add = chat.findViewById(R.id.imBtnAddFriend);
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        waitFor(() -> "已申请".contentEquals(add.getText()));
        assertTrue(backend.friends().requested(me, her));
        assertFalse(add.isEnabled());

        // She agreed: what I write now is refused as a stranger's message, and the friend chat takes over.
        backend.friends().makeFriends(me, her);
        send(page, "我们是朋友了");
        waitFor(() -> chat.getMessagePanel() != null);
        assertEquals(View.GONE, add.getVisibility());
        assertTrue(herInbox().isEmpty());
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        StrangerChatFragment page = openFromList();

        page.mEtMessage.setText("   ");
        page.mTvSend.performClick();
        // A request would have disabled the button until its answer.
        assertTrue(page.mTvSend.isEnabled());
        ShadowLooper.idleMainLooper();
        assertTrue(herInbox().isEmpty());
    }
}
