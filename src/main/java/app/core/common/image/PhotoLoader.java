package app.core.common.image;

import android.widget.ImageView;

/**
 * Loads a photo's url into an image view in a style, with the placeholder shown while it loads
 * when showPlaceholder is set.
 */
public interface PhotoLoader {
    void load(ImageView view, String url, int placeholder, int imageStyle, boolean showPlaceholder);
}
