/*
 * Shows one server-paged list of barrage replies, and a boolean argument fixes its direction.
 * create stores that flag, and toMe reads it back on each use. The flag picks the row adapter and
 * also sets the to_me value of every request, so one class serves both tabs. The first page is
 * fetched as soon as the view exists.
 */
package app.shared.main.message.barrage;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import app.core.base.fragment.BaseListFragment;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.BarrageReplyBean;
import cn.lannenia.maybe.message.adapter.BarrageReplyAdapter;
import cn.lannenia.maybe.message.adapter.BarrageReplyToMeAdapter;

/** One tab of the barrage page, paged from the server: the replies to me, or my replies. */
public class BarrageReplyListFragment extends BaseListFragment<BarrageReplyBean, DefaultViewHolder> {

    /**
     * The flag is kept in the arguments Bundle rather than a field. The system gives arguments
     * back when it recreates the fragment, so the direction survives recreation.
     */
    public static BarrageReplyListFragment create(boolean toMe) {
        BarrageReplyListFragment fragment = new BarrageReplyListFragment();
        Bundle args = new Bundle();
        args.putBoolean("to_me", toMe);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean toMe() {
        // With no arguments the flag reads as false, which gives the my-replies adapter and to_me
        // 0.
        return getArguments() != null && getArguments().getBoolean("to_me");
    }

    @Override
    public BaseQuickAdapter<BarrageReplyBean, DefaultViewHolder> createAdapter() {
        // The adapter and the request flag both come from toMe, so the rows always match the data
        // the server was asked for.
        return toMe() ? new BarrageReplyToMeAdapter(new ArrayList<>()) : new BarrageReplyAdapter(new ArrayList<>());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for page 1 as a fresh load rather than an append, with caching off.
        loadData(false, 1, false);
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        // The server gets the flag as 1 or 0, not as true or false.
        builder.put("to_me", toMe() ? 1 : 0);
        loadPage(ApiUrls.BARRAGE_REPLY_LIST, builder, BarrageReplyBean.class, isLoadMore, page);
    }
}
