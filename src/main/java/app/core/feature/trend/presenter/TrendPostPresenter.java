/*
 * Keeps the post editor's media list and turns it into what the view shows, previews and
 * publishes. initImageList must come first, because it stores the editor's own list. Every later
 * grid is a fresh copy of that list, with an add cell appended while it has fewer than nine items.
 * Picks are appended to a list the caller passes, removal is left to the view, and postTrend sends
 * the text, fee and uploaded resources, reporting back only while the view is attached.
 */
package app.core.feature.trend.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.feature.trend.view.TrendPostView;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;
import cn.lannenia.maybe.bean.UploadResourceWrapper;
import cn.lannenia.maybe.trend.adapter.TrendPostImageAdapter;

/**
 * The post editor's media and publishing. The editor's list holds the picked media (item_type 0);
 * the grid shows them followed by the "add" cell (item_type 1) while fewer than nine are picked.
 */
public class TrendPostPresenter extends BasePresenter<TrendPostView> {
    private static final int MAX_MEDIA = 9;
    /**
     * The same list object the editor passed to initImageList, not a copy; grid reads its size and
     * items.
     */
    private ArrayList<TrendPostImageWrapper> imageList;

    public void initImageList(ArrayList<TrendPostImageWrapper> imageList) {
        this.imageList = imageList;
        mView.showImageGrid(grid());
    }

    /**
     * With three picked items the grid has four cells, the last being the add cell; with nine it
     * has exactly the nine items.
     */
    private List<TrendPostImageWrapper> grid() {
        List<TrendPostImageWrapper> grid = new ArrayList<>(imageList);
        if (imageList.size() < MAX_MEDIA) {
            TrendPostImageWrapper add = new TrendPostImageWrapper();
            add.item_type = 1;
            grid.add(add);
        }
        return grid;
    }

    /** Adds the picked pictures, or the picked video with its cover, to the editor's list. */
    public void handleSelectMediaResult(List<TrendPostImageWrapper> images, ArrayList<String> paths, String videoUrl, String videoCover) {
        // A video is appended before any pictures, with its cover stored in url and the playable
        // address in video_url.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            TrendPostImageWrapper video = new TrendPostImageWrapper();
            video.is_video = true;
            video.video_url = videoUrl;
            video.url = videoCover;
            images.add(video);
        }
        if (paths != null) {
            for (String path : paths) {
                // Pictures stop once the list holds nine items, counting those already there: with
                // seven present and five paths, only the first two are added.
                if (images.size() >= MAX_MEDIA) {
                    break;
                }
                TrendPostImageWrapper image = new TrendPostImageWrapper();
                image.url = path;
                images.add(image);
            }
        }
        mView.showImages(grid());
    }

    public void deleteImageData(TrendPostImageAdapter adapter, int position) {
        mView.onImageRemoved(position);
        mView.showImages(grid());
    }

    /**
     * Each item becomes a MediaItemBean of its url, its video address (empty for pictures) and a
     * VIDEO or PICTURE type, in list order, so position still indexes the same item.
     */
    public void createMediaList(List<TrendPostImageWrapper> images, int position) {
        ArrayList<MediaItemBean> media = new ArrayList<>();
        for (TrendPostImageWrapper image : images) {
            media.add(new MediaItemBean(image.url, image.is_video ? image.video_url : "", image.is_video ? "VIDEO" : "PICTURE"));
        }
        mView.previewMedia(media, position);
    }

    /** Publishes the trend: its text, fee (1: paid) and uploaded media. */
    public void postTrend(String content, int fee, List<UploadResourceWrapper> uploads) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("content", content);
        fields.put("fee", fee);
        // The uploaded resources go as one JSON string field rather than as nested fields.
        fields.put("resource_list", new Gson().toJson(uploads));
        // A view that is not a LifecycleOwner sends null as the owner.
        BaseRequest.request(mView instanceof LifecycleOwner ? (LifecycleOwner) mView : null,
                ApiClient.getInstance().post(ApiUrls.TREND_POST, fields, new RequestParams.RequestParamsBuilder().build(mContext),
                        new GsonRequest<>(TrendBean.class)), new ApiCallback<TrendBean>() {
                    @Override
                    public void onSuccess(TrendBean trend) {
                        if (mView != null) {
                            mView.onTrendPosted(trend);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.onPostError(e);
                        }
                    }
                });
    }
}
