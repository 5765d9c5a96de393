package app.chat.guide;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's dialogs: keeps the context it was made with and places and sizes its window.
 */
public class BaseDialog2 extends AppCompatDialog {
    public Context mContext;

    public BaseDialog2(Context context) {
        this(context, 0);
    }

    public BaseDialog2(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.context = context;
    }

    /** Window width and height in pixels (or MATCH_PARENT / WRAP_CONTENT). */
    public void setSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /** Not marked nullable: the dialogs look up views of their own layout. */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /** The context the dialog was made with, as the dialogs read it. */
    public Context context;
}
