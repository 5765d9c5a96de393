package core.view;

import android.graphics.Bitmap;
import android.view.TextureView;

/** View helpers. */
public class ViewUtils {

    /** What the texture view shows now, or null when it has nothing to show yet. */
    public static Bitmap captureBitmap(TextureView view) {
        return view.isAvailable() ? view.getBitmap() : null;
    }
}
