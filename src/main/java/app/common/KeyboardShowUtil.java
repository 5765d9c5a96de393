/*
 * Focuses a view and asks the input method service to show the soft keyboard for it; showKeyboard
 * simply calls show.
 */
package app.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Brings up the soft keyboard for a view. */
public class KeyboardShowUtil {
    public static void showKeyboard(View view) {
        show(view);
    }

    public static void show(View view) {
        // The view takes focus first, because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
