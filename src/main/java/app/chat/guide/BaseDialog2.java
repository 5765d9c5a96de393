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

    private int width, height;
    private boolean sized;

    /**
     * Window width and height in pixels (or MATCH_PARENT / WRAP_CONTENT). Set again on start: a floating window's
     * first content resets its size to wrap_content, which would undo a size set before the dialog is created.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        sized = true;
        applySize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sized) {
            applySize();
        }
    }

    private void applySize() {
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
