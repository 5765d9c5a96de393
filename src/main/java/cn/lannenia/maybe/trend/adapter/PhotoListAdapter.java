/*
 * Binds each photo bean into one item_photo cell. A bean of type 1 gets a fixed cover drawable on
 * a colored background, and any other type is loaded from its url through imageLoader. imageLoader
 * must be assigned before the first non-cover row is bound, because that branch calls it directly.
 */
package cn.lannenia.maybe.trend.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.common.image.TuKuImageView;
import cn.lannenia.maybe.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.trend.list.PhotoBean;

import app.core.common.image.PhotoLoader;

public class PhotoListAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {
    public PhotoLoader imageLoader;
    /**
     * Passed inverted as the loader's last argument: false here sends true, and true sends false.
     */
    public boolean placeholderHidden;

    public PhotoListAdapter() {
        super(R.layout.item_photo);
    }

    @Override
    public void convert(BaseViewHolder helper, PhotoBean item) {
        TuKuImageView thumbPic = helper.getView(R.id.image_thumb);
        TextView photoCoin = helper.getView(R.id.photo_coin);
        helper.getView(R.id.photo_back);

        // CENTER_INSIDE shows the cover drawable whole inside the cell without cropping it.
        if (item.type == 1) {
            //封面
            thumbPic.setBackgroundColor(mContext.getResources().getColor(R.color.color_3));
            thumbPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbPic.setImageResource(R.drawable.ic_cover);
        } else {
            // The scale type is set again on every load because a recycled cell may still hold
            // CENTER_INSIDE from an earlier cover row.
            thumbPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.load(thumbPic, item.url, R.drawable.base_list_place_holder, item.imageStyle, !placeholderHidden);
        }
    }
}
