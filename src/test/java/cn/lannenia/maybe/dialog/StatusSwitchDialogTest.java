/*
 * Runs the status switch dialog against a local BackendServer. Setup starts the server, points the
 * API base URL property at it, and saves a freshly created sex-0 account into the session;
 * teardown undoes both. Each test opens the dialog, clicks one row's switch and polls until the
 * answer arrives. It then checks the server's stored profile together with the session and switch
 * state, or the error toast.
 */
package cn.lannenia.maybe.dialog;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class StatusSwitchDialogTest {

    private BackendServer backend;
    private long uid;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server take any free port; baseUrl reports the address it got.
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000011", "小雨", 0);
        // The uid is read from the creation response so the tests can later fetch this user's
        // profile from the server.
        uid = account.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    @After
    public void stopBackend() {
        // Clearing the property keeps later tests from reaching this server once it has stopped.
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void turningAudioChatOnReachesTheServerAndTheSession() throws Exception {
        Switch audio = openAndFindSwitch(1);
        assertFalse(audio.isChecked());

        audio.performClick();
        // The click's request is answered on another thread, so waitFor pumps the looper until the
        // session flag flips before the server is checked.
        waitFor(UserSession::isAudioChatSwitchOn);

        assertTrue(backend.profile(uid).get("audio_chat_switch").getAsBoolean());
        assertTrue(audio.isChecked());
    }

    @Test
    public void aRefusedSwitchShowsTheServersMessage() throws Exception {
        Switch video = openAndFindSwitch(0);

        video.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("完成真人认证后才能开启视频聊天", ShadowToast.getTextOfLatestToast());
        // A refused switch leaves the field absent from the stored profile rather than set to
        // false.
        assertFalse(backend.profile(uid).has("video_chat_switch"));
    }

    /** Shows the dialog as the app does and gives the switch of the row at the position. */
    private Switch openAndFindSwitch(int position) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog is opened through its companion as the app does. The commit may land later,
        // so the test waits until the fragment can be found by its class-name tag.
        StatusSwitchDialog.Companion.show(host.getSupportFragmentManager(), false);
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(StatusSwitchDialog.class.getName()) != null);
        StatusSwitchDialog dialog = (StatusSwitchDialog) host.getSupportFragmentManager()
                .findFragmentByTag(StatusSwitchDialog.class.getName());
        RecyclerView list = dialog.mRecyclerView;
        // Measuring and laying out give the RecyclerView a size so it creates its rows; without
        // that, getChildAt returns null. The tests use row 0 as the video switch and row 1 as the
        // audio switch.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        return list.getChildAt(position).findViewById(R.id.switch_status);
    }
}
