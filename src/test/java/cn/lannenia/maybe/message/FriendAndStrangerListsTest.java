/*
 * Tests the friend and stranger lists of the message section and the stranger chat that opens from
 * them. Each test signs in a new user, logs in to IM and builds other users, friendships and
 * messages on the backend and ImServer. It then opens a list by its route and lays out its rows.
 * openList and laidOut turn a route into a loaded list with row views that can be tapped. The
 * stranger-chat tests go on to send from the chat page and read her side of the conversation from
 * ImServer's history.
 */
package cn.lannenia.maybe.message;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import app.core.base.fragment.BaseListFragment;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import backend.ImServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.main.BaseFragmentActivity;
import deeplink.RouterUtils;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class FriendAndStrangerListsTest {

    /**
     * Tracks the stranger chat screens opened, so teardown can close them.
     */
    private final Screens screens = new Screens();
    private BackendServer backend;
    private long me;
    /**
     * The open stranger chat screen; the add-friend tests read its button and message panel.
     */
    private StrangerChatActivity strangerChat;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000001", "阿明", 1);
        // My uid comes straight from the sign-up reply; it is the IM account that ImServer
        // messages are addressed to.
        me = account.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        AuthSession.login(null);
    }

    @After
    public void stopBackend() {
        screens.closeAll();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private long user(String phone, String nick, int sex) {
        return backend.createAccount(phone, nick, sex).getAsJsonObject("user_info").get("uid").getAsLong();
    }

    @Test
    public void theFriendsListShowsMyFriendsAndARowOpensTheChat() throws Exception {
        backend.friends().makeFriends(me, user("13800000002", "小鹿", 0));
        // A user who is not a friend, so a list size of 1 shows that only friends are listed.
        user("13800000003", "路人", 0);

        BaseListFragment<?, ?> list = openList("/message/friend/list");
        assertEquals(1, list.getData().size());
        // Rows are views only after layout; before this, getChildAt would find nothing.
        RecyclerView rows = laidOut(list);
        assertEquals("小鹿", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.lannenia.maybe.message.singlechat.SingleChatExActivity", chat.getComponent().getClassName());
    }

    @Test
    public void theStrangerListShowsAStrangerWhoWroteButNoFriend() throws Exception {
        // Only the stranger ends up listed: the friend who wrote is left out for being a friend,
        // and the quiet user is left out for never writing to me.
        long stranger = user("13800000002", "小鹿", 0);
        long friend = user("13800000003", "老友", 0);
        long quiet = user("13800000004", "没说话", 0);
        backend.friends().makeFriends(me, friend);
        ImServer.get().sendText(String.valueOf(stranger), String.valueOf(me), "你好呀");
        ImServer.get().sendText(String.valueOf(friend), String.valueOf(me), "在吗");
        ImServer.get().sendText(String.valueOf(me), String.valueOf(quiet), "你好");

        BaseListFragment<?, ?> list = openList("/message/stranger_list");
        assertEquals(1, list.getData().size());
        RecyclerView rows = laidOut(list);
        assertEquals("小鹿", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("你好呀", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StrangerChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    /** She wrote first; her row of the stranger list opens the stranger chat, and its chat info arrives. */
    private StrangerChatFragment openStrangerChat(long her) throws Exception {
        // Her message makes her the only row of the stranger list, so row 0 is hers.
        ImServer.get().sendText(String.valueOf(her), String.valueOf(me), "你好呀");
        laidOut(openList("/message/stranger_list")).getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        strangerChat = screens.open(StrangerChatActivity.class, started);
        // The chat info is loaded after the screen opens, so the page is only usable once it is
        // set.
        waitFor(() -> strangerChat.chatInfo != null);
        // The chat page is the fragment in the chat_panel container.
        return (StrangerChatFragment) strangerChat.getSupportFragmentManager().findFragmentById(R.id.chat_panel);
    }

    private static void send(StrangerChatFragment page, String text) {
        page.mEtMessage.setText(text);
        page.mTvSend.performClick();
        // Idles the main looper so that the click's posted work runs before the caller checks
        // anything.
        ShadowLooper.idleMainLooper();
    }

    private static String lastShown(StrangerChatFragment page) {
        // The text of the last message the page holds, which is the newest one shown.
        return page.getData().get(page.getData().size() - 1).getMessage().toString();
    }

    /** What she got from me. */
    private List<IMMessage> inbox(long her) {
        List<IMMessage> session = ImServer.get().history(String.valueOf(her), String.valueOf(me), SessionTypeEnum.P2P, Long.MAX_VALUE, 10);
        session.removeIf(message -> !String.valueOf(me).equals(message.getFromAccount()));
        return session;
    }

    @Test
    public void myMessageToAStrangerReachesHerAndHerAnswerShows() throws Exception {
        long her = user("13800000002", "小鹿", 0);
        StrangerChatFragment page = openStrangerChat(her);
        assertEquals("你好呀", lastShown(page));

        send(page, "在的");
        waitFor(() -> !inbox(her).isEmpty());
        assertEquals("在的", inbox(her).get(0).getContent());
        waitFor(() -> "在的".equals(lastShown(page)));
        // The input box is emptied once the message is shown.
        assertEquals("", page.mEtMessage.getText().toString());

        ImServer.get().sendText(String.valueOf(her), String.valueOf(me), "交个朋友吧");
        waitFor(() -> "交个朋友吧".equals(lastShown(page)));
        assertEquals("交个朋友吧", lastShown(page));
    }

    @Test
    public void addingAStrangerAsksTheBackendAndOnceFriendsTheChatBecomesTheFriendChat() throws Exception {
        long her = user("13800000002", "小鹿", 0);
        StrangerChatFragment page = openStrangerChat(her);
        TextView add = strangerChat.findViewById(R.id.imBtnAddFriend);
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        // The button reads "已申请" once the backend has taken the request, and stays disabled after
        // it.
        waitFor(() -> "已申请".contentEquals(add.getText()));
        assertTrue(backend.friends().requested(me, her));
        assertFalse(add.isEnabled());

        // She agreed: what I write now is not sent as a stranger's message, and the friend chat takes over.
        backend.friends().makeFriends(me, her);
        send(page, "我们是朋友了");
        // Once we are friends, the first send leads the stranger screen to set up its message
        // panel, which stands for the friend chat.
        waitFor(() -> strangerChat.getMessagePanel() != null);
        assertEquals(View.GONE, add.getVisibility());
        // Nothing reached her as a stranger's message after the friendship.
        assertTrue(inbox(her).isEmpty());
    }

    @Test
    public void blankTextToAStrangerIsNotSent() throws Exception {
        long her = user("13800000002", "小鹿", 0);
        StrangerChatFragment page = openStrangerChat(her);

        // Text of spaces only counts as blank.
        page.mEtMessage.setText("   ");
        page.mTvSend.performClick();
        // A request would have disabled the button until its answer.
        assertTrue(page.mTvSend.isEnabled());
        ShadowLooper.idleMainLooper();
        // Idling lets any posted send run, and still nothing reaches her.
        assertTrue(inbox(her).isEmpty());
    }

    /** Opens the route's screen and waits for the list's first page from the backend. */
    static BaseListFragment<?, ?> openList(String route) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router starts the screen for the route; its intent is read back and the screen built
        // from the class it names.
        RouterUtils.navigate(route);
        Intent started = shadowOf(app).getNextStartedActivity();
        BaseFragmentActivity screen = (BaseFragmentActivity) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(BaseFragmentActivity.class), started).setup().get();
        // The list fragment sits in the fl_container of the screen.
        BaseListFragment<?, ?> list = (BaseListFragment<?, ?>) screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Waits up to 500 × 10 ms (about 5 s) for the first page, idling the looper so replies are
        // delivered. The list can still be empty when returned.
        for (int i = 0; i < 500 && list.getData().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    static RecyclerView laidOut(BaseListFragment<?, ?> list) {
        RecyclerView rows = list.getRecyclerView();
        // A measure spec of 0 is UNSPECIFIED with size 0; layout then places the rows in a
        // 1080×1920 px box, so they exist as child views.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }
}
