/*
 * Single-type feed of trend beans. A full bind hands each row to a new TrendItemBinder together
 * with the page the list was opened from. A partial update whose payload is NOTIFY_PRAISE redraws
 * only the like color, the like text, the like animation and the comment count, without rebinding
 * the whole row.
 */
package cn.lannenia.maybe.trend.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.TrendBean;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import trend.provider.TrendItemBinder;

import java.util.List;

/**
 * Desc:动态列表适配器
 */
public class TrendListAdapter extends BaseQuickAdapter<TrendBean, BaseViewHolder> {
    /**
     * Payload key compared with equals in this adapter and in TrendDetailAdapter.
     */
    public static String NOTIFY_PRAISE = "NOTIFY_PRAISE";
    /**
     * Page name given at construction and passed unchanged into every full bind.
     */
    public String fromPage;

    public TrendListAdapter(String page) {
        super(R.layout.item_trend);
        fromPage = page;
    }

    @Override
    public void convert(BaseViewHolder helper, TrendBean item) {
        new TrendItemBinder().bindTrend(mContext, helper, item, true, fromPage);
    }

    @Override
    public void convertPayloads(BaseViewHolder helper, TrendBean item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        for (Object payload : payloads) {
            if (payload instanceof String && payload.equals(NOTIFY_PRAISE)) {
                TextView praiseText = helper.getView(R.id.item_trend_praise_text);
                LottieAnimationView praiseIcon = helper.getView(R.id.item_trend_praise_icon);
                //点赞字体
                praiseText.setTextColor(mContext.getResources().getColor(
                        item.is_praise ? R.color.text_color_primary_1 : R.color.text_color_primary_2_light));

                // No likes, or a negative count, shows the default praise label; 12 likes shows
                // "12".
                String praise = item.praise_count > 0 ? String.valueOf(item.praise_count) :
                        mContext.getString(R.string.trend_default_praise);
                praiseText.setText(praise);

                if (item.is_praise) {
                    praiseIcon.post(praiseIcon::playAnimation);
                } else {
                    // The progress is reset so a recycled icon that once played the like animation
                    // does not stay on its last frame.
                    praiseIcon.setProgress(0);
                }

                TextView commentText = helper.getView(R.id.trend_item_comment);
                // Same rule for comments: a count of 0 shows the plain comment label in place of a
                // number.
                String comment = item.comment_count > 0 ? String.valueOf(item.comment_count) :
                        mContext.getString(R.string.comment);
                commentText.setText(comment);
            }
        }
    }
}
