/*
 * Draws one tab row of the home list from a HomeItem's UserTabItem. convert picks margins and
 * background from custom_type so that consecutive rows form one rounded card. It then loads the
 * icon and title, applies server-supplied colors through ColorParser with theme fallbacks, toggles
 * the red dot and arrow, and logs an event for rows linking to the pack list. The pixel margin is
 * computed on the first bind and cached in margin.
 */
package app.ui.home.provider;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.UserTabItem;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import androidx.core.content.ContextCompat;

import app.chat.setting.HomeItem;
import app.core.common.stat.EventTracker;
import app.core.common.ColorParser;
import app.core.common.DensityUtil;

/**
 * Tab icon item provider.
 */
public class TabItemProvider extends BaseItemProvider<HomeItem, DefaultViewHolder> {
    public int margin = 0;

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_tab_item_layout;
    }

    @Override
    public void convert(DefaultViewHolder helper, HomeItem homeItem, int position) {
        // A margin of 0 means not yet computed. 15dp is converted with the screen density, for
        // example 45px at density 3.0.
        if (margin == 0) {
            margin = DensityUtil.dp2px(mContext, 15.0F);
        }
        UserTabItem item = homeItem.getTabItem();
        ConstraintLayout layout = helper.getView(R.id.cl_content);
        ConstraintLayout.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        // set child view background and margin
        if (item.custom_type.equals("0")) {
            lp.setMargins(margin, 0, margin, 0);
            layout.setBackgroundResource(R.drawable.app_margin_top_corner_background_shape);
        } else if (item.custom_type.equals("end")) {
            lp.setMargins(margin, 0, margin, margin);
            layout.setBackgroundResource(R.drawable.app_margin_bottom_corner_background_shape);
        } else {
            lp.setMargins(margin, 0, margin, 0);
            layout.setBackgroundResource(R.color.white);
        }
        // load icon image.
        NetImageView iconView = helper.getView(R.id.item_icon);
        iconView.loadImage(item.icon);
        helper.setText(R.id.item_title, item.title);
        int color = ColorParser.parse(item.title_rgb);
        // A result of 0 is taken as no usable color. The title then falls back to
        // app_second_text_color and the icon tint is cleared, so a recycled holder does not keep
        // another row's tint.
        if (color != 0) {
            helper.setTextColor(R.id.item_title, color);
            iconView.setImageTintList(ColorStateList.valueOf(color));
        } else {
            helper.setTextColor(R.id.item_title, ContextCompat.getColor(mContext, R.color.app_second_text_color));
            iconView.setImageTintList(null);
        }
        // In setGone the boolean means visible, so passing false hides the dot with GONE.
        if (item.red_dot == 1) {
            helper.setVisible(R.id.red_dot_view, true);
        } else {
            helper.setGone(R.id.red_dot_view, false);
        }
        helper.setText(R.id.item_desc, item.desc);
        int descColor = ColorParser.parse(item.desc_rgb);
        helper.setTextColor(R.id.item_desc, descColor == 0 ? ContextCompat.getColor(mContext, R.color.app_third_text_color) : descColor);
        // The arrow is shown only when the item has a non-empty jump URL.
        helper.setGone(R.id.ci_user_challenge_left_guide, !TextUtils.isEmpty(homeItem.getJumpUrl()));
        // Fires on every bind of a matching row, including rebinds while scrolling.
        if (homeItem.getJumpUrl().startsWith("wlmaybe://back/pack/list")) {
            EventTracker.trackEvent(mContext, -109L, 6, "", "", "");
        }
    }
}
