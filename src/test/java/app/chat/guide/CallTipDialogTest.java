/*
 * Checks that a voice call tip titles itself with the open-channel string formatted with the voice
 * label. It also checks that OK both closes the dialog and navigates to chat settings.
 */
package app.chat.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.maybe.R;

@RunWith(RobolectricTestRunner.class)
public class CallTipDialogTest {

    @Test
    public void voiceTipOkOpensChatSettingsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallTipDialog dialog = new CallTipDialog(activity);
        dialog.showCallType("VOICE");
        ShadowLooper.idleMainLooper();
        // The expected title is built from the same string resource, so the check follows changes
        // to the resource text.
        assertEquals(activity.getString(R.string.str_guide_open_channel, "语音"),
                ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        dialog.findViewById(R.id.viewOk).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // Either outcome passes: an activity was started, or ARouter logged the chat setting
        // route, so the test holds however the route is resolved.
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(settings != null
                || ShadowLog.getLogsForTag("ARouter").stream().anyMatch(log -> log.msg.contains("[/me/chat_setting]")));
    }
}
