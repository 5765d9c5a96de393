/*
 * Draws the VIP-styled tab row. Each bind reads UserSession.isVip once and uses it to pick the
 * background, title color, fallback description color and arrow drawable. Title, description and
 * icon come from the HomeItem's UserTabItem. The description color is parsed here from desc_rgb
 * rather than through ColorParser.
 */
package app.ui.home.provider;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.UserTabItem;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import androidx.core.content.ContextCompat;

import app.account.UserSession;
import app.chat.setting.HomeItem;
import app.core.common.Logger;

public class ThemedTabItemProvider extends BaseItemProvider<HomeItem, DefaultViewHolder> {
    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_tab_themed_item_layout;
    }

    @Override
    public void convert(DefaultViewHolder helper, HomeItem homeItem, int position) {
        boolean isSuPeRvIp = UserSession.isVip();
        UserTabItem item = homeItem.getTabItem();
        TextView itemTitle = helper.getView(R.id.item_title);
        TextView itemDesc = helper.getView(R.id.item_desc);
        NetImageView iconView = helper.getView(R.id.item_icon);
        itemTitle.setText(item.title);
        itemDesc.setText(item.desc);
        iconView.loadImage(item.icon);
        helper.setBackgroundRes(R.id.cl_themed_content, isSuPeRvIp ? R.drawable.home_super_vip_bg : R.drawable.home_vip_bg);
        itemTitle.setTextColor(ContextCompat.getColor(mContext, isSuPeRvIp ? R.color.app_super_vip_text_color : R.color.white));
        int desColor = 0;
        if (!TextUtils.isEmpty(item.desc_rgb)) {
            try {
                String colorStr = item.desc_rgb;
                // Adds the leading '#' that Color.parseColor requires, so "FF0000" and "#FF0000"
                // both parse. A parse failure is logged and leaves desColor at 0.
                if (!colorStr.startsWith("#")) {
                    colorStr = "#" + colorStr;
                }
                desColor = Color.parseColor(colorStr);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        // A desColor of 0 means no parsed color, so the VIP-dependent default is used. A string
        // that parses to 0, such as "#00000000", also falls back.
        itemDesc.setTextColor(desColor == 0 ? ContextCompat.getColor(mContext, isSuPeRvIp ? R.color.app_super_vip_text_color : R.color.white) : desColor);
        helper.setImageResource(R.id.ci_user_challenge_left_guide, isSuPeRvIp ? R.drawable.super_jiantou : R.drawable.vip_jiantou_black);
    }
}
