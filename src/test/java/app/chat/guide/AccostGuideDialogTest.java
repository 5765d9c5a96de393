/*
 * Checks that the accost guide dialog's OK button navigates while leaving the dialog open, and
 * that only the close icon dismisses it. Navigation is detected in the ARouter log tag.
 */
package app.chat.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.PickupGuideInfoBean;

@RunWith(RobolectricTestRunner.class)
public class AccostGuideDialogTest {

    @Test
    public void okOpensTheSchemaAndOnlyCloseDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccostGuideDialog dialog = new AccostGuideDialog(activity,
                new PickupGuideInfoBean("", "搭讪消息引导", "wlmaybe://mine/setting/pickup", "去设置"));
        dialog.show();
        // Each idle runs the posted show and click work before the dialog is checked.
        ShadowLooper.idleMainLooper();

        dialog.findViewById(R.id.tvAccostOk).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("ARouter").stream().anyMatch(log -> log.msg.contains("[/me/accost_message_list]")));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ivAccostClose).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
