/*
 * Tests that recording a voice signature uploads the file and hands the result back over EventBus.
 * The test instance registers with EventBus in startBackend and unregisters in stopBackend, and
 * onEvent stores the posted VoiceSignatureEvent in uploaded. The test routes to the record screen
 * with a prompt, taps record twice with 300 ms of looper time between, polls until an event
 * arrives, then compares the local file with what the backend received.
 */
package cn.lannenia.maybe.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.account.UserSession;
import app.core.feature.event.VoiceSignatureEvent;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import deeplink.RouterUtils;

@RunWith(RobolectricTestRunner.class)
public class VoiceSignatureRecordTest {

    private BackendServer backend;
    /**
     * Null until onEvent runs; the polling loop ends early once it is set.
     */
    private VoiceSignatureEvent uploaded;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000051", "我", 0);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        // Unregistered in stopBackend, so each test instance is subscribed only during its own
        // test.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopBackend() {
        EventBus.getDefault().unregister(this);
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Subscribe
    public void onEvent(VoiceSignatureEvent event) {
        uploaded = event;
    }

    @Test
    public void aRecordedVoiceSignatureIsUploadedAndHandedBack() throws Exception {
        UserInfo.VoiceSignature asked = new UserInfo.VoiceSignature();
        // This single prompt is expected as the scene text on the screen.
        asked.tips = Collections.singletonList("说说你的周末");
        Bundle args = new Bundle();
        args.putParcelable("user_voice_signature_bean", asked);
        RouterUtils.navigate("/me/voice_signature_record", args);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VoiceSignatureRecordActivity screen = Robolectric.buildActivity(VoiceSignatureRecordActivity.class, started).setup().get();
        assertEquals("说说你的周末", ((TextView) screen.findViewById(R.id.tv_scene_desc)).getText().toString());

        screen.findViewById(R.id.record_view).performClick();
        // The first tap starts recording and the second stops it; the duration asserted below must
        // be at least 300, the milliseconds the looper was advanced between taps.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        screen.findViewById(R.id.record_view).performClick();
        // At most 500 rounds of a 10 ms sleep plus an idle while no event has arrived.
        for (int i = 0; i < 500 && uploaded == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(uploaded);
        UserInfo.VoiceSignature voice = uploaded.getVoiceSignature();
        assertTrue(voice.duration >= 300);
        // The local file at filePath must match byte for byte what the backend stored under the
        // returned url.
        assertArrayEquals(Files.readAllBytes(new File(voice.filePath).toPath()), backend.uploaded(voice.url));
        assertTrue(voice.url.endsWith(".wav"));
        assertTrue(screen.isFinishing());
    }
}
