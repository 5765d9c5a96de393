/*
 * Fills a container with one horizontal row of square thumbnails, one for each resource, and hides
 * the container when there are none. Each resource first becomes a MediaItemBean. That same list
 * feeds the thumbnails and is also what a tap passes to the listener, so tapped index i points at
 * media entry i. show keeps nothing between calls.
 */
package app.trend.list;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.common.DensityUtil;
import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.UploadResourceWrapper;

/**
 * Shows a trend's pictures and video frames in a row inside the trend's media container. A blocked
 * (paid, not unlocked) trend shows them blurred and opens none; otherwise a tap hands the media and
 * the tapped index to the listener.
 */
public class MediaPreviewLauncher {
    /**
     * show uses no fields, so this one shared instance serves every caller.
     */
    public static final MediaPreviewLauncher launcher = new MediaPreviewLauncher();

    public interface OnPreviewListener {
        void onPreview(ArrayList<MediaItemBean> media, int position, String cls, String from);
    }

    public void show(Context context, List<UploadResourceWrapper> resources, FrameLayout container, boolean blocked, long trendId, OnPreviewListener listener) {
        // Clearing first means a second call on the same container replaces the row instead of
        // adding another one.
        container.removeAllViews();
        // A null list and an empty list are handled the same way: the container is hidden and
        // nothing is built.
        if (resources == null || resources.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        ArrayList<MediaItemBean> media = new ArrayList<>();
        for (UploadResourceWrapper resource : resources) {
            // This is an exact, case-sensitive match on "VIDEO". Any other type counts as a
            // picture.
            boolean video = "VIDEO".equals(resource.resource_type);
            // The thumbnail always comes from frame_url. The playable url is kept only for videos,
            // and other types get "". resource_type is passed on so the receiver can tell the two
            // apart.
            media.add(new MediaItemBean(resource.frame_url, video ? resource.url : "", resource.resource_type));
        }
        LinearLayout row = new LinearLayout(context);
        // Squares are 96dp with a 4dp end margin, so each one takes 100dp of the row. Three
        // resources, for example, need 300dp.
        int size = DensityUtil.dp2px(context, 96);
        for (int i = 0; i < media.size(); i++) {
            NetImageView image = new NetImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(DensityUtil.dp2px(context, 4));
            row.addView(image, params);
            // A blocked trend loads a blurred image and gets no click listener, so tapping it does
            // nothing.
            if (blocked) {
                image.loadBlurImage(media.get(i).photo, 0);
            } else {
                image.load(media.get(i).photo);
                // Each listener keeps its own copy of i. Tapping the third thumbnail, for example,
                // passes position 2.
                final int position = i;
                // cls is null, and from is "trend" followed by the id, for example "trend42" for
                // trend 42.
                image.setOnClickListener(v -> listener.onPreview(media, position, null, "trend" + trendId));
            }
        }
        container.addView(row);
    }
}
