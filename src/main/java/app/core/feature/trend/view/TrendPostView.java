/*
 * The calls TrendPostPresenter makes on the post editor: grid contents, media preview, removal and
 * the publish result.
 */
package app.core.feature.trend.view;

import java.util.ArrayList;
import java.util.List;

import app.core.base.mvp.view.BaseView;
import app.core.common.net.error.ApiException;
import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;

/**
 * The post editor as its presenter drives it.
 */
public interface TrendPostView extends BaseView {
    void showImageGrid(List<TrendPostImageWrapper> posts);

    void showImages(List<TrendPostImageWrapper> images);

    void previewMedia(ArrayList<MediaItemBean> media, int position);

    /**
     * Removes the item at position from the editor's list; the presenter then rebuilds the grid.
     */
    void onImageRemoved(int position);

    void onTrendPosted(TrendBean trend);

    void onPostError(ApiException error);
}
