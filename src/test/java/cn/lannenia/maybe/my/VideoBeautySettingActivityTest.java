/*
 * Checks that, with camera permission granted, the beauty setting screen applies the values from
 * its beauty control view and keeps FURenderer running while open, and that closing the screen
 * turns both off. The test drives the whole lifecycle through one ActivityController: setup to
 * open it, then pause, stop and destroy.
 */
package cn.lannenia.maybe.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.hash.FURenderer;
import f.j.b.f.a1;

@RunWith(RobolectricTestRunner.class)
public class VideoBeautySettingActivityTest {

    @Test
    public void withTheCameraTheBeautyPanelRunsOnThePreviewUntilTheScreenCloses() {
        // The permission is granted before the activity is built, so its setup runs with camera
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<VideoBeautySettingActivity> controller =
                Robolectric.buildActivity(VideoBeautySettingActivity.class).setup();
        VideoBeautySettingActivity screen = controller.get();

        a1 values = ((com.faceunity.nama.control.FaceBeautyControlView)
                screen.findViewById(cn.lannenia.maybe.R.id.beauty_control_view)).getValues();
        assertNotNull(values);
        assertTrue(values.isApplied());
        assertTrue(FURenderer.getInstance().isRunning());

        // The same values object read while open is checked again after destroy.
        controller.pause().stop().destroy();
        assertFalse(FURenderer.getInstance().isRunning());
        assertFalse(values.isApplied());
    }
}
