/*
 * Robolectric tests of the recent contacts list, run against an in-process backend and IM server.
 * signIn starts the backend on a free port, points ApiUrls at it through a system property, saves
 * my account, creates a friend and logs in to IM. stopBackend undoes these steps in reverse order.
 * Each test seeds messages, teams or rooms, calls openList to host the fragment and polls with
 * waitFor until the list data changes. Rows are then read through row, which lays out the
 * RecyclerView so its view holders exist.
 */
package app.chat.session;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.chat.input.MessageHistory;
import app.chatroom.ui.ChatRoomManager;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import app.module.im.session.RecentContactUser;
import app.ui.binding.RecentGroupItemBinding;
import backend.BackendServer;
import backend.ImServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.message.chatroom.ChatRoomActivity;

@RunWith(RobolectricTestRunner.class)
public class RecentContactsFragmentTest {

    /**
     * Set by openList and null when a test never opens the list, which is why stopBackend checks
     * it before destroying.
     */
    private ActivityController<AppCompatActivity> host;

    private BackendServer backend;
    private String me;
    private String friend;

    @Before
    public void signIn() throws Exception {
        // Port 0 lets the server take any free port; baseUrl then gives the address the app must
        // use.
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000021", "我", 1);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        // My IM account id, used as the receiver of test messages and as the owner when reading
        // server-side recent contacts.
        me = UserSession.getImAccid();
        // The friend's uid string, which is also their IM account id, so it can be compared with
        // getContactId.
        friend = account("13800000022", "小红", 0);
        AuthSession.login(null);
        // Runs callbacks that the login posted to the main thread before a test starts.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopBackend() {
        // The screen is destroyed first, then the IM session and the URL property are cleared, and
        // the server is stopped last.
        if (host != null) {
            host.destroy();
        }
        AuthSession.clear();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private String account(String phone, String nick, int sex) {
        // createAccount answers with a user_info object; only its uid is kept, as a string.
        return backend.createAccount(phone, nick, sex).getAsJsonObject("user_info").get("uid").getAsString();
    }

    @Test
    public void anIncomingMessageTopsTheListWithItsUnreadCountAndMarkingReadClearsIt() throws Exception {
        String other = account("13800000023", "小兰", 0);
        RecentContactsFragment list = openList();

        ImServer.get().sendText(friend, me, "你好");
        ImServer.get().sendText(other, me, "在吗");
        // Two senders give two rows, and the latest sender is on top.
        waitFor(() -> contacts(list).size() == 2);
        assertEquals(other, contacts(list).get(0).getContactId());

        // A third message from the friend moves that existing session back to the top with unread
        // 2; the count stays at two rows, so the session is updated, not duplicated.
        ImServer.get().sendText(friend, me, "还在吗");
        waitFor(() -> contacts(list).get(0).getUnreadNum() == 2);
        RecentContactUser top = contacts(list).get(0);
        assertEquals(friend, top.getContactId());
        assertEquals(2, contacts(list).size());
        View row = row(list, 0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("还在吗", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        TextView badge = row.findViewById(R.id.tv_message_num);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Clearing unread keeps the row in place but hides the badge as INVISIBLE, unlike a row
        // tap, which sets it to GONE.
        MessageHistory.clearUnread(friend, SessionTypeEnum.P2P);
        ShadowLooper.idleMainLooper();
        assertEquals(friend, contacts(list).get(0).getContactId());
        assertEquals(View.INVISIBLE, ((TextView) row(list, 0).findViewById(R.id.tv_message_num)).getVisibility());
    }

    @Test
    public void theLongPressMenuMarksTheContactOnTheServerAndDeletesTheSession() throws Exception {
        // Sent before openList, so the message must be picked up by the list's first load.
        ImServer.get().sendText(friend, me, "你好");
        RecentContactsFragment list = openList();
        waitFor(() -> contacts(list).size() == 1);

        // First menu item is "mark"; choosing it goes to the server, and success is shown as a
        // toast.
        PopupMenu menu = longPress(list);
        assertEquals(list.getString(R.string.string_mark), menu.getMenu().getItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(list.getString(R.string.string_mark_success), ShadowToast.getTextOfLatestToast());

        // A second long press shows "cancel mark" because the menu is built from the server's mark
        // state; item 1 deletes the session on the screen and on the server.
        menu = longPress(list);
        assertEquals(list.getString(R.string.string_cancel_mark), menu.getMenu().getItem(0).getTitle().toString());
        MenuItem delete = menu.getMenu().getItem(1);
        assertEquals(list.getString(R.string.string_clear_data), delete.getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(delete);
        waitFor(() -> contacts(list).isEmpty());

        assertTrue(contacts(list).isEmpty());
        assertNull(ImServer.get().recentContact(me, friend, SessionTypeEnum.P2P));
    }

    /** Long-presses the first row and waits for its menu, which follows the server's mark state. */
    private static PopupMenu longPress(RecentContactsFragment list) throws InterruptedException {
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        row(list, 0).performLongClick();
        waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != before);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void tappingARowAsksTheRouterForTheChatWithThatAccount() throws Exception {
        ImServer.get().sendText(friend, me, "你好");
        RecentContactsFragment list = openList();
        waitFor(() -> contacts(list).size() == 1);
        ShadowLog.clear();

        View row = row(list, 0);
        // A tap hides the badge as GONE and starts the single chat screen with the friend's
        // account in the nim_id extra.
        row.performClick();

        assertEquals(View.GONE, row.findViewById(R.id.tv_message_num).getVisibility());
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.lannenia.maybe.message.singlechat.SingleChatExActivity", chat.getComponent().getClassName());
        assertEquals(friend, chat.getStringExtra("nim_id"));
    }

    @Test
    public void aGroupMessageShowsTheGroupInTheHeaderWhichOpensTheGroupChatOnlyForAMember() throws Exception {
        // The team's extension JSON carries group_id 7, which the header later passes to the group
        // chat; both accounts are members.
        Team team = ImServer.get().createTeam("team1", "周末家族", "", "{\"group_id\":7}", List.of(me, friend));
        RecentContactsFragment list = openList();
        ImServer.get().send(friend, new IMMessage(friend, "team1", SessionTypeEnum.Team, MsgTypeEnum.text, "大家好", null));
        // A team message shows in the group header, not among contact rows, so this waits for one
        // group view with a visible badge.
        waitFor(() -> list.groupViews.size() == 1 && list.groupViews.get(0).badgeText.getVisibility() == View.VISIBLE);

        RecentGroupItemBinding group = list.groupViews.get(0);
        assertEquals("周末家族", group.name.getText().toString());
        assertEquals("大家好", group.content.getText().toString());
        assertEquals("1", group.badgeText.getText().toString());
        assertTrue(contacts(list).isEmpty());

        // As a member, a tap on the header opens the group chat with group_id 7 from the extension
        // and the team id.
        group.background.performClick();
        ShadowLooper.idleMainLooper();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.lannenia.maybe.message.group.ui.GroupChatActivity", chat.getComponent().getClassName());
        assertEquals(7, chat.getLongExtra("group_id", 0));
        assertEquals("team1", chat.getStringExtra("group_im_id"));

        team.members.remove(me);
        group.background.performClick();
        waitFor(() -> ImServer.get().recentContact(me, "team1", SessionTypeEnum.Team) == null);
        assertEquals("你已不是该群成员", ShadowToast.getTextOfLatestToast());
        assertNull(ImServer.get().recentContact(me, "team1", SessionTypeEnum.Team));
    }

    @Test
    public void aFamilyTheUserIsInShowsInTheHeaderFromTheChatRoomList() throws Exception {
        // A family created for me reaches the header only after ChatRoomManager joins with the
        // host and the list.
        backend.groups().create(Long.parseLong(me), "夜猫子", backend.baseUrl() + "files/cover.png", "一起熬夜");
        RecentContactsFragment list = openList();
        ChatRoomManager.getInstance().join(host.get(), list);
        waitFor(() -> list.groupViews.size() == 1);
        assertEquals(1, list.groupViews.size());
        assertEquals("夜猫子", list.groupViews.get(0).name.getText().toString());
    }

    @Test
    public void eachChatRoomRowOpensItsRoomTitledWithTheRoomsName() throws Exception {
        backend.chatRooms().createRoom("深夜闲聊", "");
        backend.chatRooms().createRoom("午后茶话", "");
        RecentContactsFragment list = openList();
        ChatRoomManager.getInstance().join(host.get(), list);
        // chatRoomViews stays null until the room list loads, so the null check comes before size.
        waitFor(() -> list.chatRoomViews != null && list.chatRoomViews.size() == 2);
        for (RecentGroupItemBinding row : list.chatRoomViews) {
            row.getRoot().performClick();
            // One-element array, because a lambda can only assign into an effectively final
            // holder; it keeps the intent found by the poll.
            Intent[] started = new Intent[1];
            waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            // The room screen is built from the exact intent the row started, and its title must
            // match that row's name.
            ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class, started[0]).setup();
            assertEquals(row.name.getText().toString(), room.get().mTvTitle.getText().toString());
            room.destroy();
        }
    }

    @Test
    public void aChatRoomOpenedLaterGetsItsOwnRowBesideTheFirst() throws Exception {
        backend.chatRooms().createRoom("深夜闲聊", "");
        RecentContactsFragment list = openList();
        ChatRoomManager.getInstance().join(host.get(), list);
        waitFor(() -> list.chatRoomViews != null && list.chatRoomViews.size() == 1);

        // A room created after the first join shows up only after another join call, and it is
        // added as a second row beside the first.
        backend.chatRooms().createRoom("午后茶话", "");
        ChatRoomManager.getInstance().join(host.get(), list);
        waitFor(() -> list.chatRoomViews.size() == 2);

        assertEquals(2, list.chatRoomViews.size());
        List<String> names = new ArrayList<>();
        for (RecentGroupItemBinding row : list.chatRoomViews) {
            names.add(row.name.getText().toString());
        }
        // Only membership is checked, since the order of the two rows is not fixed; the message
        // prints the names on failure.
        assertTrue(names.toString(), names.containsAll(List.of("深夜闲聊", "午后茶话")));
    }

    /** The list in a plain host, as the message tab holds it. */
    private RecentContactsFragment openList() {
        // Setup, commitNow, then idling the looper, so the fragment's view and its posted first
        // load are in place when this returns.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        RecentContactsFragment list = new RecentContactsFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static List<RecentContactUser> contacts(RecentContactsFragment list) {
        List<RecentContactUser> contacts = new ArrayList<>();
        // The data list mixes row types; only RecentContactUser entries count as contacts.
        for (Object row : list.getDataList()) {
            if (row instanceof RecentContactUser) {
                contacts.add((RecentContactUser) row);
            }
        }
        return contacts;
    }

    /** The bound view of the data row at index (the header comes before it). */
    private static View row(RecentContactsFragment list, int index) {
        RecyclerView view = list.recyclerView;
        // An exact 1080 by 4000 measure and layout makes the RecyclerView bind its visible
        // holders; without it findViewHolderForAdapterPosition has nothing to return.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        // Adapter positions count header rows first, so data index 0 maps to the header count.
        return view.findViewHolderForAdapterPosition(index + RecentContactsFragment.recentAdapter.getHeaderLayoutCount()).itemView;
    }
}
