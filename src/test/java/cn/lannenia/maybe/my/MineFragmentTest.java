/*
 * Tests the Mine tab hosted in a bare activity: it shows the saved user's nickname, has no
 * voice-signature entry, and tapping the user header opens the user's own profile.
 */
package cn.lannenia.maybe.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserSession;
import app.core.feature.mine.MineFragment;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theMineTabShowsTheUserAndOpensTheOwnProfile() {
        JsonObject account = backend.createAccount("13800000031", "阿木", 1);
        long me = account.getAsJsonObject("user_info").get("uid").getAsLong();
        // The session must be saved before the tab is added, because the tab reads the user from
        // it.
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);

        // A plain `AppCompatActivity` hosts the tab; `commitNow` attaches it synchronously, and
        // idling the looper runs its posted work.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals("阿木", ((TextView) tab.requireView().findViewById(R.id.tv_nick)).getText().toString());
        // No 语音签名 entry: its recording would be heard by nothing.
        java.util.ArrayList<android.view.View> voice = new java.util.ArrayList<>();
        // No view may carry the voice-signature text.
        tab.requireView().findViewsWithText(voice, "语音签名", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, voice.size());

        tab.requireView().findViewById(R.id.cs_mine_user).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), started.getComponent().getClassName());
        // The profile opened is my own: its `uid` extra must equal my uid.
        assertEquals(me, started.getLongExtra("uid", 0));
    }
}
