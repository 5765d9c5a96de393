package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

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
