/*
 * Shows a paged feed of trends for one feed type. The first page can add an ad banner header, and
 * each row's avatar, praise, pick-up, unlock, more-menu, comment and cover views handle taps.
 * Pages load through TrendPresenter, whose callback either hands the page to the base list or
 * reports a failure. Row actions call the presenter or UnlockService and then post EventBus
 * events. The fragment also subscribes to those events on the main thread and patches the matching
 * TrendBean in place, so subscribed lists, this one included, stay in step.
 */
package app.trend.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.account.UserSession;
import app.chat.guide.ChatGuideDialog;
import deeplink.DeepLinkHandler;
import deeplink.RouterUtils;
import app.event.AvatarDressEvent;
import app.event.PickUpEvent;
import app.event.TrendBackgroundEvent;
import app.event.TrendCommentEvent;
import app.event.TrendPaidEvent;
import app.event.TrendPraiseEvent;
import app.trend.list.feed.TrendPresenter;
import app.ui.anim.EmptyStateView;
import app.ui.binding.BannerBinding;
import app.unlock.UnlockService;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.BannerBean;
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
import common.PrefsStore;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.stat.EventTracker;
import common.text.RichTextBuilder;
import app.core.common.toast.ToastUtil;

import app.core.base.EmptyView2;
import app.core.base.fragment.BaseListFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.common.json.JsonUtils;

public class TrendListFragment extends BaseListFragment<TrendBean,BaseViewHolder> {
    /**
     * Cast from getActivity in onViewCreated; only the diamond balance check before a pick-up
     * reads it.
     */
    public AppCompatActivity activity;
    /**
     * Created in onViewCreated. Loading, praise, delete and unlock all dereference it without a
     * null check, so none of them may run before the view exists.
     */
    public TrendPresenter presenter;
    /**
     * Kept next to the base adapter so banner headers can be added and removed; set only when
     * createAdapter runs.
     */
    public TrendListAdapter trendAdapter;
    /**
     * Passed to the adapter and the presenter. The value "follow" switches the empty text and the
     * analytics codes, and any other value takes the same branches as the default "all".
     */
    public String trendType = "all";
    /**
     * Banner header binding, where null means no header is attached. It is inflated once on a
     * first page with ads and cleared when a later first page has none, so the header is never
     * added twice.
     */
    public BannerBinding binding;

    /**
     * Sets the feed type before createAdapter and createEmptyView read it.
     */
    public TrendListFragment(String trendType) {
        this.trendType = trendType;
    }

    /**
     * A fragment recreated by the system goes through this no-argument constructor and keeps the
     * "all" default.
     */
    public TrendListFragment() {
    }

    @Override
    public void loadData(boolean isPullDown, int pageNum, boolean needLoading) {
        // The base list's load hook; needLoading is ignored and every request goes through
        // loadTrends.
        loadTrends(pageNum, isPullDown);
    }

    @Override
    public BaseQuickAdapter<TrendBean, BaseViewHolder> createAdapter() {
        trendAdapter = new TrendListAdapter(trendType);
        return trendAdapter;
    }

    @Override
    public EmptyView2 createEmptyView() {
        // The empty message depends only on whether the type equals "follow".
        return EmptyStateView.create(getContext(), TextUtils.equals(trendType, "follow") ? "暂无关注动态～" : "暂无推荐动态～");
    }

    /**
     * Requests one page and treats a null result as a failure, the same as an error. Only pageNum
     * 1 touches the banner, so later pages keep whatever header the first page set up.
     */
    public final void loadTrends(int pageNum, boolean isPullDown) {
        presenter.getTrendList(mContext, trendType, pageNum, new ApiCallback<TrendListBean<TrendBean>>() {
            @Override
            public void onSuccess(TrendListBean<TrendBean> result) {
                if (result == null) {
                    onLoadFailed();
                    return;
                }

                if (pageNum == 1) {
                    List<BannerBean> list = result.ad_list;
                    if (list != null && !list.isEmpty()) { // 存在广告
                        // An existing binding is reused on refresh and only its data is replaced,
                        // so repeated first-page loads do not stack headers.
                        if (binding == null) {
                            binding = BannerBinding.inflate(getLayoutInflater());
                            trendAdapter.addHeaderView(binding.getRoot());
                        }
                        binding.banner.setData(result.ad_list);
                        binding.banner.start();
                        // The listener reads from this load's ad_list. An index outside that list
                        // throws and is caught, so a bad click only prints a stack trace.
                        binding.banner.setOnItemClickListener(idx -> {
                            try {
                                BannerBean banner = result.ad_list.get(idx);
                                EventTracker.trackEvent(TrendListFragment.this.mContext, banner.id, 7);
                                DeepLinkHandler.handleUri(banner.link, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } else if (binding != null) { // 广告数据已经为空
                        // The header and the binding are dropped together, so the next first page
                        // with ads inflates a fresh one.
                        trendAdapter.removeHeaderView(binding.getRoot());
                        binding = null;
                    }
                }

                // The base list receives the content, whether this was a pull-down, and has_next
                // to tell whether more pages follow.
                onLoadSuccess(result.content, isPullDown, result.has_next);
            }

            @Override
            public void onError(ApiException exception) {
                onLoadFailed();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than in a constructor because the host activity is available once the
        // view is created.
        activity = (AppCompatActivity) getActivity();
        presenter = new TrendPresenter(this);
        // The presenter is created on the line above because loadTrends dereferences it.
        autoRefresh();
        // Registered for as long as the view exists and unregistered in onDestroyView. EventBus
        // throws on a second register of the same subscriber, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrendPaidEvent event) {
        // Ids of zero or below are ignored. Only the first row with the id is marked paid and
        // redrawn, then the loop stops.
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
            e.printStackTrace();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Final copy of the row index for the unlock callback, which runs after the request
        // returns.
        final int idx = position;
        TrendBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        switch (view.getId()) {
            // Each action first logs an analytics code chosen by feed type, then acts.
            case R.id.trend_item_avatar:
                if (TextUtils.equals(trendType, "follow")) {
                    EventTracker.trackEvent(mContext, -212L, 7);
                } else {
                    EventTracker.trackEvent(mContext, -202L, 7);
                }
                RouterUtils.navigate("/me/info", JsonUtils.userBundle(bean.uid));
                break;
            case R.id.trend_item_text_praise:
                // A row that is already praised ignores further taps; there is no un-praise path
                // here.
                if (bean.is_praise) {
                    break;
                }
                long code = TextUtils.equals(trendType, "follow") ? -215L : -205L;
                EventTracker.trackEvent(mContext, code, 7);
                // On success the row is not changed directly. The posted TrendPraiseEvent reaches
                // this fragment's own subscriber, which sets is_praise and bumps the count, as it
                // does for other subscribed lists.
                presenter.praise(mContext, bean.id, "TREND", new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // 发送列表点赞事件
                        ToastUtil.show(TrendListFragment.this.mContext, "");
                        EventBus.getDefault().post(new TrendPraiseEvent(bean.id, true));
                    }

                    @Override
                    public void onError(ApiException exception) {
                        ToastUtil.show(TrendListFragment.this.mContext, exception == null ? "" : exception.getMessage());
                    }
                });

                break;
            case R.id.trend_item_pick_up:
                // When a pick-up already exists, the tap goes straight to chat, but only if the
                // row carries an IM account.
                if (bean.relation != null && bean.relation.pick_up) {
                    if (bean.im_account == null) {
                        return;
                    }
                    if (TextUtils.equals(trendType, "follow")) {
                        EventTracker.trackEvent(mContext, -214L, 7);
                    } else {
                        EventTracker.trackEvent(mContext, -204L, 7);
                    }
                    RouterUtils.openChat(bean.nick, "", bean.im_account.accid, bean.uid, "trend");
                } else {
                    if (TextUtils.equals(trendType, "follow")) {
                        EventTracker.trackEvent(mContext, -213L, 7);
                    } else {
                        EventTracker.trackEvent(mContext, -203L, 7);
                    }

                    // When UserSession.getSex() returns 1, the diamond balance is checked first,
                    // and a failed check returns before any unlock request.
                    if (UserSession.getSex() == 1) {
                        if (!UserSession.checkDiamondEnough(activity, "钻石余额不足，无法发送搭讪消息")) {
                            return;
                        }
                    }
                    // On success the row is marked as picked up and the button's animation plays
                    // directly instead of rebinding the row.
                    UnlockService.INSTANCE.unlock(mContext, bean.uid, "TREND_PICK_UP", this, new ApiCallback<UnlockDataBean>() {
                        @Override
                        public void onSuccess(UnlockDataBean result) {
                            if (bean.relation == null) {
                                bean.relation = new RelationBean();
                            }
                            bean.relation.pick_up = true;
                            BaseQuickAdapter<TrendBean, BaseViewHolder> listAdapter = TrendListFragment.this.mAdapter;
                            // Adapter positions count header views, so the data index is shifted.
                            // With the banner header present, data row 3 sits at adapter position
                            // 4.
                            View view = listAdapter.getViewByPosition(idx + listAdapter.getHeaderLayoutCount(), R.id.trend_item_pick_up);
                            if (view instanceof LottieAnimationView) {
                                ((LottieAnimationView) view).playAnimation();
                            }
                        }
                    });
                }

                break;
            case R.id.trend_item_unlock:
                EventTracker.trackEvent(mContext, -113L, 7, UserSession.getSexQuery());

                // A stored preference skips the confirmation dialog and pays at once.
                if (PrefsStore.getBoolean("no_show_unlock_dialog_again")) {
                    payForTrend(position, bean);
                    return;
                }
                // Otherwise the dialog shows the unlock price from ChatConfig, and payment runs
                // only when the user confirms.
                ChatGuideDialog chatGuideDialog = new ChatGuideDialog(mContext);
                RichTextBuilder builder = new RichTextBuilder();
                builder.append("每次使用将扣除");
                builder.append(ChatConfig.getTrendUnlockPrice() + "");
                builder.setColor(getResources().getColor(R.color.color_80FFFFFF));
                chatGuideDialog.show("解锁这条动态图片", builder.build(), () -> {
                    payForTrend(position, bean);
                });
                break;
            case R.id.iv_more:
                final BottomDialog actionDialog = new BottomDialog(mContext);
                // Trends whose uid matches the session user get a delete item; all others get a
                // report item.
                if (bean.uid == UserSession.getUid()) {
                    actionDialog.addItem("", null, view1 ->
                            presenter.deleteTrend(
                                    TrendListFragment.this.mContext,
                                    bean.id,
                                    new TrendDeleteCallback(TrendListFragment.this, position)));
                } else {
                    actionDialog.addItem("",
                            (View v) -> {
                                // 举报信息
                                ReportDialog.show(System.currentTimeMillis(),
                                        getFragmentManager(),
                                        String.valueOf(bean.uid),
                                        "Trend",
                                        bean.id);
                            });
                }
                actionDialog.show();
                break;
            case R.id.trend_item_comment:
                if (TextUtils.equals(trendType, "follow")) {
                    EventTracker.trackEvent(mContext, -216L, 7);
                } else {
                    EventTracker.trackEvent(mContext, -206L, 7);
                }
                RouterUtils.navigate("/trend/trend_detail", JsonUtils.trendBundle(bean.id));
                break;
            // Comment and cover open the same detail route; only the comment tap logs an analytics
            // code.
            case R.id.item_trend_cover:
                RouterUtils.navigate("/trend/trend_detail", JsonUtils.trendBundle(bean.id));
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the presenter reports a successful unlock. It marks the bean, redraws its row and
     * posts TrendPaidEvent so other lists holding the trend mark it too. This fragment also
     * receives that event, finds the row already paid and redraws it again.
     */
    public final void payForTrend(int position, TrendBean bean) {
        presenter.unlockTrend(getActivity(), bean.id, () -> {
            bean.paid = true;
            refreshItem(position);
            EventBus.getDefault().post(new TrendPaidEvent(bean.id));
        });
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
            e.printStackTrace();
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
            e.printStackTrace();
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
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PickUpEvent event) {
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
                    if (bean.relation == null) {
                        bean.relation = new RelationBean();
                    }
                    bean.relation.pick_up = event.isPickUp;
                    refreshItem(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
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
            e.printStackTrace();
        }
    }
}
