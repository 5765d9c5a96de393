/*
 * Builds its view in code, with the message text above a recharge link in a vertical column.
 * showRemainTime can be called again and again while a call runs. Each call rewrites the seconds
 * in place, and the dialog is shown only when it is not already up and the activity is not
 * finishing.
 */
package app.core.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.lannenia.maybe.R;

/** The call's "diamonds run out" prompt: how many seconds are left, and the way to recharge. */
public class DiamondLessDialog extends Dialog {
    private final Activity activity;
    private final TextView message;

    public DiamondLessDialog(Activity activity, boolean isVideo) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(activity);
        TextView recharge = new TextView(activity);
        recharge.setText(R.string.go_recharge);
        recharge.setOnClickListener(v -> {
            // Opens the recharge page on top of this activity, then closes the prompt.
            ARouter.getInstance().build("/setting/recharge").navigation(activity);
            dismiss();
        });
        root.addView(message);
        root.addView(recharge);
        setContentView(root);
    }

    public void showRemainTime(int remainTime) {
        message.setText(activity.getString(R.string.av_diamond_less_remain, remainTime + "s"));
        // The finishing check keeps show() from running on an activity that is going away.
        if (!isShowing() && !activity.isFinishing()) {
            show();
        }
    }
}
