/*
 * Shows the user's friends in pages from the backend through BaseListFragment's loadPage. Each row
 * is bound by ConversationViewBinder, and an empty-state view appears when there are none. A tap
 * routes to the one-to-one chat with the friend's nickname, avatar, IM id and uid.
 */
package app.module.main.message.friend;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.chat.session.ConversationViewBinder;
import app.core.base.EmptyView2;
import app.core.base.fragment.BaseListFragment;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.ui.anim.EmptyStateView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.func.FriendBean;
import deeplink.RouterUtils;

/**
 * The user's friends from the server, paged; tapping one opens the chat with them.
 */
public class FriendListFragment extends BaseListFragment<FriendBean, BaseViewHolder> {

    @Override
    public BaseQuickAdapter<FriendBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<FriendBean, BaseViewHolder>(R.layout.item_friend) {
            @Override
            protected void convert(BaseViewHolder helper, FriendBean item) {
                ConversationViewBinder.bindFriend(helper, item);
            }
        };
    }

    @Override
    public EmptyView2 createEmptyView() {
        return EmptyStateView.create(mContext, getString(R.string.friend_list_empty));
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This explicit call starts the first load as page 1, not a load-more.
        loadData(false, 1, false);
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        // The request carries no parameters of its own; only the page number passed in reaches
        // loadPage, and isShouldCache is not read.
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        loadPage(ApiUrls.FRIEND_LIST, builder, FriendBean.class, isLoadMore, page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FriendBean friend = (FriendBean) adapter.getItem(position);
        // getItem yields null for a position outside the data, and such a tap does nothing.
        if (friend != null) {
            RouterUtils.openChat(friend.getNickName(), friend.getAvatar(), friend.getNimId(), friend.uid);
        }
    }
}
