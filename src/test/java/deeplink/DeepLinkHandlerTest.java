/*
 * Robolectric tests of the app's link routing. RouterUtils.openUrl and DeepLinkHandler.handleUri
 * take a link string and start a screen, and each test reads that screen back from the shadow
 * application's queue of started intents. handleUri returns false for the input it rejects here,
 * and true for links of the app's scheme even when no screen opens. The chat-room test runs a
 * local BackendServer, points the API at it through a system property, signs an account in, and
 * polls with waitFor because the room lookup finishes later. Its finally block clears the session
 * and the property and stops the server, so later tests start without them.
 */
package deeplink;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import backend.ImServer;
import cn.lannenia.maybe.bean.AccountInfo;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.WebViewActivity;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.message.chatroom.ChatRoomActivity;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {

    @Test
    public void aWebLinkOpensTheInAppPageWithItsUrl() {
        Application app = RuntimeEnvironment.getApplication();

        // An https link opens the in-app page, and the whole URL, query included, must reach that
        // page unchanged.
        RouterUtils.openUrl("https://h5.example.com/help?from=notice");

        // Takes the oldest intent started since the queue was last read; null here would mean no
        // screen was started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://h5.example.com/help?from=notice", started.getStringExtra("url"));
    }

    @Test
    public void theWebPageLoadsItsUrlUnderTheTitleItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://h5.example.com/protocol.html").putExtra("title", "用户协议");

        // setup() runs create, start and resume, so the page has already called loadUrl before the
        // views are read.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = page.findViewById(R.id.web_view);
        // The shadow WebView records the URL passed to it instead of fetching it.
        assertEquals("https://h5.example.com/protocol.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
    }

    @Test
    public void malformedUnknownAndUnbuiltLinksOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();

        // The index "two" is not a number, so handleUri rejects the link, as it does the blank
        // string below.
        assertFalse(DeepLinkHandler.handleUri("wlmaybe://main/tab?index=two", null));
        assertFalse(DeepLinkHandler.handleUri("   ", null));
        // These return true because they use the app's scheme, yet neither opens a screen.
        assertTrue(DeepLinkHandler.handleUri("wlmaybe://no/such/page", null));
        assertTrue(DeepLinkHandler.handleUri("wlmaybe://me/wallet", null));

        // A single null check covers all four calls, since the queue would hold any screen that
        // any of them started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // ARouter logs the path it could not resolve; the link me/wallet must have gone to the
        // path /wallet/wallet.
        assertTrue(ShadowLog.getLogsForTag("ARouter").stream().anyMatch(log -> log.msg.contains("[/wallet/wallet]")));
    }

    @Test
    public void aChatLinkWithAUserIdThatIsNotANumberOpensNothing() {
        // The uid u1024 is not numeric, so no chat opens, although nim_id is a number and the link
        // counts as handled.
        assertTrue(DeepLinkHandler.handleUri("wlmaybe://chat/p2p?uid=u1024&nim_id=1024&nick_name=小红", null));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aChatRoomLinkEntersTheRoomWithTheServersInfoAndAClosedRoomIsLeft() throws Exception {
        BackendServer backend = BackendServer.start(0);
        // The property is set before any link is handled, so the room lookup goes to this server.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        try {
            JsonObject me = backend.createAccount("13800000021", "我", 1);
            long uid = me.getAsJsonObject("user_info").get("uid").getAsLong();
            // The account the backend created becomes the saved user and is logged in to the IM,
            // so the room membership that inImRoom checks belongs to it.
            UserSession.saveAccount(new Gson().fromJson(me, AccountInfo.class), true);
            AuthSession.login(null);
            JsonObject open = backend.chatRooms().createRoom("闲聊", "");
            JsonObject closed = backend.chatRooms().createRoom("旧房间", "");
            long closedId = closed.get("id").getAsLong();
            // The second room is closed before its link is opened, so entering it must end with
            // the user leaving it.
            backend.chatRooms().closeRoom(closedId);
            Robolectric.buildActivity(AppCompatActivity.class).setup();

            DeepLinkHandler.handleUri("wlmaybe://chat/chatroom?room_id=" + open.get("id") + "&im_room_id="
                    + open.get("nim_room_id") + "&name=闲聊", null);
            // A lambda can only capture effectively final locals, so this one-element array holds
            // the polled intent. Polling removes the intent from the queue, so it has to be kept
            // when it is found.
            Intent[] opened = new Intent[1];
            // waitFor stops after about five seconds without failing, so the assertion on the next
            // line is what reports a timeout.
            waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(ChatRoomActivity.class.getName(), opened[0].getComponent().getClassName());
            assertEquals(open.get("id").getAsLong(), opened[0].getLongExtra("room_id", 0));
            // Both the room_id extra and the parcelled ChatRoomBean must carry the server's id for
            // the open room.
            assertEquals(open.get("id").getAsLong(), ((ChatRoomBean) opened[0].getParcelableExtra("object")).id);
            assertTrue(inImRoom(open));

            DeepLinkHandler.handleUri("wlmaybe://chat/chatroom?room_id=" + closedId + "&im_room_id="
                    + closed.get("nim_room_id") + "&name=旧房间", null);
            waitFor(() -> !backend.chatRooms().events(closedId).isEmpty());
            // Exactly one event is expected, the caller's uid followed by LEAVE_ROOM; for example,
            // uid 7 gives "7 LEAVE_ROOM".
            assertEquals(List.of(uid + " LEAVE_ROOM"), backend.chatRooms().events(closedId));
            assertFalse(inImRoom(closed));
        } finally {
            // Runs even when an assertion fails, so the session, the base URL and the server do
            // not carry over into other tests.
            AuthSession.clear();
            System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
            backend.stop();
        }
    }

    /**
     * Looks up the members of the IM room by the room's nim_room_id and matches them against the
     * saved user's IM account id.
     */
    private static boolean inImRoom(JsonObject room) {
        return ImServer.get().roomMembers(room.get("nim_room_id").getAsString()).stream()
                .anyMatch(member -> member.getAccount().equals(UserSession.getImAccid()));
    }

    /**
     * Returns the first ARouter log message that contains the route, or null if there is none.
     */
    private static String lostLog(String route) {
        return ShadowLog.getLogsForTag("ARouter").stream().map(log -> log.msg).filter(msg -> msg.contains(route))
                .findFirst().orElse(null);
    }
}
