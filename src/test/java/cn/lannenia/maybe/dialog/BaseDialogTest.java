/*
 * Exercises CommonDialog only through its buttons. Each test builds the dialog on a plain Activity
 * with a callback that appends one text per event to a shared list, then taps views by id. The
 * dismiss-on-confirm flag chosen when the dialog is shown decides whether a cancel tap keeps it
 * open. The results are checked through the dialog's visibility and the recorded list.
 */
package cn.lannenia.maybe.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.chat.guide.CommonDialog;
import app.core.main.dialog.DialogCallback;
import cn.lannenia.maybe.R;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {
    /**
     * Holds callback events in order, so a test can check which events fired and in what sequence.
     * JUnit makes a new test instance for each test, so the list starts empty every time.
     */
    private final List<String> reports = new ArrayList<>();
    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onConfirm() {
            reports.add("confirm");
        }

        @Override
        public void onCancel(boolean clicked) {
            // The flag tells the cancel button apart from the close icon: the button reports true
            // and the icon reports false, as the second test's expected list shows.
            reports.add("cancel " + clicked);
        }
    };

    private CommonDialog show(boolean dismissOnConfirm) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog(activity, callback);
        // The empty message text is what lets the first test see the message view hidden.
        dialog.setTitleText("提示").setMessageText("").setDismissOnConfirm(dismissOnConfirm).showDialog();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void tap(CommonDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmClosesAndReportsThroughTheBoundButtons() {
        CommonDialog dialog = show(true);
        assertEquals("提示", dialog.getTitleView().getText().toString());
        // Empty message text hides the message.
        assertEquals(View.GONE, dialog.getMessageView().getVisibility());

        tap(dialog, R.id.center_tv_comfirm);

        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), reports);
    }

    @Test
    public void withoutDismissOnConfirmCancelStaysOpenAndCloseAlwaysCloses() {
        CommonDialog dialog = show(false);

        // With the flag off, the cancel tap reports "cancel true" but leaves the dialog up. The
        // close icon then reports "cancel false" and dismisses it.
        tap(dialog, R.id.left_tv_cancel);
        assertTrue(dialog.isShowing());
        tap(dialog, R.id.iv_close);

        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel true", "cancel false"), reports);
    }
}
