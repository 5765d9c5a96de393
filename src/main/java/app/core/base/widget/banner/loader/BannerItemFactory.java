package app.core.base.widget.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of a banner page and shows a page's picture in it.
 */
public interface BannerItemFactory<V extends View> {
    V createImageView(Context context);

    void displayImage(Context context, String path, boolean isInit, V view);
}
