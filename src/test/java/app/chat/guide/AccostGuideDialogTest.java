package app.chat.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.PickupGuideInfoBean;

@RunWith(RobolectricTestRunner.class)
public class AccostGuideDialogTest {

    @Test
    public void okOpensTheSchemaAndOnlyCloseDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccostGuideDialog dialog = new AccostGuideDialog(activity,
                new PickupGuideInfoBean("", "搭讪消息引导", "wlmaybe://me/accost_message", "去设置"));
        dialog.show();
        ShadowLooper.idleMainLooper();

        dialog.findViewById(R.id.tvAccostOk).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("wlmaybe://me/accost_message", opened.getDataString());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ivAccostClose).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
