/*
 * Gift cells for a trend mode panel, where each cell is a quarter of a usable width computed once
 * from the screen width. Compact mode reserves a wider side margin, shrinks the name text to 10dp
 * and fixes the icon to a square of itemSize.
 */
package cn.lannenia.maybe.trend.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.work.bean.keep.GiftBean;

import app.core.common.DensityUtil;

import java.util.List;

public class TrendModeGiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

    /**
     * Screen width minus the side margin, in pixels; every cell's width is a quarter of it.
     */
    public int columnWidth;
    /**
     * 40dp converted to pixels; it is used only as the icon size in compact mode.
     */
    public int itemSize;
    public boolean compact;

    public TrendModeGiftAdapter(Context context, List<GiftBean> data, boolean compact) {
        super(R.layout.item_trend_mode_gift, data);
        this.compact = compact;
        itemSize = DensityUtil.dp2px(context, 40.0F);
        // Example at a 1080px screen with density 3: the normal margin is 240px, giving 840 and
        // 210px cells; the compact margin is 450px, giving 630 and 157px cells after integer
        // division.
        columnWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, compact ? 150.0F : 80.0F);
    }

    @Override
    public void convert(BaseViewHolder helper, GiftBean item) {
        ConstraintLayout root = helper.getView(R.id.mode_gift_item_root);
        ViewGroup.LayoutParams rootLp = root.getLayoutParams();
        // The width is written on every bind, so recycled cells always get the quarter width.
        rootLp.width = columnWidth / 4;
        root.setLayoutParams(rootLp);

        NetImageView iconImage = helper.getView(R.id.image_thumb);
        TextView nameText = helper.getView(R.id.mode_gift_name);

        iconImage.load(item.icon, R.drawable.ic_live_default_rank);
        nameText.setText(item.name);

        // compact is set in the constructor, so every row of one adapter takes the same branch.
        if (compact) {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            iconImage.getLayoutParams().width = itemSize;
            iconImage.getLayoutParams().height = itemSize;
        }
    }
}
