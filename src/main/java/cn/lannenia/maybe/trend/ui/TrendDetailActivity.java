/*
 * Shows one trend and its comments in a single list: row 0 is the TrendBean and every later row is
 * a TrendCommentBean. load fetches both by trend_id and replaces the list. Praise and comment
 * change that trend object in place, refresh its row, and post TrendPraiseEvent or
 * TrendCommentEvent on EventBus. Both actions find the trend through trend(), so they do nothing
 * until load has filled the list.
 */
package cn.lannenia.maybe.trend.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.json.JsonUtils;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.event.TrendCommentEvent;
import app.event.TrendPraiseEvent;
import app.trend.list.feed.TrendPresenter;
import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendCommentBean;
import cn.lannenia.maybe.trend.adapter.TrendDetailAdapter;
import cn.lannenia.maybe.trend.adapter.TrendListAdapter;
import deeplink.RouterUtils;

/**
 * A trend ("trend_id") with its comments below it, through TrendDetailAdapter: the trend can be
 * praised and commented on.
 */
@Route(path = "/trend/trend_detail")
public class TrendDetailActivity extends BaseActivity {

    /** The server's answer: the trend and its comments. */
    public static class Detail {
        public TrendBean trend;
        public List<TrendCommentBean> comments;
    }

    public TrendDetailAdapter adapter;
    public TrendPresenter presenter;
    public long trendId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_detail);
        // Defaults to 0 when the intent has no trend_id, and the requests are then sent with id 0.
        trendId = getIntent().getLongExtra("trend_id", 0);
        presenter = new TrendPresenter(this);
        adapter = new TrendDetailAdapter(new ArrayList<>());
        RecyclerView list = findViewById(R.id.trend_detail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Every child click on any row goes to onTrendClick, which always acts on the trend in row
        // 0, whichever row was tapped.
        adapter.setOnItemChildClickListener((a, view, position) -> onTrendClick(view));
        EditText input = findViewById(R.id.trend_detail_input);
        findViewById(R.id.trend_detail_send).setOnClickListener(v -> comment(input));
        load();
    }

    /**
     * Each call makes a new builder that holds only id, so the content that comment adds never
     * leaks into later requests.
     */
    private RequestParams.RequestParamsBuilder params() {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("id", trendId);
        return builder;
    }

    /**
     * Replaces the whole list on success; on failure it only shows a toast, and the list stays as
     * it was, for example empty on first open.
     */
    public void load() {
        BaseRequest.request(this, ApiClient.getInstance().get(ApiUrls.TREND_DETAIL, params().build(this),
                new GsonRequest<>(Detail.class)), new ApiCallback<Detail>() {
            @Override
            public void onSuccess(Detail detail) {
                List<Object> rows = new ArrayList<>();
                // The order matters: trend() expects the TrendBean at index 0.
                rows.add(detail.trend);
                rows.addAll(detail.comments);
                adapter.setNewData(rows);
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }

    private TrendBean trend() {
        // Casts row 0 to TrendBean; the result is null only while the list is empty.
        return adapter.getData().isEmpty() ? null : (TrendBean) adapter.getData().get(0);
    }

    private void onTrendClick(View view) {
        TrendBean trend = trend();
        if (trend == null) {
            return;
        }
        // Praise is sent only while is_praise is false, so tapping a trend that is already praised
        // does nothing.
        if (view.getId() == R.id.trend_item_text_praise && !trend.is_praise) {
            presenter.praise(this, trend.id, "TREND", new ApiCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    trend.is_praise = true;
                    // The count is raised locally by one instead of being reloaded, for example 12
                    // becomes 13.
                    trend.praise_count++;
                    // The trend row follows any header views, so its adapter position equals
                    // getHeaderLayoutCount(): 0 with no headers, 1 with one. NOTIFY_PRAISE is
                    // passed as the change payload.
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount(), TrendListAdapter.NOTIFY_PRAISE);
                    EventBus.getDefault().post(new TrendPraiseEvent(trend.id, true));
                }

                @Override
                public void onError(ApiException e) {
                    ToastUtil.show(mContext, e.getMessage());
                }
            });
        } else if (view.getId() == R.id.trend_item_avatar) {
            // Opens the author's profile with a bundle built from the trend's uid.
            RouterUtils.navigate("/me/info", JsonUtils.userBundle(trend.uid));
        }
    }

    private void comment(EditText input) {
        // Trimmed first, so input made only of spaces sends nothing.
        String content = input.getText().toString().trim();
        if (content.isEmpty()) {
            return;
        }
        // Starts from params(), so the comment carries the trend's id plus its content.
        RequestParams.RequestParamsBuilder builder = params();
        builder.put("content", content);
        BaseRequest.request(this, ApiClient.getInstance().post(ApiUrls.TREND_COMMENT, "{}", builder.build(this),
                new GsonRequest<>(TrendCommentBean.class)), new ApiCallback<TrendCommentBean>() {
            @Override
            public void onSuccess(TrendCommentBean comment) {
                // Cleared only on success, so after a failed send the text stays in the field.
                input.setText("");
                // Read when the answer arrives; if the list is empty by then, nothing is added and
                // no event is posted, although the input has already been cleared.
                TrendBean trend = trend();
                if (trend == null) {
                    return;
                }
                trend.comment_count++;
                // No payload is given, so the trend row is rebound in full to show the new count.
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount());
                // Appends the new comment as the last row, after the older comments.
                adapter.addData(comment);
                EventBus.getDefault().post(new TrendCommentEvent(trend.id, true));
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }
}
