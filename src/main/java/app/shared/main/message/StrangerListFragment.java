/*
 * Lists strangers in pages from the backend through BaseListFragment.loadPage, with an empty-state
 * view when none come back. Each row is bound by ConversationViewBinder with the stranger's
 * avatar, name, last message, time, sex and VIP flag. A tap routes to the stranger chat page with
 * a Bundle carrying the ids under two sets of keys.
 */
package app.shared.main.message;

import android.os.Bundle;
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
import cn.lannenia.maybe.bean.StrangerBean;
import deeplink.RouterUtils;

/**
 * The strangers who wrote to the user, newest first, with their last message; a row opens the
 * stranger chat with them.
 */
public class StrangerListFragment extends BaseListFragment<StrangerBean, BaseViewHolder> {

    @Override
    public BaseQuickAdapter<StrangerBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<StrangerBean, BaseViewHolder>(R.layout.item_conversion) {
            @Override
            protected void convert(BaseViewHolder helper, StrangerBean item) {
                // vip is true only when the field is exactly 1; any other value shows no VIP mark.
                ConversationViewBinder.bindConversation(helper, item.avatar, "", item.nick_name, item.last_msg, "",
                        item.last_time, item.sex, item.vip == 1);
            }
        };
    }

    @Override
    public EmptyView2 createEmptyView() {
        return EmptyStateView.create(mContext, getString(R.string.stranger_list_empty));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This starts the first page as soon as the view exists; loadData does not read
        // isShouldCache.
        loadData(false, 1, false);
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        loadPage(ApiUrls.STRANGER_LIST, builder, StrangerBean.class, isLoadMore, page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StrangerBean stranger = (StrangerBean) adapter.getItem(position);
        if (stranger != null) {
            Bundle args = new Bundle();
            // The same accid and uid go in twice, under the lower-case keys and under the PARAMS_
            // keys.
            args.putString("nim_id", stranger.accid);
            args.putLong("uid", stranger.uid);
            // The stranger page reads its own keys, and takes the chat info's word on the friendship.
            args.putString("PARAMS_IM_ID", stranger.accid);
            args.putLong("PARAMS_UID", stranger.uid);
            args.putBoolean("PARAMS_CHECK_FRIEND", true);
            RouterUtils.navigate("/chat/stranger", args);
        }
    }
}
