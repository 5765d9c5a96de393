package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testing.Looper.waitFor;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.function.ThrowingRunnable;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.lannenia.maybe.R;

/** Shared by the tests: what a finger on the screen would reach. */
public final class Touch {

    private Touch() {
    }

    /** The view has a size, lies wholly inside its window, and a tap on its middle reaches it. */
    public static void assertTappable(View view) {
        Rect shown = new Rect();
        assertTrue(view + " is not on the screen", view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown));
        assertEquals(view + " is cut off", view.getWidth() * view.getHeight(), shown.width() * shown.height());
        assertSame(view, hit(view.getRootView(), shown.centerX(), shown.centerY()));
    }

    /**
     * Opens the chat's emoji panel, closes it and opens it again; then the message list's last item is wholly on the
     * screen, above the top of the panel.
     */
    public static void assertLastMessageAboveReopenedEmojiPanel(Activity chat) {
        for (int tap = 0; tap < 3; tap++) {
            chat.findViewById(R.id.iv_emoji).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertLastItemWholeAbove(chat.findViewById(R.id.rv_list), (View) chat.findViewById(R.id.view_emoji).getParent().getParent());
    }

    /** The list's last item is wholly on the screen, above the top of the view below it. */
    public static void assertLastItemWholeAbove(RecyclerView list, View below) {
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        Rect shown = new Rect();
        assertTrue("the last item is not on the screen", last != null && last.getGlobalVisibleRect(shown));
        assertEquals(last.getHeight(), shown.height());
        int[] top = new int[2];
        below.getLocationInWindow(top);
        assertTrue("the last item is under the view below the list", shown.bottom <= top[1]);
    }

    /**
     * Gives two gifts of two series while the chat shows. Then both gift bars show at once, each one line high over the
     * message list, covering neither the other nor a pinned message, and the list and the input bar keep their places.
     */
    public static void assertTwoGiftBarsOverTheList(Activity chat, ThrowingRunnable giveTwoGifts) throws Throwable {
        View list = chat.findViewById(R.id.rv_list);
        View input = chat.findViewById(R.id.et_message);
        Rect listPlace = place(list);
        Rect inputPlace = place(input);
        giveTwoGifts.run();
        BooleanSupplier bothShow = () -> shows(chat.findViewById(R.id.gift_queue_left)) && shows(chat.findViewById(R.id.gift_queue_right));
        waitFor(bothShow);
        assertTrue("the two gift bars do not show at once", bothShow.getAsBoolean());
        ShadowLooper.idleMainLooper();
        assertEquals(listPlace, place(list));
        assertEquals(inputPlace, place(input));
        List<Rect> shown = new ArrayList<>();
        for (int id : new int[]{R.id.tv_top_msg, R.id.gift_queue_left, R.id.gift_queue_right}) {
            TextView bar = chat.findViewById(id);
            if (shows(bar)) {
                Rect barPlace = place(bar);
                assertTrue(bar.getText() + " is not one line high", bar.getHeight() > 0 && bar.getHeight() < 2 * bar.getLineHeight());
                assertTrue(bar.getText() + " is not over the list", listPlace.contains(barPlace));
                for (Rect other : shown) {
                    assertFalse(bar.getText() + " covers another bar", Rect.intersects(other, barPlace));
                }
                shown.add(barPlace);
            }
        }
    }

    private static boolean shows(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The top-most clickable view under the point, as a touch is handed from the front child backwards. */
    private static View hit(View view, int x, int y) {
        Rect shown = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = hit(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() ? view : null;
    }
}
