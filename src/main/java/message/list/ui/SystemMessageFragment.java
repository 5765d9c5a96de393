/*
 * Shows system messages as a list in which a marked part of each message's text is a clickable
 * link. Paging uses a timestamp cursor instead of page numbers: the first load sends 0, and each
 * load-more sends the create_time of the last message already shown. loadByTimestamp requests 20
 * messages and hands the parsed page to the base list's success handler, or calls onLoadFailed on
 * a null reply or an error. The nested adapter draws each message and reports link taps back to
 * the fragment through OnLinkClickListener. The fragment then opens the message URL, which a tap
 * on the whole row opens as well.
 */
package message.list.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.BasePageBean;
import cn.lannenia.maybe.bean.SystemMessage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.core.base.EmptyView2;
import app.core.base.fragment.BaseListFragment;
import app.core.base.mvp.request.BaseRequest;
import app.core.common.DensityUtil;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.span.ClickSpan;
import app.core.common.stat.EventTracker;
import common.time.TimeFormatter;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import deeplink.RouterUtils;
import app.ui.anim.EmptyStateView;

import java.util.List;
import java.util.Map;

public class SystemMessageFragment extends BaseListFragment<SystemMessage, BaseViewHolder> {
    public SystemMessageAdapter adapter;

    public interface OnLinkClickListener {
        void onLinkClick(SystemMessage systemMessage);
    }

    public static class SystemMessageAdapter extends BaseQuickAdapter<SystemMessage, BaseViewHolder> {
        /**
         * This stays null until the fragment sets it in onActivityCreated, and until then link
         * taps do nothing.
         */
        public OnLinkClickListener clickLinkListener;
        public int linkColor = 0;

        public SystemMessageAdapter(Context context) {
            super(R.layout.item_system_message);
            // The link color is resolved once, from the context passed at construction.
            this.linkColor = ContextCompat.getColor(context, R.color.system_message_link);
        }

        public void setOnClickLinkListener(OnLinkClickListener clickLinkListener) {
            this.clickLinkListener = clickLinkListener;
        }

        @Override
        public void convert(BaseViewHolder holder, final SystemMessage item) {
            // Each bind logs a view event carrying the message id, so a row that is rebound logs
            // again.
            ParamsBuilder params = ParamsBuilder.create();
            params.put("push_id", "" + item.id);
            final String param = params.build().toString();
            EventTracker.trackView(this.mContext, -1241L, 5, param);
            String content = item.content;
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            // A create_time of 0 or less hides the time row.
            if (item.create_time > 0) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(TimeFormatter.format(item.create_time, "yyyy-MM-dd HH:mm"));
            } else {
                tvTime.setVisibility(View.GONE);
            }
            TextView tvContent = ((TextView) holder.getView(R.id.tv_message));
            try {
                if (TextUtils.isEmpty(item.hl_part)) {
                    tvContent.setText(content);
                } else {
                    // Only the first occurrence of hl_part becomes a link. For example, content
                    // "Tap here now" with hl_part "here" gives index 4 and a span from 4 to 8. If
                    // hl_part does not occur in the content, the plain text is shown.
                    int index = TextUtils.indexOf(content, item.hl_part);
                    if (index == -1) {
                        tvContent.setText(content);
                    } else {
                        SpannableString ss = new SpannableString(content);
                        ss.setSpan(new ClickSpan(linkColor, true) {
                            @Override
                            public void onClick(View widget) {
                                if (clickLinkListener != null) {
                                    clickLinkListener.onLinkClick(item);
                                }
                            }
                        }, index, index + item.hl_part.length(), 18);
                        tvContent.setText(ss);
                        // Without a LinkMovementMethod the TextView would not deliver the span's
                        // click.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public BaseQuickAdapter<SystemMessage, BaseViewHolder> createAdapter() {
        // The adapter is kept in a field so that onActivityCreated can attach the link listener.
        adapter = new SystemMessageAdapter(this.mContext);
        return adapter;
    }

    @Override
    public EmptyView2 createEmptyView() {
        return EmptyStateView.create(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is loaded directly with a zero cursor, before the link listener is wired.
        loadByTimestamp(0, false);
        if (adapter != null) {
            adapter.setOnClickLinkListener(new OnLinkClickListener() {
                @Override
                public void onLinkClick(SystemMessage systemMessage) {
                    RouterUtils.openUrl(systemMessage.url);
                }
            });
        }
        if (mRecyclerView != null) {
            // Turning off clipToPadding lets rows scroll through the 15dp bottom padding instead
            // of being cut at it.
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(this.mContext, 15.0f));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        String param = "";
        super.onItemClick(baseQuickAdapter, view, i);
        // If building the id fails, param stays empty, and the click is still tracked and handled.
        try {
            SystemMessage msg = getData().get(i);
            ParamsBuilder params = ParamsBuilder.create();
            params.put("push_id", "" + msg.id);
            param = params.build().toString();
        } catch (Exception e) {
        }
        try {
            EventTracker.trackClick(this.mContext, -1241L, 5, param);
            RouterUtils.openUrl(((SystemMessage) getData().get(i)).url);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        long timestamp = 0;
        // For example, when the last shown message has create_time 5000, load-more requests with
        // timestamp 5000. With an empty list it falls back to 0.
        if (isLoadMore) {
            List<SystemMessage> datas = getData();
            if (datas != null && datas.size() > 0) {
                timestamp = datas.get(datas.size() - 1).create_time;
            }
        }
        loadByTimestamp(timestamp, isLoadMore);
    }

    public final void loadByTimestamp(long timestamp, final boolean isLoadMore) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("size", Integer.valueOf(20));
        builder.put("timestamp", Long.valueOf(timestamp));
        Map<String, Object> para = builder.build(this.mContext);
        BaseRequest.request(this, ApiClient.getInstance().get(ApiUrls.systemMessageList, para, new GsonRequest(BasePageBean.class,
                SystemMessage.class)), new ApiCallback<BasePageBean<SystemMessage>>() {
            @Override
            public void onSuccess(BasePageBean<SystemMessage> basePageBean) {
                // A null reply counts as a failed load.
                if (basePageBean != null) {
                    SystemMessageFragment.this.onLoadSuccess(basePageBean.content, isLoadMore, basePageBean.has_next);
                } else {
                    SystemMessageFragment.this.onLoadFailed();
                }
            }

            @Override
            public void onError(ApiException apiException) {
                SystemMessageFragment.this.onLoadFailed();
            }
        });
    }
}
