/*
 * Binds conversation entries of view type 2 into the item_conversion layout, filling in the name,
 * message preview, avatar and unread badge.
 */
package cn.lannenia.maybe.message.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import app.core.common.ColorParser;
import app.module.im.session.ConversationItem;

public class ConversationItemProvider extends BaseItemProvider<ConversationItem, DefaultViewHolder> {

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_conversion;
    }

    @Override
    public void convert(DefaultViewHolder helper, ConversationItem item, int position) {
        try {
            // A nickname that is not a String is treated as a string resource id, and the cast
            // needs an Integer.
            if (item.getNickName() instanceof String) {
                helper.setText(R.id.tv_contact_name, (String) item.getNickName());
            } else {
                helper.setText(R.id.tv_contact_name, (int) item.getNickName());
            }

            helper.setText(R.id.tv_message, item.getMessage());
            helper.setGone(R.id.tv_message, !TextUtils.isEmpty(item.getMessage()));
            NetImageView iv_avatar = helper.getView(R.id.iv_avatar);

            Object avatar = item.getAvatar();
            // A String avatar is loaded as an image and anything else as a drawable resource id.
            // Both cases use a placeholder color chosen from the item's sex.
            if (avatar instanceof String) {
                iv_avatar.loadImage((String) avatar, ColorParser.forSex(item.getSex()));
            } else {
                iv_avatar.loadResource((int) avatar, ColorParser.forSex(item.getSex()));
            }

            int unreadNum = item.getUnreadNum();
            TextView view_red_num = helper.getView(R.id.view_red_num);
            // When the count is hidden, the red dot flag alone shows unread state. Otherwise the
            // dot flag is off and the number view is hidden at zero, shows the count below 100
            // (for example 7 shows 7), and shows msg_more_count from 100 up.
            if (!item.showUnreadNum()) {
                view_red_num.setText("");
                view_red_num.setVisibility((View.GONE));
                helper.setGone(R.id.view_red_dot, item.getUnreadNum() > 0);
            } else {
                helper.setGone(R.id.view_red_dot, false);
                view_red_num.setVisibility(unreadNum == 0 ? View.GONE : View.VISIBLE);
                if (unreadNum < 100) {
                    helper.setText(R.id.view_red_num, String.valueOf(unreadNum));
                } else {
                    helper.setText(R.id.view_red_num, R.string.msg_more_count);
                }
            }

        } catch (Exception ex) {
            // Any exception, such as a failed cast, is printed and ends binding at that step, so
            // later views keep whatever they showed before.
            ex.printStackTrace();
        }

    }
}
