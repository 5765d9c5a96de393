/*
 * Shows a bottom sheet for picking and sending a gift in the room types it checks (CHAT,
 * GROUP_CHAT, AUDIO_VIDEO, CHAT_ROOM, VOICE_ROOM), plus seat actions such as mute, invite, lock
 * and kick for voice-room hosts and managers. A show method stores the target and room ids, opens
 * the sheet, then loads tabs, gift lists, count options and the diamond balance from
 * GiftRepository. That data fills a two-level pager: one page per tab, and inside each tab, pages
 * of a four-column grid. Picking a gift sets the static selectedGift and picking a count sets
 * giftCount. sendGift checks both, gathers recipients and calls the repository; a reply with a
 * series id keeps the sheet open under a countdown, which resetState ends.
 */
package app.chat.guide;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat;
import cn.lannenia.im.voiceroom.model.VoiceRoomUser;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.GiftClickResultBean;
import cn.lannenia.maybe.bean.GiftCombineBean;
import cn.lannenia.maybe.bean.GiftNewFlagEvent;
import cn.lannenia.maybe.bean.GiftTabListBean;
import cn.lannenia.maybe.bean.WalletBean;
import cn.lannenia.maybe.message.group.bean.GroupMemberBean;
import cn.lannenia.maybe.message.group.bean.GroupMemberSelectListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.work.bean.keep.GiftBean;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import app.core.base.EmptyView2;
import app.core.common.DataCallback;
import app.core.common.DensityUtil;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.stat.EventTracker;
import app.core.common.toast.ToastUtil;
import app.core.feature.dialog.RechargeDialog;
import app.common.indicator.tab.TabIndicatorHelper;
import app.core.im.ChatRoomMemberRepository;
import app.ui.anim.EmptyStateView;
import deeplink.DeepLinkHandler;
import deeplink.RouterUtils;
import app.account.UserSession;
import app.ui.binding.GiftDialogBinding;
import app.ui.binding.GiftTabItemBinding;
import app.core.main.room.gift.GiftRepository;
import app.core.chat.session.voiceroom.RoomUserActionPresenter;

import androidx.lifecycle.LifecycleOwner;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GiftDialog extends BaseDialog2 implements View.OnClickListener {

    public AppCompatActivity activity;
    public GiftDialogBinding binding;

    /**
     * The gift picked in any grid. It is static, so every dialog instance and every GiftAdapter
     * and GiftSelector share one value. Selection is compared by object identity, not by id, and
     * dismiss sets it back to null so the next opening starts with nothing selected.
     */
    public static GiftBean selectedGift;
    public String nickname;
    public String avatarUrl;
    /**
     * Quantity sent with each gift. It starts at 1 and is changed by a tap in the count list or by
     * the number pad, which caps it at 9999; sendGift refuses any value of zero or below.
     */
    public int giftCount = 1;

    public String roomType;
    public boolean isVideo;
    public GiftTabPagerAdapter tabPagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Id of the send series in progress, returned by a successful send. It is passed back to
     * GiftRepository.sendGift with each later send and cleared to empty by resetState. Empty or
     * null means no series is running.
     */
    public String seriesSendId;

    /**
     * Drives the series progress bar. startCountDown replaces it, and resetState pauses and
     * cancels it.
     */
    public ValueAnimator countDownAnimator;
    /**
     * Local copy of the server's count options. The number-pad callback uses its size to refresh
     * every count cell.
     */
    public List<Integer> countList = new ArrayList<>();
    /**
     * Tab page shown once the tabs load. setGiftTabs sets it to the tab whose tab_type matches
     * tabType, and the page listener updates it on each swipe. It stays 0 when nothing matches.
     */
    public int tabIndex = 0;
    /**
     * Gifts per grid page. With the four-column GridLayoutManager this gives two rows. countPages
     * and GiftPageAdapter both slice gift lists by this value.
     */
    public static int pageSize = 8;
    /**
     * Cursor for the chain of preloadGiftAnimation calls. resetState sets it to Integer.MAX_VALUE,
     * so the next list read throws and the chain stops.
     */
    public int giftIndex = 0;

    /**
     * 麦序用户列表
     */
    public SeatAdapter seatAdapter;
    /**
     * Kept from showGiftPanel only when a non-null listener is passed. The close case calls it
     * with the current target uid, avatar and nickname.
     */
    public GiftSendListener giftSendListener;
    /**
     * 选中麦位
     */
    public VoiceRoomSeat selectedSeat;
    /**
     * 选中麦位用户
     */
    public VoiceRoomUser selectedUser;
    /**
     * Mute state of the selected seat, set in showForSeat. The anchor_mute case sends the opposite
     * value and reports that value to seatListener.
     */
    public boolean seatMuted;
    /**
     * Set from showMangerTab in showForSeat. The anchor_set_admin case sends its inverse to
     * lockSeat and uses the current value to choose the success toast.
     */
    public boolean seatLocked;
    /**
     * 回调监听
     */
    public SeatListener seatListener;
    /**
     * 全麦功能开关
     */
    public boolean selectAll = false;
    /**
     * Lifecycle owner passed to each GiftRepository call: load, send and series cancel.
     */
    public LifecycleOwner roomContext;
    /**
     * Tab type that should open first, taken from extendData. setGiftTabs compares it with each
     * tab's tab_type.
     */
    public String tabType;

    /**
     * Receives the current target's uid, avatar and nickname when the close case runs in onClick.
     */
    public interface GiftSendListener {
        void onGiftSend(long uid, String avatar, String nick);
    }

    /**
     * 语音房麦位操作监听
     */
    public interface SeatListener {
        void onSeatLocked(VoiceRoomSeat voiceRoomSeat);

        void onSeatRemoved(VoiceRoomSeat voiceRoomSeat);

        void onSeatUserChanged(VoiceRoomSeat voiceRoomSeat, VoiceRoomUser voiceRoomUser, String title);

        void onUserMuted(VoiceRoomUser voiceRoomUser, boolean muted);

        /**
         * 抱上麦回调
         *
         * @param username 云信ID
         */
        void onMemberAdded(String username);

    }

    /**
     * Opens the dialog as a plain bottom sheet, without the full-screen style.
     */
    public GiftDialog(AppCompatActivity activity, LifecycleOwner roomContext) {
        this(activity, roomContext, false);
    }

    public GiftDialog(AppCompatActivity activity, LifecycleOwner roomContext, boolean fullScreen) {
        // Picks the full-screen bottom style or the normal one. Either way the sheet sits at the
        // bottom, full width and as tall as its content.
        super(activity, fullScreen ? R.style.BottomDialogFullscreen : R.style.BottomDialog);
        this.activity = activity;
        this.roomContext = roomContext;
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Chat-room variant. It uses the full-screen style and stores roomId; every showGiftPanel call
     * later overwrites roomId again, and showSeats and showForSeat pass this stored value back in.
     */
    public GiftDialog(AppCompatActivity activity, LifecycleOwner roomContext, long roomId) {
        this(activity, roomContext, true);
        this.roomId = roomId;
    }

    /**
     * Voice-room variant. When targetAccid is non-empty, the send button first checks that the
     * current user is not muted in the chat room before sending.
     */
    public GiftDialog(AppCompatActivity activity, LifecycleOwner roomContext, long voiceRoomId, long roomUid, long roomId, String targetAccid) {
        this(activity, roomContext, true);
        this.voiceRoomId = voiceRoomId;
        this.roomUid = roomUid;
        this.roomId = roomId;
        this.targetAccid = targetAccid;
    }

    /**
     * Opens the sheet in voice-room mode with no single target (uid -1), then swaps the target
     * area for the seat picker. The seats marked select become the recipients.
     */
    public void showSeats(List<VoiceRoomSeat> voiceRoomSeats) {
        showWithAvatar("VOICE_ROOM", -1, "", "", this.roomId, null);
        setSeatList(voiceRoomSeats);
    }

    public long voiceRoomId;
    public long roomUid;
    public long roomId;
    /**
     * Uid of the single recipient. Any value of zero or below means recipients come from group
     * members or seats, and sendGift then needs at least one of those.
     */
    public long targetUid;//目标用户的Uid
    public long teamId;
    public String targetAccid;
    /**
     * Group members chosen for a team gift. showGiftPanel starts it empty, and setSelectedMembers
     * replaces it with the result of the member picker.
     */
    public GroupMemberSelectListBean selectedMembers;
    /**
     * Recipient uids other than targetUid. It is filled by setSelectedMembers for teams or from
     * the selected seats. For a non-team send, sendGift clears it first, so group picks never
     * carry over.
     */
    public List<Long> selectedUids = new ArrayList<>();
    /**
     * Seat indexes sent with each gift. sendGift rebuilds it on every call, from the selected
     * seats in the picker or else from selectedSeat.
     */
    public List<Integer> selectedSeatIndexes = new ArrayList<>();

    @Override
    public void dismiss() {
        // Clears the shared selection so a later dialog, or a reopened one, does not show this
        // gift as picked.
        selectedGift = null;
        super.dismiss();
    }

    public void trackTab(int position, String tabName) {
        // Negative positions carry no tab and are not reported.
        if (position < 0) return;
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("tab", tabName);
        String params = builder.build().toString();
        // Each room type reports the tab view under its own event id. Any other roomType sends
        // nothing.
        if (TextUtils.equals(roomType, "GROUP_CHAT")) {
            EventTracker.trackView(activity, -1042L, 14, params);
        } else if (TextUtils.equals(roomType, "CHAT")) {
            EventTracker.trackView(activity, -120L, 5, params);
        } else if (TextUtils.equals(roomType, "AUDIO_VIDEO")) {
            EventTracker.trackView(activity, -304L, isVideo ? 9 : 11, params);
        } else if (TextUtils.equals(roomType, "CHAT_ROOM")) {
            EventTracker.trackView(activity, -1687L, 5, params);
        } else if (TextUtils.equals(roomType, "VOICE_ROOM")) {
            EventTracker.trackView(activity, -211L, 13, params);
        }
    }

    /**
     * Routes every click in the sheet and its seat-management menu. Most seat actions close the
     * dialog once their request succeeds, and on error they toast the server message or a default
     * text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_series:
            case R.id.tv_send_gift:
                // Null until the gift list has loaded, so a tap before then does nothing.
                if (tabPagerAdapter == null) {
                    return;
                }
                // With no chat-room account, the gift goes out at once. Otherwise the current
                // user's membership is fetched, and a temporary or permanent mute blocks the send.
                // A failed lookup still sends.
                if (TextUtils.isEmpty(targetAccid)) {
                    sendGift();
                } else {
                    ChatRoomMemberRepository.fetchMember(targetAccid, UserSession.getImAccid(), new DataCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember result) {
                            if (result != null && (result.isTempMuted() || result.isMuted())) {
                                ToastUtil.show(context, "你已被禁言，无法发送礼物");
                            } else {
                                sendGift();
                            }
                        }

                        @Override
                        public void onFailure() {
                            sendGift();
                        }
                    });
                }
                break;
            case R.id.diamond_charge: {
                // Reports the tap under an event id chosen from the room type, or from whether a
                // chat room id is set, then opens the recharge dialog.
                if (TextUtils.equals(roomType, "AUDIO_VIDEO")) {
                    EventTracker.trackEvent(context, -305L, isVideo ? 9 : 11, UserSession.getSexQuery());
                } else if (roomId > 0) {
                    EventTracker.trackEvent(context, -169L, 5, UserSession.getSexQuery());
                } else {
                    EventTracker.trackEvent(context, -121L, 5, UserSession.getSexQuery());
                }
                RechargeDialog.Companion.show(activity.getSupportFragmentManager());
            }
            break;
            case R.id.close:
                EventTracker.trackEvent(context, -2112L, 13);
                // The dialog closes before the listener runs, so the listener sees the sheet
                // already gone.
                dismiss();
                if (giftSendListener != null) {
                    giftSendListener.onGiftSend(targetUid, avatarUrl, nickname);
                }
                break;
            case R.id.iv_all_select:
                // Changing the recipients ends any series in progress before the select-all flag
                // flips.
                resetState();
                EventTracker.trackEvent(context, -2114L, 13);
                selectAll = !selectAll;
                setSelectAll(selectAll);
                break;
            case R.id.tv_select_member:
                // Opens the group member picker with the current choice. The result comes back
                // through setSelectedMembers.
                RouterUtils.openGroupMemberSelect(activity, teamId, selectedMembers);
                break;
            case R.id.anchor_kick_drop_room:
                dismiss();
                // The sheet closes first, then a confirm dialog offers two paths: the confirm
                // button kicks without a blacklist, and the cancel button blacklists only when its
                // check flag is true.
                ConfirmDialog negativeCancelDialog = new ConfirmDialog(context);
                negativeCancelDialog.setContent("是否将此用户加入黑名单？");
                negativeCancelDialog.setCancelVisible(true);
                negativeCancelDialog.setConfirmText("踢出房间");
                negativeCancelDialog.setCancelText("踢出并拉黑");
                negativeCancelDialog.setCloseVisible(true);
                negativeCancelDialog.setListener(new DialogListener() {
                    @Override
                    public void onCancel(boolean isCheck) {
                        // A cancel without the check flag only closes the confirm dialog, with no
                        // request made.
                        super.onCancel(isCheck);
                        if (isCheck) {
                            requestMute(true);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        requestMute(false);
                    }
                });
                negativeCancelDialog.show();
                break;

            case R.id.anchor_kick_seat:
                if (seatListener != null) {
                    seatListener.onSeatRemoved(selectedSeat);
                }
                dismiss();
                break;
            case R.id.anchor_lock:
                if (seatListener != null) {
                    seatListener.onSeatLocked(selectedSeat);
                }
                dismiss();
                break;
            case R.id.iv_calculator:
                // The current count text prefills the number pad when it is all digits. An empty
                // label leaves the case before the pad opens.
                String input = binding.tvCustomCount.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    return;
                }
                new NumberInputDialog(activity).show(input.matches("[0-9]+") ? input : "", num -> {
                    // Caps the quantity at 9999, so 12000 becomes 9999.
                    if (num > 9999) num = 9999;
                    binding.tvCustomCount.setText("" + num);
                    binding.tvCustomCount.setSelected(true);
                    giftCount = num;
                    // Sends the select payload to every preset cell so CountAdapter clears their
                    // highlight, while the custom label is marked selected instead.
                    for (int i = 0; i < countList.size(); i++) {
                        countAdapter.notifyItemChanged(i, CountAdapter.selectPayload);
                    }
                });
                break;
            case R.id.anchor_mute:
                // Does nothing until bindRoleState has created the presenter. It sends the
                // opposite of the current mute state; for example, seatMuted false sends true and
                // reports muted = true.
                if (actionPresenter != null) {
                    actionPresenter.muteUser(!seatMuted, roomUid, targetUid, new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            if (seatListener != null && selectedUser != null) {
                                seatListener.onUserMuted(selectedUser, !seatMuted);
                            }
                            dismiss();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                ToastUtil.show(context, e.getMessage());
                            } else {
                                ToastUtil.show(context, R.string.default_fail_message);
                            }
                        }
                    });
                }
                break;
            case R.id.anchor_invite://抱上麦
                if (actionPresenter != null) {
                    // On success the listener gets the selected user's account so the seat can be
                    // filled, and the sheet closes.
                    actionPresenter.invite(voiceRoomId, targetUid, roomUid, new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            if (seatListener != null && selectedUser != null) {
                                seatListener.onMemberAdded(selectedUser.accid);
                            }
                            ToastUtil.show(context, "邀请成功");
                            dismiss();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                ToastUtil.show(context, e.getMessage());
                            } else {
                                ToastUtil.show(context, R.string.default_fail_message);
                            }
                        }
                    });
                }
                break;
            case R.id.anchor_set_admin:
                if (actionPresenter != null) {
                    // Sends the inverse of seatLocked. The toast depends on the state before the
                    // call: true shows the cancel text, false shows the set text.
                    actionPresenter.lockSeat(!seatLocked, voiceRoomId, targetUid, new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            if (seatLocked) {
                                ToastUtil.show(context, R.string.voice_room_cancel_admin);
                            } else {
                                ToastUtil.show(context, R.string.voice_room_set_admin);
                            }
                            dismiss();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                ToastUtil.show(context, e.getMessage());
                            } else {
                                ToastUtil.show(context, R.string.default_fail_message);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 显示指定房间资料
     *
     * @param roomType   房间类型
     * @param targetUid  目标用户Uid
     * @param isVideo    是否是视频，只有在和视频通话时才有用
     * @param extendData 默认选中的礼物tab类型
     */
    public void showForRoom(String roomType, long targetUid, boolean isVideo, String extendData) {
        // Passes -1 for roomId, teamId and sex, so the target area stays hidden and no member is
        // pre-selected.
        showGiftPanel(roomType, targetUid, isVideo, "", "", -1, -1, -1, extendData, null);
    }

    /**
     * 显示指定房间资料
     *
     * @param roomType         房间类型
     * @param targetUid        目标用户Uid
     * @param targetAvatar     目标用户头像
     * @param targetNick       目标用户昵称
     * @param roomId           房间id
     * @param giftSendListener 送礼对象操作回调
     */
    public void showWithAvatar(String roomType, long targetUid, String targetAvatar, String targetNick, long roomId, GiftSendListener giftSendListener) {
        // Passes teamId -1, so roomId alone decides whether the target row is shown.
        showWithTarget(roomType, targetUid, targetAvatar, targetNick, roomId, -1, giftSendListener);
    }

    /**
     * @param roomType     房间类型
     * @param targetUid    用户id，-1为选择送礼对象
     * @param targetAvatar 用户头像
     * @param targetNick   用户昵称
     * @param targetSex    用户性别，为1时加入男性成员列表
     * @param teamId       群id
     */
    public void showWithCount(String roomType, long targetUid, String targetAvatar, String targetNick, int targetSex, long teamId) {
        // Passes roomId -1, so when teamId is positive the group-member target area is used.
        showGiftPanel(roomType, targetUid, false, targetAvatar, targetNick, -1, teamId, targetSex, "", null);
    }

    /**
     * 显示指定房间资料
     *
     * @param roomType 房间类型
     */
    public void showSimple(String roomType, long teamId) {
        // Opens with no fixed target (uid -1), so the user must choose recipients before sending.
        showWithCount(roomType, -1, "", "", -1, teamId);
    }

    public final void showWithTarget(String roomType, long targetUid, String targetAvatar, String targetNick, long roomId, long teamId, GiftSendListener giftSendListener) {
        showGiftPanel(roomType, targetUid, false, targetAvatar, targetNick, roomId, teamId, -1, "", giftSendListener);
    }

    /**
     * Central entry point that every other show method reaches. It stores the arguments, shapes
     * the target area, hides the seat, series and management rows, and starts the async gift-list
     * load that fills the pager.
     */
    public final void showGiftPanel(String roomType, long targetUid, boolean isVideo, String targetAvatar, String targetNick, long roomId, long teamId, int targetSex, String extendData, GiftSendListener giftSendListener) {
        // Showing first runs onCreate on first display, so binding exists before any line below
        // uses it.
        super.show();

        this.roomType = roomType;
        this.targetUid = targetUid;

        nickname = targetNick;
        avatarUrl = targetAvatar;
        this.isVideo = isVideo;
        this.roomId = roomId;
        this.teamId = teamId;
        this.tabType = extendData;
        // Clears recipients and member picks from any earlier opening of this same instance.
        if (selectedUids != null) selectedUids.clear();
        selectedMembers = new GroupMemberSelectListBean(new ArrayList<>(), new ArrayList<>());
        // The target action button is shown only when a listener exists to receive its callback.
        if (giftSendListener != null) {
            this.giftSendListener = giftSendListener;
            EventTracker.trackView(context, -2112L, 13);
            binding.btnTargetAction.setVisibility(View.VISIBLE);
        } else {
            binding.btnTargetAction.setVisibility(View.GONE);
        }

        if (TextUtils.equals(roomType, "AUDIO_VIDEO")) {
            EventTracker.trackView(context, -304L, isVideo ? 9 : 11);
        } else if (TextUtils.equals(roomType, "VOICE_ROOM")) {
            EventTracker.trackView(context, -211L, 13);
        }

        // A chat room shows one fixed target. A team shows the member chooser, pre-filled when a
        // uid is given. Otherwise the target row is hidden.
        if (roomId > 0) {
            binding.layoutTarget.setVisibility(View.VISIBLE);
            binding.ivAvatar1.load(targetAvatar, R.drawable.default_avatar_placehold);
            binding.tvTargetNick.setText(targetNick);
        } else if (teamId > 0) {
            binding.layoutTarget.setVisibility(View.VISIBLE);
            binding.ivAvatar1.setVisibility(View.GONE);
            binding.ivAvatar2.setVisibility(View.GONE);
            binding.ivAvatar3.setVisibility(View.GONE);
            binding.ivAvatar4.setVisibility(View.GONE);
            binding.tvTargetNick.setVisibility(View.GONE);
            binding.tvSelectTarget.setVisibility(View.VISIBLE);
            // A known target is added to the member selection so the picker opens with it checked.
            // A targetSex of 1 puts it in the men list, and any other value puts it in the women
            // list.
            if (targetUid > 0) {
                binding.tvSelectTarget.setText("重新选择");
                GroupMemberBean bean = new GroupMemberBean(0,
                        targetAvatar,
                        false,
                        targetNick,
                        false,
                        targetSex,
                        "",
                        targetUid,
                        new ArrayList<>(),
                        false,
                        "",
                        0,
                        false,
                        true
                );
                if (targetSex == 1) {
                    if (selectedMembers.getMen_members() == null)
                        selectedMembers.setMen_members(new ArrayList<>());
                    selectedMembers.getMen_members().add(bean);
                } else {
                    if (selectedMembers.getWomen_members() == null)
                        selectedMembers.setWomen_members(new ArrayList<>());
                    selectedMembers.getWomen_members().add(bean);
                }
                binding.ivAvatar1.setVisibility(View.VISIBLE);
                binding.tvTargetNick.setVisibility(View.VISIBLE);
                binding.ivAvatar1.load(targetAvatar, R.drawable.default_avatar_placehold);
                binding.tvTargetNick.setText(targetNick);
            } else {
                binding.tvSelectTarget.setText("选择送礼对象");
            }
            binding.tvSelectTarget.setOnClickListener(this);
        } else {
            binding.layoutTarget.setVisibility(View.GONE);
        }
        // These rows are hidden here. setSeatList, bindRoleState or startCountDown show them again
        // when needed.
        binding.layoutSeatSelect.setVisibility(View.GONE);
        binding.layoutSeries.setVisibility(View.GONE);
        binding.layoutManage.setVisibility(View.GONE);

        GiftRepository.loadGiftList(context, roomContext, roomType, targetUid, new ApiCallback<GiftCombineBean>() {
            @Override
            public void onError(ApiException e) {
                // A null exception falls back to the generic load-error text. In every error case
                // the sheet closes.
                ToastUtil.show(context, e == null ? context.getString(R.string.load_error) : e.getMessage());
                dismiss();
            }

            @Override
            public void onSuccess(GiftCombineBean data) {
                // A reply without tabs cannot fill the pager, so the sheet closes.
                if (data == null || data.gift_tab_list == null) {
                    ToastUtil.show(context, R.string.load_error);
                    dismiss();
                    return;
                }

                // Stores the server balance in the session as well, so later checks of diamond
                // balance use this fresh value.
                UserSession.setDiamond(data.diamond_balance);
                binding.tvDiamond.setText(String.valueOf(data.diamond_balance));

                setGiftTabs(data.gift_tab_list);
                // Tabs come before counts. A null count list leaves the count row unchanged.
                setCountList(data.gift_num_list);
            }
        });
    }

    /**
     * Opens the gift sheet for one voice-room seat. An occupied seat targets its user, and an
     * empty seat has no target. The seat's mute flag and the role flags then shape the management
     * menu.
     */
    public void showForSeat(boolean showAllSeatOpenIcon, boolean showAllSeatCloseIcon, boolean showMangerTab, String roomType, VoiceRoomSeat voiceRoomSeat, SeatListener seatListener, GiftSendListener giftSendListener) {
        // Set before showWithAvatar, which sets it again to the same value.
        this.roomType = "VOICE_ROOM";
        if (voiceRoomSeat != null && voiceRoomSeat.getUser() != null) {
            showWithAvatar("VOICE_ROOM", voiceRoomSeat.getUser().uid, voiceRoomSeat.getUser().avatar, voiceRoomSeat.getUser().nick, this.roomId, giftSendListener);
            selectedUser = voiceRoomSeat.getUser();
        } else {
            showWithAvatar("VOICE_ROOM", -1, "", "", this.roomId, giftSendListener);
        }
        // Stored before bindRoleState, because that method reads selectedSeat to pick between the
        // occupied-seat and empty-seat actions.
        selectedSeat = voiceRoomSeat;
        seatMuted = voiceRoomSeat != null && voiceRoomSeat.isMute();
        bindRoleState(showAllSeatOpenIcon, seatMuted, showAllSeatCloseIcon, showMangerTab, roomType);

        this.seatLocked = showMangerTab;
        this.seatListener = seatListener;
    }

    public RoomUserActionPresenter actionPresenter;

    /**
     * Builds the management menu for the caller's role. ANCHOR sees the admin toggle, and MANAGER
     * sees the menu without it unless the first flag hides the menu. Any other role gets no menu
     * and returns early, so no presenter is created.
     */
    public final void bindRoleState(boolean showAllSeatOpenIcon, boolean showAllSeatCloseIcon, boolean showMangerTab, boolean isSeatLocked, String userRole) {
        binding.layoutSeatSelect.setVisibility(View.GONE);
        if ("ANCHOR".equals(userRole)) {
            binding.layoutManage.setVisibility(View.VISIBLE);
            if (showMangerTab) {
                binding.tvAdmin.setText("取消管理员");
            } else {
                binding.tvAdmin.setText("设为管理员");
            }
            binding.tvAdmin.setVisibility(View.VISIBLE);
        } else if ("MANAGER".equals(userRole)) {
            if (showAllSeatOpenIcon) {
                binding.layoutManage.setVisibility(View.GONE);
                return;
            }
            binding.layoutManage.setVisibility(View.VISIBLE);
            binding.tvAdmin.setVisibility(View.GONE);
        } else {
            binding.layoutManage.setVisibility(View.GONE);
            return;
        }
        VoiceRoomSeat voiceRoomSeat = this.selectedSeat;
        // A seat index of 0 or more shows leave and mute. A null seat or a negative index shows
        // invite and lock instead.
        if (voiceRoomSeat != null && voiceRoomSeat.getIndex() >= 0) {
            binding.tvInvite.setVisibility(View.GONE);
            binding.tvLock.setVisibility(View.GONE);
            binding.tvLeaveSeat.setVisibility(View.VISIBLE);
            binding.tvMute.setVisibility(View.VISIBLE);
            // The mute label shows the action to take: "开麦" when the flag is true, "禁麦" when it is
            // false.
            if (showAllSeatCloseIcon) {
                binding.tvMute.setText("开麦");
            } else {
                binding.tvMute.setText("禁麦");
            }
            binding.tvMute.setOnClickListener(this);
            binding.tvLeaveSeat.setOnClickListener(this);
        } else {
            binding.tvLeaveSeat.setVisibility(View.GONE);
            binding.tvMute.setVisibility(View.GONE);
            binding.tvInvite.setVisibility(View.VISIBLE);
            binding.tvLock.setVisibility(View.VISIBLE);
            binding.tvInvite.setOnClickListener(this);
            binding.tvLock.setOnClickListener(this);
        }
        binding.tvLock.setOnClickListener(this);
        binding.tvKick.setOnClickListener(this);
        binding.tvAdmin.setOnClickListener(this);
        // Created once per dialog. The mute, invite, admin and kick paths skip their requests
        // while it is null.
        if (actionPresenter == null) {
            actionPresenter = new RoomUserActionPresenter(context);
        }

        // The lock label also shows the action, so a locked seat offers unlock.
        if (isSeatLocked) {
            binding.tvLock.setText(R.string.voice_room_menu_unlock);
        } else {
            binding.tvLock.setText(R.string.voice_room_menu_lock);
        }

    }

    /**
     * Sends the kick request for the current target, with isBlack saying whether to blacklist as
     * well. On success the listener gets the seat, the user and the server's reply text, and the
     * sheet closes.
     */
    public final void requestMute(boolean isBlack) {
        if (actionPresenter != null) {
            actionPresenter.setSeatMute(isBlack, roomId, roomUid, targetUid, new ApiCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    if (seatListener != null) {
                        seatListener.onSeatUserChanged(selectedSeat, selectedUser, data);
                    }
                    dismiss();

                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastUtil.show(context, e.getMessage());
                    } else {
                        ToastUtil.show(context, R.string.default_fail_message);
                    }
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflates the layout and wires its click targets. The diamond label shows the cached
        // session balance until the gift list reply replaces it.
        super.onCreate(savedInstanceState);

        binding = GiftDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.tvDiamond.setText(String.valueOf(UserSession.getDiamond()));
        binding.tvCharge.setOnClickListener(this);
        binding.tvSend.setOnClickListener(this);
        binding.btnTargetAction.setOnClickListener(this);
        binding.tvCustomCount.setOnClickListener(this);

        // Every dismiss ends a running series and stops its timer and the preload chain.
        setOnDismissListener(dialog -> resetState());
    }

    /**
     * Ends the gift series: it asks the repository to cancel the current series id, hides the
     * series bar, clears the id, stops the countdown and ends any animation preloading.
     */
    public final void resetState() {
        GiftRepository.cancelSeries(context, this.roomContext, seriesSendId);

        binding.layoutSeries.setVisibility(View.GONE);
        seriesSendId = "";

        if (countDownAnimator != null) {
            countDownAnimator.pause();
            countDownAnimator.cancel();
        }

        // Past any list size, so the next preloadGiftAnimation step throws on get and its catch
        // ends the chain.
        giftIndex = Integer.MAX_VALUE;
    }

    /**
     * 获取 ViewPager 总页数
     *
     * @param size 礼物总数
     * @return 页数
     */
    public static int countPages(int size) {
        // Rounds up. For example, 17 gifts give 17 / 8 = 2 plus 1 for the remainder, so 3 pages;
        // 16 gives 2, and 0 gives 0.
        return size / pageSize + (size % pageSize == 0 ? 0 : 1);
    }

    /**
     * Runs its checks in order (a gift is picked, the count is positive, backpack stock, diamond
     * balance, recipients, not self), then builds the chat type and recipient lists and calls the
     * repository. Each failed check shows a toast and stops without a request.
     */
    public final void sendGift() {
        // An id of zero or below marks the empty placeholder gift that instantiateItem adds to
        // empty tabs.
        if (selectedGift == null || selectedGift.id <= 0) {
            ToastUtil.show(context, "请先选择礼物");
            return;
        }

        // 礼物数量不大于0
        if (giftCount <= 0) {
            ToastUtil.show(context, "请选择礼物数量");
            return;
        }

        // 如果不足
        if (selectedGift.back_pack_id > 0 && giftCount > selectedGift.gift_num) {
            ToastUtil.show(context, "礼物数量不足");
            return;
        }

        // 非背包礼物需校验钻石余额
        if (selectedGift.back_pack_id <= 0 && !UserSession.checkDiamondEnough((AppCompatActivity) context, selectedGift.price * giftCount, null))
            return;

        // Gift id and the sender's sex (1 or 2) go with the send event reported below.
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("gift_id", String.valueOf(selectedGift.id));
        builder.put("sex", UserSession.getSex() == 1 ? "1" : "2");
        String params = builder.build().toString();
        // Later rules override this default in order: a voice room, then a team, then an
        // audio/video call. For example, a video call inside a team still resolves to VIDEO.
        String chatType = roomId > 0 ? "CHAT_ROOM" : "CHAT";
        if (voiceRoomId > 0) {
            // A send inside a running series is reported apart from a first send, which also
            // carries the gift id.
            if (!TextUtils.isEmpty(seriesSendId)) {
                EventTracker.trackEvent(context, -2115L, 13);
            } else {
                ParamsBuilder builder2 = ParamsBuilder.create();
                builder2.put("gift_id", selectedGift.id);
                EventTracker.trackEvent(context, -2113L, 13, builder2.build().toString());
            }
            chatType = "VOICE_ROOM";
        }
        // Only team sends keep the member uids picked through setSelectedMembers.
        if (teamId > 0) {
            chatType = "TEAM";
        } else {
            if (selectedUids == null) {
                selectedUids = new ArrayList<>();
            } else {
                selectedUids.clear();
            }
        }
        if (TextUtils.equals(roomType, "AUDIO_VIDEO")) {
            chatType = isVideo ? "VIDEO" : "AUDIO";
            EventTracker.trackEvent(context, -306L, isVideo ? 9 : 11, params);
        } else {
            if (roomId > 0) {
                EventTracker.trackEvent(context, -170L, 5, params);
            } else {
                EventTracker.trackEvent(context, -122L, 5, params);
            }
        }

        // Seat indexes are rebuilt on each send so a previous pick does not leak into this one.
        if (selectedSeatIndexes == null) {
            selectedSeatIndexes = new ArrayList<>();
        } else {
            selectedSeatIndexes.clear();
        }
        // 如果麦位列表显示
        if (binding.layoutSeatSelect.getVisibility() == View.VISIBLE && seatAdapter != null) {
            // Each selected seat adds its index. A seat with a user also adds that user's uid, so
            // an empty seat adds an index but no uid.
            List<VoiceRoomSeat> list = seatAdapter.getData();
            for (VoiceRoomSeat voiceRoomSeat : list) {
                if (voiceRoomSeat.select) {
                    if (voiceRoomSeat.getUser() != null)
                        selectedUids.add(voiceRoomSeat.getUser().uid);
                    selectedSeatIndexes.add(voiceRoomSeat.getIndex());
                }
            }
        } else {
            if (selectedSeat != null) {
                selectedSeatIndexes.add(selectedSeat.getIndex());
            }
        }
        // With no fixed target, at least one uid must come from members or seats.
        if (targetUid <= 0 && selectedUids.size() <= 0) {
            ToastUtil.show(context, "请选择一个送礼对象");
            return;
        }
        if (UserSession.getUid() == targetUid) {
            ToastUtil.show(context, "不能送给自己");
            return;
        }
        // A lone recipient who is the sender is refused. For example, [me, 42] passes this check
        // and loses "me" on the next line.
        if (selectedUids.size() == 1 && selectedUids.contains(UserSession.getUid())) {
            ToastUtil.show(context, "不能送给自己");
            return;
        }
        // Removes the sender from a longer list, so a gift is never addressed to the sender.
        selectedUids.remove(Long.valueOf(UserSession.getUid()));

        // Passes the current seriesSendId, so a send made while the countdown runs joins the same
        // series.
        GiftRepository.sendGift(context, this.roomContext, roomId, teamId, chatType, selectedGift.id, giftCount, targetUid, selectedGift.back_pack_id, voiceRoomId, selectedUids, seriesSendId, selectedSeatIndexes, new ApiCallback<WalletBean>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);

                if (e == null) {
                    ToastUtil.show(context, R.string.send_gift_failure);
                } else if (e.getCode() == 6600) {
                    ToastUtil.show(context, R.string.gift_not_enough_goto_charge);
                    RechargeDialog.Companion.show(activity.getSupportFragmentManager());
                } else {
                    ToastUtil.show(context, e.getMessage());
                }
            }

            @Override
            public void onSuccess(WalletBean data) {
                // A null reply closes the sheet and leaves the shown balance unchanged.
                if (data == null) {
                    dismiss();
                } else {
                    // A series id keeps the sheet open and restarts the countdown, using the
                    // server's seconds or 30 when that value is zero or below. Without one, the
                    // sheet closes.
                    if (!TextUtils.isEmpty(data.series_send_id)) {
                        seriesSendId = data.series_send_id;
                        startCountDown(seriesSendId, data.series_count_down_seconds);
                    } else {
                        dismiss();
                    }

                    UserSession.setDiamond(data.diamond);
                    binding.tvDiamond.setText(String.valueOf(data.diamond));
                }
            }
        });
    }

    /**
     * Builds the tab strip and outer pager from the loaded tabs. It records each tab's index for
     * badge removal, badges tabs that carry new gifts, swaps in a fresh page listener, opens the
     * requested tab and starts preloading the GIFT tab's animations.
     */
    public final void setGiftTabs(List<GiftTabListBean> tabs) {
        if (tabs == null) return;
        List<String> titles = new ArrayList<>();
        boolean newGiftFlag = false;
        // This local shadows the field. It tracks the GIFT tab used for preloading, while
        // this.tabIndex tracks the tab to open first.
        int tabIndex = -1;
        for (int i = 0; i < tabs.size(); i++) {
            GiftTabListBean tab = tabs.get(i);
            titles.add(tab.tab_name);
            // Stored so a later click can remove this tab's badge by position.
            tab.index = i;
            if (TextUtils.equals(tab.tab_type, this.tabType)) {
                this.tabIndex = i;
            }
            if (TextUtils.equals("GIFT", tab.tab_type)) {
                tabIndex = i;
            }
            if (tab.new_gift_flag) {
                newGiftFlag = true;
            }
        }

        Context context = this.context;
        // Sets up the indicator for these titles and binds it to the outer pager, with sizes given
        // in dp.
        TabIndicatorHelper.setupTabs(context, binding.tabIndicator, binding.viewPager, titles, false, R.color.color_33, DensityUtil.dp2px(context, 4f), R.color.dialog_solid_pink, R.color.color_88, DensityUtil.dp2px(this.context, 15f), DensityUtil.dp2px(this.context, 18f), Typeface.DEFAULT_BOLD);

        if (newGiftFlag) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).new_gift_flag) {
                    // A fresh item layout is inflated for each badge, so every badged tab gets its
                    // own badge view.
                    TabIndicatorHelper.addBadge(this.context, binding.tabIndicator, i, GiftTabItemBinding.inflate(getLayoutInflater()).ivNewFlag);
                }
            }
        }

        tabPagerAdapter = new GiftTabPagerAdapter(binding, tabs, roomType, isVideo, roomId, targetUid);
        binding.viewPager.setAdapter(tabPagerAdapter);
        // Each reload removes the previous listener first, so one swipe is tracked once rather
        // than once per load.
        if (pageChangeListener != null) {
            binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                GiftDialog.this.tabIndex = position;
                trackTab(GiftDialog.this.tabIndex, titles.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        // Opens the tab matched to tabType, or keeps the earlier index when no tab matched.
        binding.viewPager.setCurrentItem(this.tabIndex);

        if (tabIndex >= 0) {
            // 尝试预加载提前缓存动画
            giftIndex = 0;
            // Restarts the preload cursor at 0 and walks the GIFT tab's list one gift at a time.
            preloadGiftAnimation(new SVGAParser(context), tabs.get(tabIndex).gift_list);
        }
    }

    /**
     * Turns the target area into a horizontal seat picker. The first seat starts selected, and
     * each tap toggles one seat.
     */
    public final void setSeatList(List<VoiceRoomSeat> seatList) {
        if (seatList == null) return;
        EventTracker.trackView(context, -2114L, 13);
        binding.layoutManage.setVisibility(View.GONE);
        binding.layoutSeatSelect.setVisibility(View.VISIBLE);
        binding.layoutTarget.setVisibility(View.GONE);
        binding.tvSelectAll.setOnClickListener(this);
        binding.rvSeat.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Only the first seat starts selected; every other seat is cleared.
        for (int i = 0; i < seatList.size(); i++) {
            seatList.get(i).select = i == 0;
        }
        seatAdapter = new SeatAdapter(seatList);
        binding.rvSeat.setAdapter(seatAdapter);
        seatAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object view2 = adapter.getItem(position);
            if (view2 instanceof VoiceRoomSeat) {
                resetState();
                ((VoiceRoomSeat) view2).select = !((VoiceRoomSeat) view2).select;
                // The payload refreshes just the index label and tick through convertPayloads
                // instead of rebinding the whole cell.
                adapter.notifyItemChanged(position, SeatAdapter.selectPayload);
            }
        });
    }

    /**
     * 设置是否全选
     *
     * @param selectAll
     */
    public final void setSelectAll(boolean selectAll) {
        // Marks every seat selected or cleared. The label then shows the opposite action: "取消"
        // while all are selected, "全麦" otherwise.
        if (seatAdapter == null) return;
        if (selectAll) {
            binding.tvSelectAll.setText("取消");
        } else {
            binding.tvSelectAll.setText("全麦");
        }
        List<VoiceRoomSeat> list = seatAdapter.getData();
        if (list == null) return;
        for (VoiceRoomSeat voiceRoomSeat : list) {
            voiceRoomSeat.select = selectAll;
        }
        seatAdapter.notifyDataSetChanged();
    }

    /**
     * Outer pager with one page per tab. Each page holds its own GiftPageAdapter and, when the tab
     * needs more than one grid page, a dot indicator.
     */
    public static class GiftTabPagerAdapter extends androidx.viewpager.widget.PagerAdapter implements BaseQuickAdapter.OnItemClickListener {

        public List<GiftTabListBean> tabs;
        public SparseArray<View> views;
        public GiftDialogBinding binding;
        public String roomType;
        public boolean isVideo;
        public long roomId;
        public long ownerId;

        public GiftTabPagerAdapter(GiftDialogBinding binding, List<GiftTabListBean> tabs, String roomType, boolean isVideo, long roomId, long ownerId) {
            this.tabs = tabs;
            this.binding = binding;
            this.roomType = roomType;
            this.isVideo = isVideo;
            this.roomId = roomId;
            this.ownerId = ownerId;
            views = new SparseArray<>();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view == null) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_gift, container, false);
                ViewPager viewPager = view.findViewById(R.id.pager);
                MagicIndicator indicator = view.findViewById(R.id.indicator);
                GiftTabListBean tab = tabs.get(position);
                // A null tab or an empty list gets one placeholder gift with id 0. This makes the
                // tab one page long, and GiftPageAdapter then shows the empty view for it.
                if (tab == null) tab = new GiftTabListBean();
                if (tab.gift_list == null) tab.gift_list = new ArrayList<>();
                if (tab.gift_list.isEmpty()) tab.gift_list.add(new GiftBean());
                // For example, 20 gifts give 3 grid pages and a visible indicator, while 8 gifts
                // give 1 page and a hidden one.
                int gridNum = countPages(tab.gift_list.size());
                if (gridNum > 1) {
                    TabIndicatorHelper.setupIndicator(container.getContext(), indicator, viewPager, gridNum, R.color.color_33, R.color.dialogTextColor2);
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.GONE);
                }
                viewPager.setAdapter(new GiftPageAdapter(binding, tab, roomType, isVideo, roomId, ownerId));
            }
            // The page view fills the outer pager.
            container.addView(view, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    }

    /**
     * Inner pager for one tab. Each page shows a slice of pageSize gifts in a four-column grid,
     * and a tap on a gift marks it selected and shows its banner.
     */
    public static class GiftPageAdapter extends androidx.viewpager.widget.PagerAdapter implements BaseQuickAdapter.OnItemClickListener {

        public GiftTabListBean tab;
        public SparseArray<View> views;
        public GiftDialogBinding binding;
        /**
         * One selector per tab. It clears the highlight on whichever grid page of this tab it
         * highlighted last.
         */
        public GiftSelector selector;
        public String roomType;
        public boolean isVideo;
        public long roomId;
        public long ownerId;

        public GiftPageAdapter(GiftDialogBinding binding, GiftTabListBean tab, String roomType, boolean isVideo, long roomId, long ownerId) {
            this.binding = binding;
            this.tab = tab;
            views = new SparseArray<>();
            selector = new GiftSelector();
            this.roomType = roomType;
            this.isVideo = isVideo;
            this.roomId = roomId;
            this.ownerId = ownerId;
        }

        @Override
        public int getCount() {
            // The list is never empty here, because the outer adapter adds a placeholder first, so
            // there is at least one page.
            return GiftDialog.countPages(tab.gift_list.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view == null) {
                // Page p covers indexes 8p up to 8p + 8, cut at the list end. For example, 20
                // gifts on page 2 give indexes 16 to 19.
                int endIndex = GiftDialog.pageSize * position + GiftDialog.pageSize;
                if (endIndex > tab.gift_list.size()) {
                    endIndex = tab.gift_list.size();
                }
                List<GiftBean> gifts = tab.gift_list.subList(GiftDialog.pageSize * position, endIndex);
                // A slice that holds only placeholder gifts (id zero or below) becomes an empty
                // list, so the empty-backpack view shows instead of blank cells.
                boolean isEmpty = true;
                for (GiftBean bean : gifts) {
                    if (bean.id > 0) {
                        isEmpty = false;
                        break;
                    }
                }
                if (isEmpty) {
                    gifts = new ArrayList<>();
                }
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_gift_tab, container, false);
                RecyclerView recyclerView = view.findViewById(R.id.view_gift);
                GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(), 4);
                recyclerView.setLayoutManager(layoutManager);
                // The adapter starts with the shared selection, so a page built after a pick still
                // highlights that gift.
                GiftAdapter giftAdapter = new GiftAdapter(gifts, GiftDialog.selectedGift);
                if (gifts.size() == 0) {
                    EmptyView2 emptyView = new EmptyStateView(container.getContext(), "背包中暂无礼物", R.drawable.ic_anchor_default);
                    emptyView.build();
                    giftAdapter.setEmptyView(emptyView.getView());
                }
                recyclerView.setAdapter(giftAdapter);
                giftAdapter.setOnItemClickListener(this);
                // Cached by position, so a page that is recreated reuses its built view and
                // adapter.
                views.put(position, view);
            }
            container.addView(view, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Clears a gift's new flag on the server, then selects the gift, reports the pick and
         * shows its banner. A second tap on the selected gift skips everything except the flag
         * request.
         */
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tmp = adapter.getItem(position);
            if (!(tmp instanceof GiftBean)) return;
            GiftBean gift = (GiftBean) tmp;
            // The flag request runs before the same-gift check. If it fails, the flag and badge
            // stay as they are.
            if (gift.new_gift_flag) {
                // 调用点击接口
                GiftRepository.clickGift(view.getContext(), gift.id, tab.tab_type, roomType, ownerId, new ApiCallback<GiftClickResultBean>() {
                    @Override
                    public void onSuccess(GiftClickResultBean data) {
                        gift.new_gift_flag = false;
                        adapter.notifyItemChanged(position);
                        if (data == null) return;
                        // The server reports whether the tab still has new gifts. The badge goes
                        // only when none remain, found through the index set in setGiftTabs.
                        tab.new_gift_flag = data.tab_new_gift_flag;
                        if (!tab.new_gift_flag) {
                            TabIndicatorHelper.removeBadge(binding.tabIndicator, tab.index);
                        }
                        // Sends the total new-gift state on the default EventBus for other screens
                        // to read.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new GiftNewFlagEvent(data.total_new_gift_flag));
                    }
                });
            }
            if (selector.isSelectedGift(gift)) return;
            ParamsBuilder builder = ParamsBuilder.create();
            builder.put("gift_id", gift.id);
            // Sex 0 is sent as "2" and any other value as "1".
            builder.put("sex", UserSession.getSex() == 0 ? "2" : "1");
            String params = builder.build().toString();
            if (TextUtils.equals(roomType, "AUDIO_VIDEO")) {
                EventTracker.trackEvent(view.getContext(), -3041L, isVideo ? 9 : 11, params);
            } else if (roomId > 0) {
                EventTracker.trackEvent(view.getContext(), -168L, 5, params);
            } else {
                EventTracker.trackEvent(view.getContext(), -123L, 5, params);
            }
            // Picking another gift hides the series bar.
            binding.layoutSeries.setVisibility(View.GONE);
            selector.selectGift(gift, (GiftAdapter) adapter);
            // 停止礼物展示动画
            try {
                // Stops the previous gift's banner animation. Any exception is only printed.
                binding.ivBanner.stopAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 礼物展示视图，当banner图片存在时展示，否则不显示
            if (!TextUtils.isEmpty(gift.banner_img)) {
                binding.ivBanner.setVisibility(View.VISIBLE);
                binding.ivBanner.loadImage(gift.banner_img, R.drawable.ic_gift_home);
                binding.ivBanner.setOnClickListener(v -> DeepLinkHandler.handleUri(gift.banner_url, null));
            } else {
                binding.ivBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tracks which GiftAdapter currently shows the shared selection, so a new pick clears the old
     * highlight before it sets the new one.
     */
    public static class GiftSelector {
        public GiftAdapter adapter;

        public boolean isSelectedGift(GiftBean gift) {
            // Identity check, so an equal but separate bean does not count as selected.
            return selectedGift == gift;
        }

        public void selectGift(GiftBean bean, GiftAdapter adapter) {
            selectedGift = bean;
            // Clears the previous adapter's highlight before it sets the new one. When the same
            // adapter is used, both steps apply to it in turn.
            if (this.adapter != null) {
                this.adapter.setSelectedGift(null);
                this.adapter.notifyDataSetChanged();
            }
            this.adapter = adapter;
            if (adapter != null) {
                adapter.setSelectedGift(selectedGift);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Grid adapter for one page of gifts. It shows price or backpack stock, the lock and new-gift
     * marks, an optional tag icon and a selection border.
     */
    public static class GiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

        /**
         * The gift drawn with the selected border, compared by identity. GiftSelector changes it.
         */
        public GiftBean selectedGift;

        public GiftAdapter(List<GiftBean> tabs, GiftBean selected) {
            super(R.layout.item_gift, tabs);
            this.selectedGift = selected;
        }

        public void setSelectedGift(GiftBean gift) {
            this.selectedGift = gift;
        }

        @Override
        public void convert(BaseViewHolder helper, GiftBean item) {
            ConstraintLayout view = helper.getView(R.id.gift_item_layout);
            // Placeholder gifts (id zero or below) are made INVISIBLE rather than GONE, so they
            // still keep their cell in the grid.
            if (item.id > 0) {
                view.setVisibility(View.VISIBLE);
                NetImageView gift_gif = helper.getView(R.id.image);
                TextView name = helper.getView(R.id.tv_name);
                ImageView icon = helper.getView(R.id.iv_price);
                TextView price = helper.getView(R.id.tv_price);
                TextView backPackSum = helper.getView(R.id.tv_num);
                NetImageView giftTagIcon = helper.getView(R.id.iv_tag);

                // A backpack gift shows its stock, such as "x3", in place of the price.
                if (item.back_pack_id > 0) {
                    price.setVisibility(View.GONE);
                    backPackSum.setText("x" + item.gift_num);
                    backPackSum.setVisibility(View.VISIBLE);
                } else {
                    price.setVisibility(View.VISIBLE);
                    backPackSum.setVisibility(View.GONE);
                }

                name.setText(item.name);
                // Locked gifts show a lock icon with 2dp of padding to the left of the name. Other
                // gifts clear the icon, since cells are reused.
                if (item.lock) {
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock, 0, 0, 0);
                    name.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 2f));
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                if (item.new_gift_flag) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                price.setText(item.price + "钻石");

                gift_gif.loadImage(item.icon, R.drawable.default_gift_holder);
                if (TextUtils.isEmpty(item.tag_icon)) {
                    giftTagIcon.setVisibility(View.GONE);
                } else {
                    giftTagIcon.setVisibility(View.VISIBLE);
                    giftTagIcon.load(item.tag_icon);
                }

                // The border appears only when this exact object is the selected one.
                view.setBackgroundResource(selectedGift == item ? R.drawable.shape_stroke_solid_ffa5_radius_5 : R.drawable.shape_solid_fff2_radius_7);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the series bar and fills its progress over the countdown seconds. When time runs out
     * or the bar is hidden, resetState ends the series. An empty id ends the series at once.
     */
    public final void startCountDown(String seriesSendId, int countDown) {
        if (TextUtils.isEmpty(seriesSendId)) {
            resetState();
            return;
        }

        binding.layoutSeries.setVisibility(View.VISIBLE);
        EventTracker.trackView(context, -2115L, 13);
        // Taps on the bar go through onClick, where only the ids listed there act.
        binding.layoutSeries.setOnClickListener(this::onClick);
        // A missing countdown of zero or below falls back to 30 seconds.
        if (countDown <= 0) {
            countDown = 30;
        }
        binding.progressSeries.setLineCount(countDown);
        binding.progressSeries.setMax(countDown);
        binding.progressSeries.setProgress(0f);

        // Any earlier timer is stopped, so two timers never drive the bar at once.
        if (countDownAnimator != null) {
            countDownAnimator.pause();
            countDownAnimator.cancel();
        }
        float maxValue = countDown;
        // The value is the elapsed seconds and runs from 0.3 up to countDown over countDown × 1000
        // ms. For example, 30 seconds gives 30000 ms, reaching 15 at the halfway point.
        countDownAnimator = ValueAnimator.ofFloat(0.3f, maxValue);
        countDownAnimator.setDuration(countDown * 1000);
        countDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // If the bar was hidden elsewhere, for example by picking another gift or count,
                // the series ends on the next frame.
                if (binding.layoutSeries.getVisibility() != View.VISIBLE) {
                    resetState();
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                if (value >= maxValue) {
                    resetState();
                } else {
                    // The progress update is posted to the bar's queue, and it checks visibility
                    // again in case the series ended in the meantime.
                    binding.progressSeries.post(new Runnable() {
                        @Override
                        public void run() {
                            if (binding.layoutSeries.getVisibility() != View.VISIBLE) {
                                resetState();
                                return;
                            }
                            binding.progressSeries.setProgress(value);
                        }
                    });
                }
            }
        });
        countDownAnimator.start();
    }

    /**
     * Fills the horizontal count row from the server list and highlights the value equal to
     * giftCount. A tap sets giftCount to that value, hides the series bar and clears the
     * custom-count mark.
     */
    public final void setCountList(List<Integer> countList) {
        if (countList == null) return;
        this.countList.clear();
        this.countList.addAll(countList);
        binding.rvCount.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the server list itself, not the local copy in this.countList.
        countAdapter = new CountAdapter(countList, giftCount);
        binding.rvCount.setAdapter(countAdapter);
        countAdapter.setOnItemClickListener((adapter, view, position) -> {
            binding.layoutSeries.setVisibility(View.GONE);
            giftCount = (int) adapter.getItem(position);
            countAdapter.setSelectedValue(giftCount);
            // A full refresh moves the highlight to the cell that now equals selectedValue.
            adapter.notifyDataSetChanged();
            binding.tvCustomCount.setSelected(false);
        });
    }

    public CountAdapter countAdapter;

    /**
     * Horizontal seat picker. Each cell shows the avatar, a label from the seat index and a tick
     * when the seat is selected.
     */
    public static class SeatAdapter extends BaseQuickAdapter<VoiceRoomSeat, BaseViewHolder> {
        public static String selectPayload = "NOTIFY_SELECT";

        public SeatAdapter(List<VoiceRoomSeat> data) {
            super(R.layout.item_seat_select, data);
        }

        @Override
        public void convertPayloads(BaseViewHolder helper, VoiceRoomSeat item, List<Object> payloads) {
            super.convertPayloads(helper, item, payloads);
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    if (payload.equals(selectPayload)) {
                        TextView mTextView = helper.getView(R.id.tv_seat_index);
                        updateSelectState(mTextView, helper, item);
                    }
                }
            }
        }

        public final String getIndexLabel(int index) {
            // Index 0 is labelled as host, positive indexes show their number and negative ones
            // show nothing.
            if (index == 0) {
                return "主持";
            }
            return index > 0 ? String.valueOf(index) : "";
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(BaseViewHolder helper, VoiceRoomSeat item) {
            NetImageView avatarIV = helper.getView(R.id.iv_seat_avatar);
            if (item.getUser() != null) {
                avatarIV.load(item.getUser().avatar, R.drawable.default_avatar_placehold);
            }
            TextView mTextView = helper.getView(R.id.tv_seat_index);
            mTextView.setText(getIndexLabel(item.getIndex()));
            // The first cell's label is wider (27dp against 12dp) to fit the host text.
            if (helper.getAdapterPosition() == 0) {
                mTextView.setWidth(DensityUtil.dp2px(mContext, 27f));
            } else {
                mTextView.setWidth(DensityUtil.dp2px(mContext, 12f));
            }

            updateSelectState(mTextView, helper, item);
        }

        public final void updateSelectState(TextView mTextView, BaseViewHolder helper, VoiceRoomSeat item) {
            if (item.select) {
                helper.setVisible(R.id.iv_select, true);
                mTextView.setBackgroundResource(R.drawable.shape_solid_7460_bottom_radius_7);
            } else {
                // Deselected seats have their tick set to GONE, not just hidden.
                helper.setGone(R.id.iv_select, false);
                mTextView.setBackgroundResource(R.drawable.shape_solid_fff2_bottom_radius_7);
            }
        }
    }

    /**
     * Horizontal row of preset counts. The cell equal to selectedValue is highlighted.
     */
    public static class CountAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public static String selectPayload = "NOTIFY_SELECT";
        public int selectedValue;

        public CountAdapter(List<Integer> counts, int selected) {
            super(R.layout.item_gift_give, counts);
            this.selectedValue = selected;
        }

        @Override
        public void convertPayloads(BaseViewHolder helper, Integer item, List<Object> payloads) {
            super.convertPayloads(helper, item, payloads);
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    if (payload.equals(selectPayload)) {
                        TextView count = helper.getView(R.id.tv_num);
                        count.setSelected(false);
                    }
                }
            }
        }

        public void setSelectedValue(int selectedValue) {
            this.selectedValue = selectedValue;
        }

        @Override
        public void convert(BaseViewHolder helper, Integer item) {
            TextView count = helper.getView(R.id.tv_num);
            count.setText("" + item);
            // The Integer is unboxed for the comparison, so the check is by value.
            count.setSelected(selectedValue == item);
        }
    }

    /**
     * Downloads SVGA animations one at a time, from giftIndex onward, for gifts marked for
     * preload, skipping those already cached. Each finished, failed or skipped gift moves the
     * cursor and calls this method again. The chain ends when get throws past the list end and the
     * exception is caught.
     */
    public final void preloadGiftAnimation(SVGAParser parser, List<GiftBean> gifts) {
        try {
            GiftBean giftBean = gifts.get(giftIndex);
            // Only gifts that are marked pre_load_ani, of SVGA type and with a non-empty URL are
            // fetched; all others are skipped.
            if (giftBean.pre_load_ani && TextUtils.equals(giftBean.ani_type, "SVGA") && !TextUtils.isEmpty(giftBean.ani_url)) {
                String key = SVGACache.INSTANCE.buildCacheKey(giftBean.ani_url);
                // A cached animation is skipped without a download.
                if (!SVGACache.INSTANCE.isCached(key)) {
                    parser.parse(new URL(giftBean.ani_url), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            giftIndex += 1;
                            preloadGiftAnimation(parser, gifts);
                        }

                        @Override
                        public void onError() {
                            // A failed download still moves on, so one bad URL does not stop the
                            // rest.
                            giftIndex += 1;
                            preloadGiftAnimation(parser, gifts);
                        }
                    });
                } else {
                    giftIndex += 1;
                    preloadGiftAnimation(parser, gifts);
                }
            } else {
                giftIndex += 1;
                preloadGiftAnimation(parser, gifts);
            }
        } catch (Exception e) {
            // This catch also ends the chain normally, since reading past the end of the list
            // throws here.
            e.printStackTrace();
        }
    }

    /**
     * 设置选中的群成员
     *
     * @param groupMemberSelectListBean
     */
    public void setSelectedMembers(GroupMemberSelectListBean groupMemberSelectListBean) {
        // Applies the picker's result: it stores it, rebuilds selectedUids from women then men,
        // and shows up to four avatars with a summary name.
        this.selectedMembers = groupMemberSelectListBean;
        // Despite its name, this list holds both women and men, women first.
        List<GroupMemberBean> women_members = new ArrayList<>();
        if (groupMemberSelectListBean.getWomen_members() != null) {
            women_members.addAll(groupMemberSelectListBean.getWomen_members());
        }
        if (groupMemberSelectListBean.getMen_members() != null) {
            women_members.addAll(groupMemberSelectListBean.getMen_members());
        }

        binding.ivAvatar1.setVisibility(View.GONE);
        binding.ivAvatar2.setVisibility(View.GONE);
        binding.ivAvatar3.setVisibility(View.GONE);
        binding.ivAvatar4.setVisibility(View.GONE);
        binding.tvTargetNick.setVisibility(View.GONE);
        // The uids are rebuilt from scratch, so members removed in the picker are dropped.
        selectedUids.clear();
        String nick = "";
        // Every member's uid is added, but only the first four get an avatar slot, and the first
        // member's nickname names the group.
        for (int i = 0; i < women_members.size(); i++) {
            GroupMemberBean bean = women_members.get(i);
            selectedUids.add(bean.getUid());
            if (i == 0) {
                nick = bean.getNick();
                binding.ivAvatar1.setVisibility(View.VISIBLE);
                binding.ivAvatar1.loadImage(bean.getAvatar(), R.drawable.default_avatar_placehold);
            } else if (i == 1) {
                binding.ivAvatar2.setVisibility(View.VISIBLE);
                binding.ivAvatar2.loadImage(bean.getAvatar(), R.drawable.default_avatar_placehold);
            } else if (i == 2) {
                binding.ivAvatar3.setVisibility(View.VISIBLE);
                binding.ivAvatar3.loadImage(bean.getAvatar(), R.drawable.default_avatar_placehold);
            } else if (i == 3) {
                binding.ivAvatar4.setVisibility(View.VISIBLE);
                binding.ivAvatar4.loadImage(bean.getAvatar(), R.drawable.default_avatar_placehold);
            }
        }
        // More than one member reads as the first nickname plus a count; for example, three
        // members give "Ann等3人". An empty choice shows an empty label.
        binding.tvTargetNick.setText(women_members.size() > 1 ? nick + "等" + women_members.size() + "人" : nick);
        binding.tvTargetNick.setVisibility(View.VISIBLE);
        binding.tvSelectTarget.setText("重新选择");
    }
}
