package app.module.main.message.friend;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

import app.chat.session.ConversationViewBinder;
import app.core.base.EmptyView2;
import app.core.base.fragment.BaseListFragment;
import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.ui.anim.EmptyStateView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.BasePageBean;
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
        loadData(false, 1, false);
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("size", 20);
        builder.put("page", page);
        Map<String, Object> params = builder.build(mContext);
        BaseRequest.request(this, ApiClient.getInstance().get(ApiUrls.FRIEND_LIST, params,
                new GsonRequest<>(BasePageBean.class, FriendBean.class)), new ApiCallback<BasePageBean<FriendBean>>() {
            @Override
            public void onSuccess(BasePageBean<FriendBean> data) {
                if (data == null) {
                    onLoadFailed();
                } else {
                    onLoadSuccess(data.content, isLoadMore, data.has_next);
                }
            }

            @Override
            public void onError(ApiException e) {
                onLoadFailed();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FriendBean friend = (FriendBean) adapter.getItem(position);
        if (friend != null) {
            RouterUtils.openChat(friend.getNickName(), friend.getAvatar(), friend.getNimId(), friend.uid);
        }
    }
}
