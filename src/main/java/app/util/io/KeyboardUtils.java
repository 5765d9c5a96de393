/*
 * Reaches the input method service through the application context. One helper toggles the soft
 * keyboard; the other uses reflection to null InputMethodManager fields that still point at views
 * of a given window.
 */
package app.util.io;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import cn.lannenia.maybe.MainApplication;

import java.lang.reflect.Field;

/**
 * 键盘工具类
 */
public class KeyboardUtils {

    /**
     * 显示/切换软键盘
     */
    public static void toggleSoftInput() {
        // toggleSoftInput(0, 0) shows the keyboard when it is hidden and hides it when it is
        // shown.
        InputMethodManager imm = (InputMethodManager) MainApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.toggleSoftInput(0, 0);
    }

    public static void fixInputMethodLeak(Activity activity) {
        clearServedViews(activity.getWindow());
    }

    public static void clearServedViews(Window context) {
        InputMethodManager imm = (InputMethodManager) MainApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each name is tried in turn; a field that is missing or inaccessible throws into the
        // empty catch, and the loop moves on to the next name.
        String[] arr = new String[]{"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};
        String name;
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            name = arr[i];
            try {
                f = InputMethodManager.class.getDeclaredField(name);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    // Only views whose root is this window's decor root are cleared, so references
                    // to views of other windows stay in place.
                    if(((View) obj_get).getRootView() == context.getDecorView().getRootView())
                        f.set(imm, null); // set null to break the leak chain
                }
            } catch (Throwable t) {
            }
        }
    }
}
