/*
 * Tests VideoPlayActivity against a local backend that serves the video file. The first test
 * routes to the player with a generated clip, waits for playback and checks the whole clip sits in
 * MediaDownloader's download cache and the cover is hidden. The second signs in, posts a trend,
 * opens the player for it directly, deletes it through the menu and confirmation dialogs, and
 * checks the player finishes and the backend no longer holds the trend. startBackend and
 * stopBackend set and clear the base URL property around each test.
 */
package cn.lannenia.maybe.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testing.Looper.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import app.ui.util.MediaDownloader;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.LiveVideo;
import cn.lannenia.maybe.view.ExoPlayerGLSurfaceView;
import deeplink.RouterUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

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
    public void aVideosFileLandsInTheCacheAndThenPlays() throws Exception {
        // Each byte is its index cut to a byte, so the content repeats every 256 bytes: index 255
        // is -1 and index 256 is 0 again.
        byte[] clip = new byte[300_000];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) i;
        }
        LiveVideo video = new LiveVideo();
        // serveFile's returned URL is the video address and also the key for the cache check
        // below.
        video.video = backend.serveFile("clip.mp4", clip);
        Bundle args = new Bundle();
        args.putParcelable("video_info", video);
        RouterUtils.navigate("/live/video_play", args);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();

        ExoPlayerGLSurfaceView surface = screen.findViewById(R.id.play_video_view);
        // At most 500 rounds of a real 10 ms sleep plus an idle; the sleeps let work off the main
        // looper advance and each idle runs what it posted.
        for (int i = 0; i < 500 && !surface.isPlaying(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(surface.isPlaying());
        // All 300,000 bytes must be cached from offset 0.
        assertEquals(clip.length, MediaDownloader.getDownloadCache().getCachedBytes(video.video, 0, clip.length));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_cover).getVisibility());
    }

    @Test
    public void deletingTheVideoRemovesTheUsersMomentAndClosesThePlayer() throws Exception {
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000095", "我", 0), AccountInfo.class), true);
        LiveVideo video = new LiveVideo();
        // The trend is posted as the signed-in uid and its id becomes the video's id, which the
        // delete targets.
        video.id = backend.trends().postAs(UserSession.getUid(), "视频", 0).get("id").getAsLong();
        video.video = backend.serveFile("clip.mp4", new byte[1000]);
        // Built from a plain Intent with the video_info extra, without the router.
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("video_info", video)).setup().get();
        screen.findViewById(R.id.iv_right).performClick();
        ArrayList<View> item = new ArrayList<>();
        // The delete menu item is found by its string text inside the dialog's decor view; get(0)
        // throws if no view matches.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(item, screen.getString(R.string.delete), View.FIND_VIEWS_WITH_TEXT);
        item.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.center_tv_comfirm).performClick();
        waitFor(screen::isFinishing);
        // A null trend lookup shows the backend removed the moment.
        assertNull(backend.trends().trend(video.id));
    }
}
