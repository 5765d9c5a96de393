/*
 * Shows short toasts while quietly doing nothing when the context is null or the text is empty;
 * the resource-id overload resolves its string and passes through the same check. The
 * three-argument show only forwards to showWithGravity.
 */
package app.core.common.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    /** An empty message shows nothing. */
    public static void show(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the message at the given gravity (e.g. Gravity.CENTER), centred on that edge. */
    public static void showWithGravity(Context context, String message, int gravity) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            // Zero x and y offsets keep the toast flush against the edge named by the gravity.
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    public static void show(Context context, String message, int gravity) {
        showWithGravity(context, message, gravity);
    }
}
