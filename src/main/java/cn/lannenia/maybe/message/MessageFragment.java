package cn.lannenia.maybe.message;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.account.UserSession;
import app.chat.session.ChatRedPacketCallback;
import app.chat.session.RecentContactsFragment;
import app.chat.session.RedPacketRequest;
import app.common.indicator.tab.TabIndicatorHelper;
import app.core.base.ui.BaseFragment;
import app.core.chat.event.InteractiveEvent;
import app.core.common.DensityUtil;
import app.core.common.NotificationUtils;
import app.core.common.net.callback.ApiCallback;
import app.core.main.dialog.CommonRedPacketDialog;
import app.kit.main.event.StatusDialogEvent;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.ChatRedPackageBean;
import cn.lannenia.maybe.dialog.StatusSwitchDialog;
import deeplink.RouterUtils;
import message.list.ui.InteractiveFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

/**
 * The message tab: the conversations and the interaction notices under MagicIndicator tabs, the
 * interactions' unread count, the status switches (users the server lets switch their status),
 * one-key pickup, a bar asking to turn notifications on while they are off, and the friend list.
 * While it shows, a chat red packet that the backend holds for the user is claimed and shown.
 */
public class MessageFragment extends BaseFragment {
    public TextView tv_notice_count;
    public ViewPager view_pager;
    public ImageView mIvStatus;
    public ImageView mIvStatusGuide;
    public View mViewStatusBar;
    public ImageView ivOneKeyPickup;
    public ConstraintLayout clLayout;
    public TextView tvInformTitle;
    public TextView tvInformContent;
    public TextView tvInformOpen;
    public ImageView ivInformClose;
    public MagicIndicator indicator;

    /** Progress to the next chat red packet, as the backend last told it. */
    public int redPacketLeftMsgCount;
    public int redPacketPerMsgCount;
    public boolean hasRedPacket;
    private final RedPacketHelper redPacketHelper = new RedPacketHelper(this);
    private CommonRedPacketDialog redPacketDialog;
    private boolean informClosed;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewStatusBar.getLayoutParams().height = DensityUtil.getStatusBarHeight(mContext);
        mIvStatus.setVisibility(UserSession.getUserInfo().show_user_control ? View.VISIBLE : View.GONE);
        ivOneKeyPickup.setVisibility(UserSession.isShowOneKeyPickup() ? View.VISIBLE : View.GONE);
        tvInformOpen.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName())));
        ivInformClose.setOnClickListener(v -> {
            informClosed = true;
            clLayout.setVisibility(View.GONE);
        });
        showNoticeCount(0);
        setupPages();
        EventBus.getDefault().register(this);
    }

    /** The conversation list's interactions entry: its unread count shows beside the tabs. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InteractiveEvent event) {
        showNoticeCount(event.item.getUnreadNum());
    }

    /** After the status dialog that the tab opened closes (once a day), the guide points at the status icon. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusDialogEvent event) {
        if (mIvStatus.getVisibility() == View.VISIBLE) {
            mIvStatusGuide.setVisibility(View.VISIBLE);
        }
    }

    private void setupPages() {
        final String[] titles = getResources().getStringArray(R.array.message_tab_titles);
        view_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createPage(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        TabIndicatorHelper.setup(mContext, indicator, view_pager, Arrays.asList(titles), false, R.color.message_tab_selected,
                DensityUtil.dp2px(mContext, 3), R.color.message_tab_normal, R.color.message_tab_selected,
                DensityUtil.dp2px(mContext, 16), DensityUtil.dp2px(mContext, 18), Typeface.DEFAULT_BOLD, 0);
    }

    /** The pages, in the order of message_tab_titles: the conversations, then the interaction notices. */
    private Fragment createPage(int position) {
        return position == 0 ? new RecentContactsFragment() : new InteractiveFragment();
    }

    private void showNoticeCount(int count) {
        tv_notice_count.setText(count > 99 ? "99+" : String.valueOf(count));
        tv_notice_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        clLayout.setVisibility(!informClosed && !NotificationUtils.isEnabled(mContext) ? View.VISIBLE : View.GONE);
        redPacketHelper.refresh();
    }

    /** The status icon opens the status switches, the friend icon the friend list. */
    public void clickToFriend(View view) {
        int id = view.getId();
        if (id == R.id.iv_status) {
            mIvStatusGuide.setVisibility(View.GONE);
            StatusSwitchDialog.Companion.show(requireActivity().getSupportFragmentManager(), false);
        } else if (id == R.id.iv_friend) {
            RouterUtils.navigate("/message/friend/list");
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Keeps the progress that the backend sent; when a packet waits and claim is true, claims it
     * (the claim's reply comes to ChatRedPacketCallback, which passes false).
     */
    public static void updateRedPacketState(MessageFragment fragment, int leftMsgCount, int perMsgCount, boolean hasRedPacket, boolean claim) {
        fragment.redPacketLeftMsgCount = leftMsgCount;
        fragment.redPacketPerMsgCount = perMsgCount;
        fragment.hasRedPacket = hasRedPacket;
        if (hasRedPacket && claim) {
            new ChatRedPacketHandler(fragment).claim();
        }
    }

    public static RedPacketHelper getRedPacketHelper(MessageFragment fragment) {
        return fragment.redPacketHelper;
    }

    public static CommonRedPacketDialog getRedPacketDialog(MessageFragment fragment) {
        if (fragment.redPacketDialog == null) {
            fragment.redPacketDialog = new CommonRedPacketDialog(fragment.mContext);
        }
        return fragment.redPacketDialog;
    }

    /** Claims the chat red packet that waits; ChatRedPacketCallback takes the reply. */
    public static class ChatRedPacketHandler {
        public final MessageFragment messageFragment;

        public ChatRedPacketHandler(MessageFragment messageFragment) {
            this.messageFragment = messageFragment;
        }

        public void claim() {
            new RedPacketRequest(messageFragment).requestChatRedPacket(messageFragment.mContext, new ChatRedPacketCallback(this));
        }
    }

    /** Asks the backend for the red-packet progress; a packet that waits is then claimed. */
    public static class RedPacketHelper {
        private final MessageFragment fragment;

        public RedPacketHelper(MessageFragment fragment) {
            this.fragment = fragment;
        }

        public void refresh() {
            new RedPacketRequest(fragment).requestRedPacketRecord(fragment.mContext, new ApiCallback<ChatRedPackageBean>() {
                @Override
                public void onSuccess(ChatRedPackageBean data) {
                    if (data != null) {
                        updateRedPacketState(fragment, data.getLeft_msg_cnt(), data.getPer_red_pack_msg_cnt(), data.getLeft_red_pack() > 0, true);
                    }
                }
            });
        }
    }
}
