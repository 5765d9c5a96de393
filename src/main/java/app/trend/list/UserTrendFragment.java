/*
 * Lists one user's trends, with the user id taken from the fragment arguments, and handles the
 * same row taps as the main feed. It pairs with UserTrendPresenter through the UserTrendView
 * contract: loadData and the tap handlers call mPresenter, and results come back through callbacks
 * such as onTrendsLoaded, onPaySuccess and onDeleteSuccess. Successful praise and payment post
 * EventBus events. Main-thread subscribers then patch matching rows in place, including rows
 * changed by events this fragment posted itself. Bus registration lasts from onViewCreated to
 * onDestroyView.
 */
package app.trend.list;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.account.UserSession;
import app.chat.guide.ChatGuideDialog;
import deeplink.RouterUtils;
import app.event.AvatarDressEvent;
import app.event.TrendBackgroundEvent;
import app.event.TrendCommentEvent;
import app.event.TrendPaidEvent;
import app.event.TrendPraiseEvent;
import app.trend.list.contract.UserTrendView;
import app.trend.list.presenter.UserTrendPresenter;
import app.ui.anim.EmptyStateView;
import app.unlock.UnlockService;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.RelationBean;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendListBean;
import cn.lannenia.maybe.bean.UnlockDataBean;
import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.maybe.dialog.ReportDialog;
import cn.lannenia.maybe.trend.adapter.TrendListAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.core.common.ChatConfig;
import app.core.common.Logger;
import common.PrefsStore;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.stat.EventTracker;
import common.text.RichTextBuilder;

import app.core.base.EmptyView2;
import app.base.list.BaseListFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.common.json.JsonUtils;

public class UserTrendFragment extends BaseListFragment<UserTrendPresenter, UserTrendView, TrendBean, BaseViewHolder>
        implements UserTrendView {

    /**
     * Set in onViewCreated; only the diamond check before a pick-up uses it.
     */
    public AppCompatActivity activity;
    /**
     * Whose trends are loaded. It stays 0 when the arguments are missing or lack the key, and that
     * 0 is still passed to the presenter.
     */
    public long uid;

    @Override
    public BaseQuickAdapter<TrendBean, BaseViewHolder> createAdapter() {
        // Always uses the "all" adapter type, so rows render like the default feed.
        return new TrendListAdapter("all");
    }

    @Override
    public EmptyView2 createEmptyView() {
        return EmptyStateView.create(getContext(), getString(R.string.text_no_trend_me_tip));
    }

    @Override
    public Class<UserTrendPresenter> getPresenterClass() {
        return UserTrendPresenter.class;
    }

    @Override
    public Class<UserTrendView> getViewClass() {
        return UserTrendView.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        Bundle data = getArguments();
        if (data != null) {
            uid = data.getLong("uid", 0);
        }
        // uid is read just above this call because loading sends it to the presenter.
        autoRefresh();
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData(boolean isPullDown, int pageNum, boolean needLoading) {
        // Returns nothing; the presenter answers through onTrendsLoaded or onRefreshFailed.
        this.mPresenter.getUserTrend(pageNum, uid, isPullDown);
    }

    @Override
    public void onTrendsLoaded(TrendListBean<TrendBean> result, boolean isPullDown) {
        // A null result counts as a failure, the same as a network error.
        if (result == null) {
            onLoadFailed();
            return;
        }
        onLoadSuccess(result.content, isPullDown, result.has_next);
    }

    @Override
    public void onRefreshFailed(ApiException exception) {
        onLoadFailed();
    }

    @Override
    public void showLoadError(ApiException exception) {
        // Falls back to a generic resource string when no exception is given.
        String message = exception == null ? getString(R.string.error_loading_data) : exception.getMessage();
        showToast(message);
    }

    @Override
    public void onPraiseSuccess(String result, long trendId) {
        // 发送列表点赞事件
        showToast(R.string.success_praise);
        // The row itself is updated by this fragment's own TrendPraiseEvent subscriber, not here.
        EventBus.getDefault().post(new TrendPraiseEvent(trendId, true));
    }

    @Override
    public void onDeleteSuccess(String result, long trendId) {
        showToast(R.string.tip_delete_trend_success);
        // Searches by id rather than by position, so the right row is removed even if the list
        // changed while the request ran. Only the first match is removed, and nothing happens when
        // none matches.
        List<TrendBean> trendList = getData();
        for (int i = 0; i < trendList.size(); i++) {
            if (trendList.get(i).id == trendId) {
                removeItem(i);
                return;
            }
        }
    }

    @Override
    public void onPaySuccess(int position, TrendBean trend) {
        // Follows the main feed's pay path: mark the bean, redraw it at the position passed to
        // postPayTrend, then post TrendPaidEvent.
        trend.paid = true;
        refreshItem(position);
        EventBus.getDefault().post(new TrendPaidEvent(trend.id));
    }

    @Override
    public void showActionError(ApiException exception) {
        // Falls back to a generic operation error when no exception is given.
        String message = exception == null ? getString(R.string.error_operation) : exception.getMessage();
        showToast(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrendPaidEvent event) {
        // Skips ids of zero or below and marks only the first matching row.
        if (null == event || event.trendId <= 0) {
            return;
        }
        List<TrendBean> trendList = getData();
        if (trendList == null || trendList.isEmpty()) {
            return;
        }
        try {
            for (int i = 0; i < trendList.size(); i++) {
                TrendBean bean = trendList.get(i);
                if (event.trendId == bean.id) {
                    trendList.get(i).paid = true;
                    refreshItem(i);
                    break;
                }
            }

        } catch (Exception e) {
            // Failures while patching rows are only logged.
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Final copy of the row index for the unlock callback's view lookup.
        final int idx = position;
        TrendBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.trend_item_avatar:
                RouterUtils.navigate("/me/info", JsonUtils.userBundle(bean.uid));
                break;
            case R.id.trend_item_text_praise:
                // A row that is already praised ignores taps. Otherwise the presenter sends the
                // praise and onPraiseSuccess follows.
                if (bean.is_praise) {
                    break;
                } else {
                    EventTracker.trackEvent(mContext, -204L, 10);
                    mPresenter.postPraise(bean.id);
                }
                break;
            case R.id.trend_item_pick_up:
                // When a pick-up already exists, chat opens only if the row has an IM account.
                if (bean.relation != null && bean.relation.pick_up) {
                    if (bean.im_account == null) {
                        return;
                    }
                    RouterUtils.openChat(bean.nick, "", bean.im_account.accid, bean.uid, "trend");
                } else {
                    // When UserSession.getSex() returns 1, the diamond balance must pass before
                    // the unlock request is sent.
                    if (UserSession.getSex() == 1) {
                        if (!UserSession.checkDiamondEnough(activity, getString(R.string.content_no_enough_diamond))) {
                            return;
                        }
                    }
                    // The unlock type passed here comes from a string resource rather than a
                    // literal.
                    UnlockService.INSTANCE.unlock(mContext, bean.uid, getString(R.string.lock_trend_pick), this, new ApiCallback<UnlockDataBean>() {
                        @Override
                        public void onSuccess(UnlockDataBean result) {
                            if (bean.relation == null) {
                                bean.relation = new RelationBean();
                            }
                            bean.relation.pick_up = true;
                            BaseQuickAdapter<TrendBean, BaseViewHolder> listAdapter = UserTrendFragment.this.mAdapter;
                            // Header views count in adapter positions, so the index is shifted by
                            // the header count; with no header it is unchanged.
                            View view = listAdapter.getViewByPosition(idx + listAdapter.getHeaderLayoutCount(), R.id.trend_item_pick_up);
                            if (view instanceof LottieAnimationView) {
                                ((LottieAnimationView) view).playAnimation();
                            }
                        }
                    });

                }
                break;
            case R.id.trend_item_unlock:
                EventTracker.trackEvent(mContext, -203L, 10);
                // The stored preference skips the confirmation. Position and bean travel through
                // the presenter and come back in onPaySuccess.
                if (PrefsStore.getBoolean("no_show_unlock_dialog_again")) {
                    this.mPresenter.postPayTrend(bean.id, position, bean);
                    return;
                }
                ChatGuideDialog chatGuideDialog = new ChatGuideDialog(mContext);
                RichTextBuilder builder = new RichTextBuilder();
                builder.append(getString(R.string.text_you_will_cost));
                builder.append(ChatConfig.getTrendUnlockPrice() + getString(R.string.text_unit_diamond));
                builder.setColor(getResources().getColor(R.color.color_80FFFFFF));
                chatGuideDialog.show(getString(R.string.tip_looking_trend_picture), builder.build(), () -> {
                    this.mPresenter.postPayTrend(bean.id, position, bean);
                });
                break;
            case R.id.iv_more:
                final BottomDialog actionDialog = new BottomDialog(mContext);
                // The trend's owner sees delete, which reports back through onDeleteSuccess;
                // anyone else sees report.
                if (bean.uid == UserSession.getUid()) {
                    actionDialog.addItem(getString(R.string.text_delete), null, view1 -> mPresenter.deleteTrend(bean.id));
                } else {
                    actionDialog.addItem(getString(R.string.text_report), (View v) -> {
                        // 举报信息
                        ReportDialog.show(System.currentTimeMillis(), getFragmentManager(), String.valueOf(bean.uid), "Trend", bean.id);
                    });
                }
                actionDialog.show();
                break;
            case R.id.trend_item_comment:
                // Only the comment tap logs an analytics code; the cover opens the same detail
                // route silently.
                EventTracker.trackEvent(mContext, -205L, 10);
                RouterUtils.navigate("/trend/trend_detail", JsonUtils.trendBundle(bean.id));
                break;
            case R.id.item_trend_cover:
                RouterUtils.navigate("/trend/trend_detail", JsonUtils.trendBundle(bean.id));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrendBackgroundEvent event) {
        if (null == event) {
            return;
        }
        List<TrendBean> trendList = getData();
        if (trendList == null || trendList.isEmpty()) {
            return;
        }
        try {
            for (int i = 0; i < trendList.size(); i++) {
                TrendBean bean = trendList.get(i);
                if (bean.uid == event.uid) {
                    bean.trend_background = event.background;
                    refreshItem(i);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarDressEvent event) {
        if (null == event) {
            return;
        }
        List<TrendBean> trendList = getData();
        if (trendList == null || trendList.isEmpty()) {
            return;
        }
        try {
            for (int i = 0; i < trendList.size(); i++) {
                TrendBean bean = trendList.get(i);
                if (bean.uid == event.uid) {
                    bean.avatar_dress = event.avatarDress;
                    refreshItem(i);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrendPraiseEvent event) {
        if (null == event) {
            return;
        }
        List<TrendBean> trendList = getData();
        if (trendList == null || trendList.isEmpty()) {
            return;
        }
        try {
            for (int i = 0; i < trendList.size(); i++) {
                TrendBean bean = trendList.get(i);
                if (bean.id == event.trendId) {
                    bean.is_praise = event.isPraise;
                    bean.praise_count += bean.is_praise ? 1 : -1;
                    if (bean.praise_count < 0) {
                        bean.praise_count = 0;
                    }
                    notifyItemChanged(i, TrendListAdapter.NOTIFY_PRAISE);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrendCommentEvent event) {
        if (null == event) {
            return;
        }
        List<TrendBean> trendList = getData();
        if (trendList == null || trendList.isEmpty()) {
            return;
        }
        try {
            for (int i = 0; i < trendList.size(); i++) {
                TrendBean bean = trendList.get(i);
                if (bean.id == event.trendId) {
                    bean.comment_count += event.isAdd ? 1 : -1;
                    if (bean.comment_count < 0) {
                        bean.comment_count = 0;
                    }
                    notifyItemChanged(i, TrendListAdapter.NOTIFY_PRAISE);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

}
