/*
 * Drives the debug screen's list of entries under Robolectric. A helper finds an entry by its
 * title in the adapter, scrolls to it so its row is bound, and clicks it. The test checks that one
 * entry starts the VIP screen and another shows a dialog.
 */
package cn.lannenia.maybe.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.maybe.vip.VipActivity;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /**
     * Scrolling comes first because a RecyclerView binds only rows that are laid out, so
     * findViewHolderForAdapterPosition would otherwise return null. Idling the main looper after
     * each step lets the layout and the click's effects run. An unknown title fails the test with
     * the title as the message.
     */
    private static void tap(DebugActivity page, String title) {
        for (int i = 0; i < page.adapter.items.size(); i++) {
            if (page.adapter.items.get(i).title.equals(title)) {
                page.mRecyclerView.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                page.mRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void itsEntriesOpenTheScreensAndDialogsTheyName() {
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class).setup().visible().get();

        tap(page, "vip页面");
        // getNextStartedActivity removes the recorded start intent, so this reads the intent that
        // the tap produced.
        assertEquals(VipActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        tap(page, "聊天红包说明弹窗");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
