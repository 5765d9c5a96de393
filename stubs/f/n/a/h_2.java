// Stand-in for ImmersionBar (com.gyf.immersionbar.ImmersionBar, here under its shortened name f.n.a.h_2): styles the
// status bar of an activity's or a dialog's window; only the members the app calls.
package f.n.a;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public final class h_2 {
    private final Window window;
    private final Activity activity;
    private boolean darkFont;
    private int color = Color.TRANSPARENT;
    private b hide = b.FLAG_SHOW_BAR;

    private h_2(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    /** Bar of a dialog shown over activity. */
    public static h_2 a(Activity activity, Dialog dialog) {
        return new h_2(activity, dialog.getWindow());
    }

    /** Bar of the activity's own window. */
    public static h_2 b(Activity activity) {
        return new h_2(activity, activity.getWindow());
    }

    /** Dark status-bar icons (for light backgrounds); the alpha is not applied. */
    public h_2 a(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        return this;
    }

    /** Status-bar colour from a colour resource. */
    public h_2 e(int colorRes) {
        color = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public h_2 a(b hide) {
        this.hide = hide;
        return this;
    }

    /** Applies the settings to the window. */
    public void w() {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (hide == b.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
