package cn.lannenia.maybe.my;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowLooper;

import app.core.main.api.ApiUrls;
import app.ui.util.MediaDownloader;
import backend.BackendServer;
import cn.lannenia.maybe.R;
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
        byte[] clip = new byte[300_000];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) i;
        }
        LiveVideo video = new LiveVideo();
        video.video = backend.serveFile("clip.mp4", clip);
        Bundle args = new Bundle();
        args.putParcelable("video_info", video);
        RouterUtils.navigate("/live/video_play", args);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();

        ExoPlayerGLSurfaceView surface = screen.findViewById(R.id.play_video_view);
        for (int i = 0; i < 500 && !surface.isPlaying(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(surface.isPlaying());
        assertEquals(clip.length, MediaDownloader.getDownloadCache().getCachedBytes(video.video, 0, clip.length));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_cover).getVisibility());
    }
}
