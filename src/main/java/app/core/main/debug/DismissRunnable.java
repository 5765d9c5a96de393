package app.core.main.debug;

import android.app.Activity;
import android.app.Dialog;

/** Closes a dialog later, unless it is closed already or its screen is going away. */
public class DismissRunnable implements Runnable {
    private final Activity activity;
    private final Dialog dialog;

    public DismissRunnable(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
