package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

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
        RecyclerView list = chat.findViewById(R.id.rv_list);
        View below = (View) chat.findViewById(R.id.view_emoji).getParent().getParent();
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        Rect shown = new Rect();
        assertTrue("the last item is not on the screen", last != null && last.getGlobalVisibleRect(shown));
        assertEquals(last.getHeight(), shown.height());
        int[] top = new int[2];
        below.getLocationInWindow(top);
        assertTrue("the last item is under the panel", shown.bottom <= top[1]);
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
