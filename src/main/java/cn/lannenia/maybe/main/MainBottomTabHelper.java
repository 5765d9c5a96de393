/*
 * Drives the main screen's bottom bar. Its tabs are each a Lottie icon and a label, mapped to
 * indices 0 message, 1 trend, 2 mine, 3 make friends and 4 voice room. A tap is passed to
 * TabListener as a select or a reselect by comparing it with selectedTab. selectedTab changes only
 * in selectTab, which resets and replays the icon animations, so a tap alone changes no highlight.
 * showBadge and updateVisitorBadge share currentTab and visitorCount to set the launcher badge
 * through AppBadgeManager.
 */
package cn.lannenia.maybe.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.SplashActivity;
import cn.lannenia.maybe.bean.UserInfo;

import com.airbnb.lottie.LottieAnimationView;

import app.account.UserSession;
import app.core.common.AppBadgeManager;
import app.core.feature.event.HomeTabRefreshEvent;
import app.core.feature.badge.TabBadgeHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 包含底部 Tab 以及切换逻辑
 */
public class MainBottomTabHelper {
    @BindView(R.id.iv_make_friends_icon)
    public LottieAnimationView ivMakeFriendsIcon;
    @BindView(R.id.iv_mine_icon)
    public LottieAnimationView ivMineIcon;
    @BindView(R.id.iv_message_icon)
    public LottieAnimationView ivMessageIcon;
    @BindView(R.id.iv_trend_icon)
    public LottieAnimationView ivTrendIcon;
    @BindView(R.id.tv_make_friends)
    public TextView mTvMakeFriends;
    @BindView(R.id.tv_message)
    public TextView mTvMessage;
    @BindView(R.id.tv_mine)
    public TextView mTvMine;
    @BindView(R.id.tv_trend)
    public TextView mTvTrend;
    @BindView(R.id.tab_message)
    public ViewGroup tabMessage;
    @BindView(R.id.iv_voice_room_icon)
    public LottieAnimationView ivVoiceRoomIcon;
    @BindView(R.id.tv_voice_room)
    public TextView mTvVoiceRoom;
    @BindView(R.id.tab_voice_room)
    public ViewGroup tabVoiceRoom;

    @BindView(R.id.tv_new_follower_and_visitor_count)
    public TextView tvNewFollowerAndVisitorCount;

    /**
     * Badge helper built over the message tab in the constructor.
     */
    public TabBadgeHelper badgeHelper;
    /**
     * Last index passed to showBadge; it is added to visitorCount for the launcher badge.
     */
    public int currentTab;
    /**
     * Last new_visitors value stored by updateVisitorBadge.
     */
    public int visitorCount;
    public TabListener listener;
    public Activity activity;

    /**
     * Views are bound from rootView first, because the next lines use tabMessage and tabVoiceRoom.
     * The voice room tab is set to GONE when showVoiceRoomTab is false.
     */
    public MainBottomTabHelper(final Activity context, final View rootView, boolean showVoiceRoomTab,
        TabListener listener) {
        ButterKnife.bind(this, rootView);
        this.activity = context;
        this.listener = listener;
        badgeHelper = new TabBadgeHelper(tabMessage);
        tabVoiceRoom.setVisibility(showVoiceRoomTab ? View.VISIBLE : View.GONE);
    }

    /**
     * Tapping the tab that is already highlighted reports a reselect, and any other tab reports a
     * select. The highlight is left alone here.
     */
    public final void onTabTapped(int index) {
        if (selectedTab == index) {
            listener.onTabReselected(index);
        } else {
            listener.onTabSelected(index);
        }
    }

    /**
     * -1 matches no tab index, so the first selectTab call always runs.
     */
    public int selectedTab = -1;

    public void selectTab(int index) {
        // Selecting the current tab again is a no-op, so its animation is not restarted.
        if (index == selectedTab) {
            return;
        }
        // Every icon is stopped and reset to its first frame and every label deselected before the
        // chosen one plays. An index from 0 to 4 ends with exactly one tab highlighted; any other
        // index leaves none highlighted but is still recorded in selectedTab.
        ivMakeFriendsIcon.cancelAnimation();
        ivMakeFriendsIcon.setProgress(0);
        mTvMakeFriends.setSelected(false);

        ivTrendIcon.cancelAnimation();
        ivTrendIcon.setProgress(0);
        mTvTrend.setSelected(false);

        ivVoiceRoomIcon.cancelAnimation();
        ivVoiceRoomIcon.setProgress(0);
        mTvVoiceRoom.setSelected(false);

        ivMessageIcon.cancelAnimation();
        ivMessageIcon.setProgress(0);
        mTvMessage.setSelected(false);

        ivMineIcon.cancelAnimation();
        ivMineIcon.setProgress(0);
        mTvMine.setSelected(false);

        switch (index) {
            case 0:
                ivMessageIcon.playAnimation();
                mTvMessage.setSelected(true);
                break;
            case 1:
                ivTrendIcon.playAnimation();
                mTvTrend.setSelected(true);
                break;
            case 2:
                ivMineIcon.playAnimation();
                mTvMine.setSelected(true);
                break;
            case 3:
                ivMakeFriendsIcon.playAnimation();
                mTvMakeFriends.setSelected(true);
                break;
            case 4: {
                ivVoiceRoomIcon.playAnimation();
                mTvVoiceRoom.setSelected(true);
                break;
            }
            default:
                break;
        }

        selectedTab = index;
    }

    @OnClick({R.id.tab_message, R.id.tab_voice_room, R.id.tab_trend, R.id.tab_make_friends, R.id.tab_mine})
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (null == listener) {
            return;
        }
        switch (v.getId()) {
            // tab_message maps to index 0, which highlights the message icon and label. The refresh
            // event is posted after the tab callback, and only when logged in.
            case R.id.tab_message:
                onTabTapped(0);
                if (UserSession.isLoggedIn()) {
                    EventBus.getDefault().post(new HomeTabRefreshEvent());
                }
                break;
            case R.id.tab_trend:
                onTabTapped(1);
                break;
            case R.id.tab_mine:
                onTabTapped(2);
                break;
            case R.id.tab_make_friends:
                onTabTapped(3);
                break;
            case R.id.tab_voice_room:
                onTabTapped(4);
                break;
            default:
                break;
        }
    }

    /**
     * The show flag affects only the tab badge. The index itself is stored in currentTab, and the
     * launcher badge becomes currentTab + visitorCount: index 2 with 3 visitors sets 5.
     * SplashActivity's class name is passed along with the count.
     */
    public void showBadge(int index, boolean show) {
        if (badgeHelper != null) {
            badgeHelper.update(index, show);
        }
        currentTab = index;
        AppBadgeManager.getInstance().setBadgeCount(activity, currentTab + visitorCount,
            SplashActivity.class.getName());
    }

    /**
     * A null user changes nothing. A positive new_visitors shows the count, while zero or less
     * hides it. The value is then stored and the launcher badge recomputed: 4 visitors with
     * currentTab 1 sets 5.
     */
    public void updateVisitorBadge(UserInfo userInfo) {
        if (null != userInfo) {
            int visitorCount = userInfo.new_visitors;
            if (visitorCount > 0) {
                tvNewFollowerAndVisitorCount.setText(String.valueOf(visitorCount));
                tvNewFollowerAndVisitorCount.setVisibility(View.VISIBLE);
            } else {
                tvNewFollowerAndVisitorCount.setVisibility(View.GONE);
            }
            this.visitorCount = visitorCount;
            AppBadgeManager.getInstance().setBadgeCount(activity, currentTab + visitorCount,
                SplashActivity.class.getName());
        }
    }

    /**
     * Receives the tapped index from onTabTapped.
     */
    public interface TabListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }
}
