/*
 * Fills one trend card from a TrendBean through the single method bindTrend, which keeps no state
 * between calls. The method first works out whether the trend is locked behind payment and clears
 * the Lottie state left on the recycled views. It then sets the chat button, the header and the
 * content, folding the content only when a source is given. The media area is chosen by
 * trend_type: a level-up card, a gift-group card, or a media preview for anything else. Last come
 * the counts, the lock icon, the background, the tag images and the child click ids. Tracking
 * events fire on the follow tab, with the IDs switched by whether source equals "follow".
 */
package trend.provider;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.RelationBean;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.trend.adapter.TrendModeGiftAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.work.view.AvatarView;

import app.account.UserSession;
import app.trend.list.MediaPreviewLauncher;
import app.core.common.ColorParser;
import app.core.common.DensityUtil;
import app.core.common.stat.EventTracker;
import common.time.TimeFormatter;
import deeplink.RouterUtils;
import app.core.common.json.JsonUtils;
import ext.recycler.decoration.SpaceItemDecoration;

/**
 * Holds no fields, so callers can create a new instance for each bind.
 */
public class TrendItemBinder {
    /**
     * is_followTab turns on the chat button and the follow-tab tracking events. source set to
     * "follow" selects the first event ID of each pair. An empty source disables content folding.
     */
    public void bindTrend(Context context, BaseViewHolder helper, TrendBean data, boolean is_followTab, String source) {
        AvatarView ivAvatar;
        TextView tvNickname;
        TextView tvTime;
        TextView tvContent;
        TextView tvExpand;
        TextView tvPraise;
        TextView tvComment;
        ImageView ivPay;
        LottieAnimationView lavChat;
        final NetImageView ivCover = (NetImageView) helper.getView(R.id.trend_item_background);
        // Paid trend of another user that the current user has not bought yet
        boolean shouldBlock = data.uid != UserSession.getUid() && !data.paid && data.fee == 1;
        ivAvatar = (AvatarView) helper.getView(R.id.trend_item_avatar_view);
        tvNickname = (TextView) helper.getView(R.id.tv_nickname);
        tvTime = (TextView) helper.getView(R.id.tv_time);
        tvContent = (TextView) helper.getView(R.id.tv_content);
        tvExpand = (TextView) helper.getView(R.id.trend_item_expand);
        FrameLayout trendSystemMsgLayout = (FrameLayout) helper.getView(R.id.trend_item_media);
        tvPraise = (TextView) helper.getView(R.id.item_trend_praise_text);
        LottieAnimationView lavPraise = (LottieAnimationView) helper.getView(R.id.item_trend_praise_icon);
        tvComment = (TextView) helper.getView(R.id.trend_item_comment);
        ivPay = (ImageView) helper.getView(R.id.trend_item_unlock);
        lavChat = (LottieAnimationView) helper.getView(R.id.trend_item_pick_up);
        // Views are recycled, so an animation or listener from the previous item could still be
        // running and overwrite the progress values set below; both Lottie views are stopped
        // first.
        lavPraise.removeAllAnimatorListeners();
        lavPraise.cancelAnimation();
        lavChat.removeAllAnimatorListeners();
        lavChat.cancelAnimation();
        final NetImageView ivTagPrestige = (NetImageView) helper.getView(R.id.trend_item_tag_prestige);
        final NetImageView ivTagRevenue = (NetImageView) helper.getView(R.id.trend_item_tag_revenue);
        RelationBean relationBean = data.relation;
        if (relationBean != null) {
            // The chat button appears only on the follow tab when the relation allows chat.
            // Progress 1 shows the picked-up end frame and 0 the start frame.
            if (is_followTab && relationBean.can_chat) {
                lavChat.setVisibility(View.VISIBLE);
                if (data.relation.pick_up) {
                    lavChat.setProgress(1.0f);
                    // For example, source "follow" with pick_up true tracks -214, and any other
                    // source, including "", tracks -204.
                    long a2 = TextUtils.equals(source, "follow") ? -214L : -204L;
                    EventTracker.trackEvent(context, a2, 7);
                } else {
                    lavChat.setProgress(0.0f);
                    long a3 = TextUtils.equals(source, "follow") ? -213L : -203L;
                    EventTracker.trackEvent(context, a3, 7);
                }
            } else {
                lavChat.setVisibility(View.GONE);
            }
        } else {
            lavChat.setVisibility(View.GONE);
        }
        ivAvatar.setImage(data.avatar, data.avatar_dress);
        tvTime.setText(TimeFormatter.format(data.create_time));
        tvNickname.setText(data.nick);
        if (is_followTab) {
            long a4 = TextUtils.equals(source, "follow") ? -212L : -202L;
            EventTracker.trackEvent(context, a4, 7);
        }
        if (TextUtils.isEmpty(data.content)) {
            tvContent.setVisibility(View.GONE);
            tvExpand.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            // Without a source the full text is shown with no line limit and the fold measurement
            // is skipped.
            if (TextUtils.isEmpty(source)) {
                tvContent.setText(data.content);
                tvContent.setMaxLines(Integer.MAX_VALUE);
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data.content);
                // Measure the content against the available width to decide whether it needs folding
                int width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 40.0f);
                // Both branches measure with the TextView's own paint, line spacing and font
                // padding, so the line count matches what the view will render; API 23 and later
                // use the builder, older versions use the constructor.
                StaticLayout staticLayout = Build.VERSION.SDK_INT >= 23 ? StaticLayout.Builder.obtain(spannableStringBuilder, 0, spannableStringBuilder.length(), tvContent.getPaint(), width).setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(tvContent.getIncludeFontPadding()).setLineSpacing(tvContent.getLineSpacingExtra(), tvContent.getLineSpacingMultiplier()).build() : new StaticLayout(spannableStringBuilder, tvContent.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, tvContent.getLineSpacingMultiplier(), tvContent.getLineSpacingExtra(), tvContent.getIncludeFontPadding());
                // Four or more measured lines fold the text to 3 with an expand toggle. The
                // selected state of tvExpand means "currently collapsed": a tap flips it, swaps
                // the label and switches maxLines between 3 and unlimited. The listener is
                // replaced on each bind, so it always captures this item's views.
                if (staticLayout.getLineCount() > 3) {
                    tvContent.setMaxLines(3);
                    tvExpand.setVisibility(View.VISIBLE);
                    tvExpand.setText("展开");
                    tvExpand.setSelected(true);
                    tvExpand.setOnClickListener(view -> {
                        if (tvExpand.isSelected()) {
                            tvExpand.setText("收起");
                            tvExpand.setSelected(false);
                            tvContent.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            tvExpand.setText("展开");
                            tvExpand.setSelected(true);
                            tvContent.setMaxLines(3);
                        }
                        tvContent.invalidate();
                    });
                } else {
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                    tvExpand.setVisibility(View.GONE);
                }
                tvContent.setText(data.content);
            }
        }
        // The container is cleared before inflating because a recycled card would otherwise stack
        // layouts from earlier binds. Since inflate is given a parent, it attaches the layout and
        // returns the container, which the findViewById calls then search.
        if (TextUtils.equals("LEVEL_UP", data.trend_type)) {
            trendSystemMsgLayout.removeAllViews();
            trendSystemMsgLayout.setVisibility(View.VISIBLE);
            View root = LayoutInflater.from(context).inflate(R.layout.layout_trend_level_up, trendSystemMsgLayout);
            NetImageView middleBackground = (NetImageView) root.findViewById(R.id.trend_level_background);
            AvatarView avatar = (AvatarView) root.findViewById(R.id.trend_level_avatar);
            TextView tvTitle = (TextView) root.findViewById(R.id.trend_level_title);
            TextView tvSubTitle = (TextView) root.findViewById(R.id.trend_level_sub_title);
            // Posting defers the work until the container has a measured width. Height is width *
            // 438 / 670 with integer division; a width of 1000 gives 653.
            trendSystemMsgLayout.post(() -> {
                int dstHeight = (trendSystemMsgLayout.getWidth() * 438) / 670;
                if (TextUtils.isEmpty(data.middle_bg)) {
                    middleBackground.setVisibility(View.GONE);
                } else {
                    ((ConstraintLayout.LayoutParams) middleBackground.getLayoutParams()).height = dstHeight;
                    middleBackground.setVisibility(View.VISIBLE);
                    middleBackground.load(data.middle_bg);
                }
            });
            avatar.setImage(data.avatar, data.avatar_dress);
            if (data.title == null) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                // hl_parts of the title are drawn in hl_color and the rest in dialog_text; a null
                // title hides the view.
                tvTitle.setText(ColorParser.highlight(context, data.title.text, data.title.hl_parts, R.color.dialog_text, data.title.hl_color));
            }
            if (data.sub_title == null) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(ColorParser.highlight(context, data.sub_title.text, data.sub_title.hl_parts, R.color.dialog_text, data.sub_title.hl_color));
            }
        } else if (TextUtils.equals("GIFT_GROUP_COMPLETE", data.trend_type)) {
            // Same pattern as the level-up card with a 179 / 335 ratio; a width of 670 gives 358.
            trendSystemMsgLayout.removeAllViews();
            trendSystemMsgLayout.setVisibility(View.VISIBLE);
            View root2 = LayoutInflater.from(context).inflate(R.layout.layout_trend_gift_group, trendSystemMsgLayout);
            NetImageView middleBackground2 = (NetImageView) root2.findViewById(R.id.trend_gift_background);
            trendSystemMsgLayout.post(() -> {
                int dstHeight = (trendSystemMsgLayout.getWidth() * 179) / 335;
                if (TextUtils.isEmpty(data.middle_bg)) {
                    middleBackground2.setVisibility(View.GONE);
                } else {
                    ((ConstraintLayout.LayoutParams) middleBackground2.getLayoutParams()).height = dstHeight;
                    middleBackground2.setVisibility(View.VISIBLE);
                    middleBackground2.load(data.middle_bg);
                }
            });
            TextView tvTitle2 = (TextView) root2.findViewById(R.id.trend_gift_title);
            if (data.title == null) {
                tvTitle2.setVisibility(View.GONE);
            } else {
                tvTitle2.setVisibility(View.VISIBLE);
                tvTitle2.setText(ColorParser.highlight(context, data.title.text, data.title.hl_parts, R.color.dialog_text, data.title.hl_color));
            }
            RecyclerView rcvGift = (RecyclerView) root2.findViewById(R.id.trend_gift_list);
            if (data.gifts == null || data.gifts.isEmpty()) {
                rcvGift.setVisibility(View.GONE);
            } else {
                rcvGift.setVisibility(View.VISIBLE);
                // Adding a decoration on every bind does not pile up spacing, because this
                // RecyclerView was just inflated into the cleared container.
                SpaceItemDecoration.Builder decorationBuilder = SpaceItemDecoration.builder(context);
                decorationBuilder.includeEdge();
                decorationBuilder.space(DensityUtil.dp2px(context, 8.0f));
                rcvGift.addItemDecoration(decorationBuilder.build());
                // Orientation 0 is horizontal, so the gifts scroll sideways with 8dp gaps that
                // include the outer edges.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
                rcvGift.setLayoutManager(layoutManager);
                rcvGift.setAdapter(new TrendModeGiftAdapter(context, data.gifts, false));
            }
        } else {
            // Every other trend type hands resource_list to the media preview, which also receives
            // shouldBlock and the trend id. A tap in the preview tracks click -121 and routes to
            // the media viewer with the tapped list, position, class and origin serialized to
            // JSON.
            MediaPreviewLauncher.launcher.show(context, data.resource_list, trendSystemMsgLayout, shouldBlock, data.id, (previewMediaBeans, pos, cls, from) -> {
                EventTracker.trackClick(context, -121L, 7);
                RouterUtils.navigate("/setting/media_viewer", JsonUtils.toJson(previewMediaBeans, pos, cls, from));
            });
        }
        int praiseCount = data.praise_count;
        // A count of zero or less shows the placeholder label instead of a number; the praised
        // state also sets the text color and the icon's end frame.
        tvPraise.setText(praiseCount > 0 ? String.valueOf(praiseCount) : "点赞");
        int praiseColor = data.is_praise ? R.color.fishpond_highlight : R.color.text_color_primary_2_light;
        tvPraise.setTextColor(context.getResources().getColor(praiseColor));
        lavPraise.setProgress(data.is_praise ? 1.0f : 0.0f);
        if (is_followTab) {
            long a5 = TextUtils.equals(source, "follow") ? -215L : -205L;
            EventTracker.trackEvent(context, a5, 7);
        }
        int commentCount = data.comment_count;
        tvComment.setText(commentCount > 0 ? String.valueOf(commentCount) : "评论");
        if (is_followTab) {
            long a6 = TextUtils.equals(source, "follow") ? -216L : -206L;
            EventTracker.trackEvent(context, a6, 7);
        }
        // The lock icon and its -122 event depend only on shouldBlock, so they fire even when
        // is_followTab is false.
        if (shouldBlock) {
            ivPay.setVisibility(View.VISIBLE);
            EventTracker.trackEvent(context, -122L, 7, UserSession.getSexQuery());
        } else {
            ivPay.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(data.trend_background)) {
            ivCover.setVisibility(View.GONE);
        } else {
            ivCover.setVisibility(View.VISIBLE);
            ivCover.load(data.trend_background);
        }
        if (TextUtils.isEmpty(data.real_auth_pic)) {
            ivTagPrestige.setVisibility(View.GONE);
        } else {
            ivTagPrestige.setVisibility(View.VISIBLE);
            // Loading is posted so it runs after the tag view has been laid out; the wealth tag
            // below does the same.
            ivTagPrestige.post(() -> ivTagPrestige.load(data.real_auth_pic));
        }
        if (TextUtils.isEmpty(data.wealth_pic)) {
            ivTagRevenue.setVisibility(View.GONE);
        } else {
            ivTagRevenue.setVisibility(View.VISIBLE);
            ivTagRevenue.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ivTagRevenue.load(data.wealth_pic);
                }
            });
        }
        // These ids are registered as child clicks on the adapter; the taps reach whatever
        // item-child-click listener the adapter has, and are not handled here.
        helper.addOnClickListener(R.id.trend_item_text_praise, R.id.item_trend_cover, R.id.iv_more, R.id.trend_item_avatar, R.id.trend_item_comment, R.id.trend_item_unlock, R.id.trend_item_pick_up);
    }
}
