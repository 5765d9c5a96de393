/*
 * Adds a banner to the top of the frontmost activity's content view and removes it after a delay.
 * The banner's gradient runs left to right from start_color to end_color, with a 2 px border in
 * border_color. The removal is posted to a main-looper handler, so it runs on the UI thread.
 */
package app.core.feature.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.common.ActivityManager2;
import cn.lannenia.im.custom.command.FloatScreenMsgAttachment;
import cn.lannenia.maybe.R;

/**
 * The floating banner across the top of the screen in front: its text on the command's colours, for the time
 * the command gives (3 s when it gives none).
 */
public class FloatScreenMsgHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void show(FloatScreenMsgAttachment message) {
        Activity activity = ActivityManager2.getInstance().getTopActivity();
        // No banner is shown when there is no top activity or it is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView banner = new TextView(activity);
        banner.setId(R.id.tv_float_screen_msg);
        banner.setText(message.getMessage());
        banner.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color(message.getStart_color()), color(message.getEnd_color())});
        background.setStroke(2, color(message.getBorder_color()));
        banner.setBackground(background);
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // A duration of zero or less falls back to 3000 ms.
        handler.postDelayed(() -> content.removeView(banner), message.getDuration_ms() > 0 ? message.getDuration_ms() : 3000L);
    }

    /**
     * Any colour string Color.parseColor rejects falls back to gray, since every exception is
     * caught.
     */
    private static int color(String value) {
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            return Color.GRAY;
        }
    }
}
