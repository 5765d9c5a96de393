/*
 * Tests the find list against a local BackendServer. Setup only starts the server and points the
 * base URL at it. Each test creates the accounts it needs and signs in through signInAs, which
 * turns both chat switches on in the saved user. The first test checks the banner header and
 * paging. The second follows a woman's video invite from a man's card through the pay dialog to
 * the server, then signs in as the man and calls her back from his invite panel.
 */
package cn.lannenia.maybe.find;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.im.bean.keep.AVChatInfoBean;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import project.modules.main.dialog.ChoiceDialog;
import project.modules.main.dialog.PayDialog;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    private BackendServer backend;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @After
    public void stop() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private long signInAs(String phone, int sex) {
        JsonObject account = backend.createAccount(phone, "我", sex);
        // The switches are set in the JSON before it becomes an AccountInfo, so the session holds
        // them as on without a server call.
        account.getAsJsonObject("user_info").addProperty("video_chat_switch", true);
        account.getAsJsonObject("user_info").addProperty("audio_chat_switch", true);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        // Returns the uid the session now holds, which the invite test compares with the call
        // target.
        return UserSession.getUid();
    }

    private static FindFragment open() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        return find;
    }

    @Test
    public void theListShowsTheOtherSexUnderTheBannersAndPagesOnAtItsEnd() throws Exception {
        // Creates 25 women and one man; signed in as sex 1, the list is expected to hold only the
        // 25 women.
        for (int i = 0; i < 25; i++) {
            backend.createAccount("1390000" + String.format("%04d", i), "女生" + i, 0);
        }
        backend.createAccount("13900009999", "男生", 1);
        backend.meetings().addBanner(7, backend.baseUrl() + "files/banner.png", "wlmaybe://web?url=x");
        signInAs("13800000201", 1);
        FindFragment find = open();

        // The first page holds 20 entries, newest account first, so index 0 is the woman created
        // last, at index 24.
        waitFor(() -> find.getData().size() == 20);
        assertEquals(20, find.getData().size());
        assertEquals("女生24", find.getData().get(0).nick);
        // The one header row holds the banner added through addBanner, and its parent being
        // visible shows that the banner section is displayed.
        assertEquals(1, find.getHeaderCount());
        View banner = find.getRecyclerView().findViewById(R.id.banner);
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());

        RecyclerView list = find.getRecyclerView();
        // Scrolling to the last item reaches the end of the list, which loads the remaining 5
        // entries; the last of these is the oldest account, woman 0.
        list.scrollToPosition(find.getAdapter().getItemCount() - 1);
        waitFor(() -> find.getData().size() == 25);
        assertEquals(25, find.getData().size());
        assertEquals("女生0", find.getData().get(24).nick);
    }

    @Test
    public void aWomansInviteFromAMansCardReachesHisInvitePanelAndHeCallsHerBack() throws Exception {
        JsonObject his = backend.createAccount("13900000001", "他", 1);
        long man = his.getAsJsonObject("user_info").get("uid").getAsLong();
        long me = signInAs("13800000202", 0);
        FindFragment find = open();
        waitFor(() -> find.getData().size() == 1);
        // Idling lets the list lay out its rows before the first user row is looked up.
        ShadowLooper.idleMainLooper();
        // Header rows come before data rows, so the header count is the adapter position of the
        // first user.
        find.getRecyclerView().findViewHolderForAdapterPosition(find.getHeaderCount()).itemView
                .findViewById(R.id.iv_state).performClick();
        ChoiceDialog choice = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertEquals("邀请视频", choice.getVideoButton().getText().toString());
        choice.getVideoButton().performClick();
        ((PayDialog) ShadowDialog.getLatestDialog()).getSendButton().performClick();
        // The server stores each invite under the invited uid as "sender uid:type:message".
        waitFor(() -> !backend.meetings().invites(man).isEmpty());
        assertEquals(List.of(me + ":VIDEO:想和你视频聊聊，可以吗？"), backend.meetings().invites(man));

        // Replacing the saved account with the man's makes the second fragment open as him.
        UserSession.saveAccount(new Gson().fromJson(his, AccountInfo.class), true);
        View panel = open().getView().findViewById(R.id.cs_video_invite_container);
        TextView entrance = panel.findViewById(R.id.tv_invite_entrance);
        // The entrance becomes visible once his invites load, and its text carries the number of
        // inviting users.
        waitFor(() -> entrance.getVisibility() == View.VISIBLE);
        assertEquals("1位用户邀请你通话", entrance.getText().toString());
        entrance.performClick();
        LinearLayout users = panel.findViewById(R.id.ll_invite_users);
        waitFor(() -> users.getChildCount() == 1);
        ((ViewGroup) users.getChildAt(0)).getChildAt(2).performClick();
        Intent[] call = new Intent[1];
        // The assignment inside the condition keeps the intent found when the poll succeeds,
        // because getNextStartedActivity removes it.
        waitFor(() -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        AVChatInfoBean info = call[0].getParcelableExtra("object");
        assertEquals(me, info.target_user.uid);
        // The call must target the woman who sent the invite, as a video call.
        assertTrue(info.isVideoScene());
    }
}
