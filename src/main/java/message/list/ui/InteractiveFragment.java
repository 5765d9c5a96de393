/*
 * Shows a paged list of interaction notices fetched straight from the server, without a presenter.
 * loadPage builds a request for 20 items of the given page and parses the reply as a page of
 * InteractiveBean. It feeds the page's content and has_next flag to the base list's success
 * handler; a null reply or an error goes to onLoadFailed instead. Tapping a row opens the related
 * trend, and tapping its avatar opens that user's profile.
 */
package message.list.ui;

import android.os.Bundle;
import android.view.View;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.BasePageBean;
import cn.lannenia.maybe.bean.InteractiveBean;
import cn.lannenia.maybe.message.adapter.InteractiveAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.core.base.EmptyView2;
import app.core.base.fragment.BaseListFragment;
import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import deeplink.RouterUtils;
import app.ui.anim.EmptyStateView;
import app.core.common.json.JsonUtils;

import java.util.Map;

public class InteractiveFragment extends BaseListFragment<InteractiveBean, BaseViewHolder> {
    @Override
    public BaseQuickAdapter<InteractiveBean, BaseViewHolder> createAdapter() {
        return new InteractiveAdapter();
    }

    @Override
    public EmptyView2 createEmptyView() {
        return EmptyStateView.create(getContext(), "暂无互动通知～");
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        // The page number comes from the base list, so refreshes and load-more share this one
        // request path.
        loadPage(page, isLoadMore);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        InteractiveBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        // Only the avatar child view is handled; taps on any other child view fall to the default
        // and do nothing.
        switch (view.getId()) {
            case R.id.iv_avatar: {
                RouterUtils.navigate("/me/info", JsonUtils.userBundle(bean.uid));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemClick(baseQuickAdapter, view, i);
        InteractiveBean bean = getItem(i);
        if (bean != null) {
            // A row whose content is null carries no trend id and is not opened.
            if (bean.content == null) {
                return;
            }
            RouterUtils.navigate("/trend/trend_detail", JsonUtils.trendBundle(bean.content.trend_id));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested directly here rather than through loadData.
        loadPage(1, false);
    }

    public final void loadPage(int page, final boolean isLoadMore) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("size", Integer.valueOf(20));
        builder.put("page", Integer.valueOf(page));
        Map<String, Object> para = builder.build(mContext);
        // The GsonRequest is given both the page class and the item class so that the reply is
        // parsed as a page of InteractiveBean.
        BaseRequest.request(this, ApiClient.getInstance().get(ApiUrls.interactiveList, para, new GsonRequest(BasePageBean.class,
                InteractiveBean.class)), new ApiCallback<BasePageBean<InteractiveBean>>() {
            @Override
            public void onSuccess(BasePageBean<InteractiveBean> interactiveBeanBasePageBean) {
                if (interactiveBeanBasePageBean != null) {
                    // isLoadMore is captured from the call, so the reply appends or replaces the
                    // list as the caller asked.
                    InteractiveFragment.this.onLoadSuccess(interactiveBeanBasePageBean.content, isLoadMore, interactiveBeanBasePageBean.has_next);
                } else {
                    InteractiveFragment.this.onLoadFailed();
                }
            }

            @Override
            public void onError(ApiException apiException) {
                InteractiveFragment.this.onLoadFailed();
            }
        });
    }
}
