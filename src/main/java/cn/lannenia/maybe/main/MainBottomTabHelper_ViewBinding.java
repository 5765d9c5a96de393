/*
 * Connects a MainBottomTabHelper to the views of its bottom tab bar through ButterKnife's Unbinder
 * contract. The constructor looks up each required view under the source view. It stores the
 * message and voice room containers, the five Lottie icons and the six text views into the
 * helper's fields. It also gives all five tab containers a debouncing click listener that forwards
 * to the helper's single onClick. unbind reverses this by nulling the helper's fields, detaching
 * the listeners and dropping its own references, and it may run only once per binding.
 */
package cn.lannenia.maybe.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.maybe.R;

import com.airbnb.lottie.LottieAnimationView;

public class MainBottomTabHelper_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here is how a second unbind call is detected.
     */
    public MainBottomTabHelper target;

    /**
     * The five tab views are kept here only so unbind can remove their click listeners; three of
     * them have no field on the helper.
     */
    public View viewTabMine;

    public View viewTabMakeFriends;

    public View viewTabTrend;

    public View viewTabMessage;

    public View viewTabVoiceRoom;

    public MainBottomTabHelper_ViewBinding(final MainBottomTabHelper target, View source) {
        this.target = target;
        // findRequiredView throws an exception carrying this description if the id is missing
        // under source, so the layout must contain every id used here.
        View view = Utils.findRequiredView(source, R.id.tab_message, "field 'tabMessage' and method 'onClick'");
        target.tabMessage = Utils.castView(view, R.id.tab_message, "field 'tabMessage'", ViewGroup.class);
        this.viewTabMessage = view;
        // Each listener captures target, so the helper stays reachable from the view until unbind
        // clears the listener; the debouncing base class drops a repeated click that arrives
        // before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every tab forwards to the same onClick, so the helper must tell the tabs apart
                // by the clicked view, for example by its id.
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tab_voice_room, "field 'tabVoiceRoom' and method 'onClick'");
        target.tabVoiceRoom = Utils.castView(view2, R.id.tab_voice_room, "field 'tabVoiceRoom'", ViewGroup.class);
        this.viewTabVoiceRoom = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivTrendIcon = Utils.findRequiredViewAsType(source, R.id.iv_trend_icon, "field 'ivTrendIcon'", LottieAnimationView.class);
        target.ivMessageIcon = Utils.findRequiredViewAsType(source, R.id.iv_message_icon, "field 'ivMessageIcon'", LottieAnimationView.class);
        target.ivMineIcon = Utils.findRequiredViewAsType(source, R.id.iv_mine_icon, "field 'ivMineIcon'", LottieAnimationView.class);
        target.ivMakeFriendsIcon = Utils.findRequiredViewAsType(source, R.id.iv_make_friends_icon, "field 'ivMakeFriendsIcon'", LottieAnimationView.class);
        target.ivVoiceRoomIcon = Utils.findRequiredViewAsType(source, R.id.iv_voice_room_icon, "field 'ivVoiceRoomIcon'", LottieAnimationView.class);
        target.tvNewFollowerAndVisitorCount = Utils.findRequiredViewAsType(source, R.id.tv_new_follower_and_visitor_count, "field 'tvNewFollowerAndVisitorCount'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
        target.mTvMakeFriends = Utils.findRequiredViewAsType(source, R.id.tv_make_friends, "field 'mTvMakeFriends'", TextView.class);
        target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
        target.mTvTrend = Utils.findRequiredViewAsType(source, R.id.tv_trend, "field 'mTvTrend'", TextView.class);
        target.mTvVoiceRoom = Utils.findRequiredViewAsType(source, R.id.tv_voice_room, "field 'mTvVoiceRoom'", TextView.class);
        // The trend, make friends and mine tabs are bound for clicks only; the helper gets no
        // field for their containers.
        View view3 = Utils.findRequiredView(source, R.id.tab_trend, "method 'onClick'");
        this.viewTabTrend = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tab_make_friends, "method 'onClick'");
        this.viewTabMakeFriends = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.tab_mine, "method 'onClick'");
        this.viewTabMine = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainBottomTabHelper mainBottomTabHelper = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (mainBottomTabHelper == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mainBottomTabHelper.tabMessage = null;
        mainBottomTabHelper.tabVoiceRoom = null;
        mainBottomTabHelper.ivTrendIcon = null;
        mainBottomTabHelper.ivMessageIcon = null;
        mainBottomTabHelper.ivMineIcon = null;
        mainBottomTabHelper.ivMakeFriendsIcon = null;
        mainBottomTabHelper.ivVoiceRoomIcon = null;
        mainBottomTabHelper.tvNewFollowerAndVisitorCount = null;
        mainBottomTabHelper.mTvMessage = null;
        mainBottomTabHelper.mTvMakeFriends = null;
        mainBottomTabHelper.mTvMine = null;
        mainBottomTabHelper.mTvTrend = null;
        mainBottomTabHelper.mTvVoiceRoom = null;
        // Removing each listener breaks the link from the tab view back to the helper that the
        // anonymous listener held.
        this.viewTabMessage.setOnClickListener(null);
        this.viewTabMessage = null;
        this.viewTabVoiceRoom.setOnClickListener(null);
        this.viewTabVoiceRoom = null;
        this.viewTabTrend.setOnClickListener(null);
        this.viewTabTrend = null;
        this.viewTabMakeFriends.setOnClickListener(null);
        this.viewTabMakeFriends = null;
        this.viewTabMine.setOnClickListener(null);
        this.viewTabMine = null;
    }
}
