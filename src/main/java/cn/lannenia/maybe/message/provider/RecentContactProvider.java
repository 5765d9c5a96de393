/*
 * Binds recent contact entries of view type 1 into item_conversion. It records a tracking event on
 * each bind, then hands the view work to ConversationViewBinder.
 */
package cn.lannenia.maybe.message.provider;

import android.text.TextUtils;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.bean.keep.UserInfoEx;
import cn.lannenia.maybe.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import app.account.UserSession;
import app.chat.session.ConversationViewBinder;
import app.core.common.ParamsBuilder;
import app.account.DeviceInfo;
import app.core.common.stat.EventTracker;
import app.module.im.session.ConversationItem;
import app.module.im.session.RecentContactUser;

public class RecentContactProvider extends BaseItemProvider<ConversationItem, DefaultViewHolder> {

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_conversion;
    }

    @Override
    public void convert(DefaultViewHolder helper, ConversationItem item, int position) {
        boolean isCity = false;
        if (item instanceof RecentContactUser) {
            UserInfoEx userInfo = ((RecentContactUser) item).getUserInfoEx();
            // The session's city code is used first; the device's city code is used only when the
            // session's is empty.
            String current_code = UserSession.getCityCode();
            if (TextUtils.isEmpty(current_code)) {
                current_code = DeviceInfo.getCityCode();
            }
            // Without user info, or for items that are not RecentContactUser, the contact counts
            // as not in the same city.
            if (userInfo != null) {
                isCity = userInfo.isSameCity(current_code);
            }
        }
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("uid", String.valueOf(item.getUid()));
        // Flags are sent as strings: online gives 1 and offline 2, while same city gives 0 and any
        // other case 1.
        builder.put("online", item.isOnline() ? "1" : "2");
        builder.put("same_city", isCity ? "0" : "1");
        EventTracker.trackEvent(mContext, -1002L, 5, builder.build().toString());

        ConversationViewBinder.bindRecentContact(helper, item);
    }
}
