/*
 * Shows the permission dialog fragment in a bare AppCompat host. The test checks that the binding
 * set the preview picture, that the confirm button calls the listener, and that the tap removes
 * the dialog.
 */
package cn.lannenia.maybe.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserSession;
import cn.lannenia.maybe.R;

@RunWith(RobolectricTestRunner.class)
public class AVChatPermissionDialogTest {

    /**
     * executePendingTransactions commits show() at once, so the dialog's views exist when the
     * helper returns; idling then runs the queued main-thread work.
     */
    private AVChatPermissionDialog show() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AVChatPermissionDialog dialog = new AVChatPermissionDialog();
        dialog.show(host.getSupportFragmentManager(), "permission");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void confirmTapReachesTheListenerThroughTheBindingAndCloses() {
        // Logging out leaves the session without a sex, which is the case the preview assertion
        // expects.
        UserSession.logout();
        AVChatPermissionDialog dialog = show();
        boolean[] confirmed = {false};
        // The one-element array lets the lambda record the call, since a lambda can capture only
        // effectively final locals.
        dialog.listener = () -> confirmed[0] = true;

        // The binding filled the preview field: no user sex picks the second picture.
        assertEquals(R.drawable.av_chat_permission_preview_female,
                shadowOf(dialog.ivPreview.getDrawable()).getCreatedFromResId());
        dialog.requireView().findViewById(R.id.tv_now_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(confirmed[0]);
        // isAdded being false shows the fragment was dismissed and removed from the host.
        assertFalse(dialog.isAdded());
    }
}
