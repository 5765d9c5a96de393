/*
 * Mixed list for the trend detail screen, holding trend entries and comment entries, where each
 * item's class picks the registered provider that draws it. A partial update whose payload equals
 * the shared praise key refreshes only the like text, its color and the like animation of a trend
 * row. A comment row, or any other item, takes no extra action for payloads.
 */
package cn.lannenia.maybe.trend.adapter;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendCommentBean;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import trend.provider.TrendCommentProvider;
import trend.provider.TrendProvider;

import java.util.List;

/**
 * description ：动态详情适配器
 */

public class TrendDetailAdapter extends MultipleItemRvAdapter<Object, DefaultViewHolder> {

    /**
     * finishInitialize runs after the list is handed to the superclass and sets up the provider
     * delegate that registerItemProvider fills.
     */
    public TrendDetailAdapter(@Nullable List<Object> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        //动态
        mProviderDelegate.registerProvider(new TrendProvider());
        //评论
        mProviderDelegate.registerProvider(new TrendCommentProvider());
    }

    /**
     * The numbers returned here must match the view types that TrendProvider and
     * TrendCommentProvider declare, or no provider is found for the row. An object of any other
     * class falls back to 0.
     */
    @Override
    public int getViewType(Object item) {
        if (item instanceof TrendBean) {
            return 100;
        }

        if (item instanceof TrendCommentBean) {
            return 101;
        }

        return 0;
    }

    @Override
    public void convertPayloads(DefaultViewHolder helper, Object item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // Only trend rows contain the praise views, so every other row stops here.
        if (!(item instanceof TrendBean)) {
            return;
        }

        for (Object payload : payloads) {
            // Matched by string equality against TrendListAdapter.NOTIFY_PRAISE, so both adapters
            // use one payload key.
            if (payload instanceof String && payload.equals(TrendListAdapter.NOTIFY_PRAISE)) {
                TextView praiseText = helper.getView(R.id.item_trend_praise_text);
                LottieAnimationView praiseIcon = helper.getView(R.id.item_trend_praise_icon);
                Resources resources = mContext.getResources();
                TrendBean trendBean = (TrendBean) item;

                //点赞字体
                praiseText.setTextColor(resources.getColor(trendBean.is_praise
                        ? R.color.text_color_primary_1
                        : R.color.text_color_primary_2_light));

                int praiseCount = trendBean.praise_count;
                // A count of zero or less shows the default praise label instead of a number: 0
                // gives the label, 3 gives "3".
                String praise = praiseCount > 0 ? String.valueOf(praiseCount) :
                        mContext.getString(R.string.trend_default_praise);
                praiseText.setText(praise);

                if (trendBean.is_praise) {
                    // A liked row plays the animation on a posted runnable. An unliked row rewinds
                    // it to frame 0, so a recycled icon does not keep showing the liked state.
                    praiseIcon.post(praiseIcon::playAnimation);
                } else {
                    praiseIcon.setProgress(0);
                }
            }
        }
    }
}
