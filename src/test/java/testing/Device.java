package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import common.PrefsStore;

/** What the device's own apps do for a test: the system's permission dialog and the camera. */
public final class Device {

    private Device() {
    }

    /** The user allows the permission in the dialog the screen last opened. */
    public static void allow(Activity screen, String permission) {
        shadowOf(screen.getApplication()).grantPermissions(permission);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
    }

    /**
     * The camera takes a photo for the request. It may write only to a uri the app grants (content),
     * and the photo lands in the file the app kept under "take_photo".
     */
    public static void takePhoto(Intent camera) throws IOException {
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        try (OutputStream out = new FileOutputStream(PrefsStore.getString("take_photo"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
