/*
 * Runs a chat room screen: it reads the room ids from the fragment arguments, builds the message
 * listener, input view and input bar once the view exists, and registers the listener with
 * ChatRoomRegistry until onDestroy. Each incoming message goes through the listener's
 * onReceiveMessage, which drops notifications and messages hidden from the current user, sends
 * filter commands to onReceiveFilterMsg, lets handleAttachment play gift and entrance effects and
 * decide whether to hide the message, and passes the rest to the input view and EventBus. Text, @,
 * image and emoticon sends are gated by checkSendLimit and followed by decrementSendLimit, which
 * both read and change the shared roomInfo. setRoomInfo may arrive before the view exists; it
 * stores the bean and onViewCreated applies it again.
 */
package app.chatroom.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.common.bean.EmoticonBean;
import cn.lannenia.common.bean.HighLightTextBean;
import cn.lannenia.common.bean.IncomeBG;
import cn.lannenia.common.bean.SVGADialogBean;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.ChatRoomBaseAttachment;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.custom.command.ChatRoomEnterAttachment;
import cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment;
import cn.lannenia.im.custom.command.ChatRoomTopMsgAttachment;
import cn.lannenia.im.custom.command.GiftChatRoomAttachment;
import cn.lannenia.im.custom.command.VoiceRoomInviteAttachment;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.RedPackageBean;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.bean.func.SendMsgLimit;
import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.maybe.message.chatroom.ChatRoomActivity;
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.core.base.ui.BaseFragment;
import app.core.base.widget.banner.loader.BannerItemFactory;
import app.core.common.ChatConfig;
import app.core.common.ChatRoomCallback;
import app.core.common.ColorParser;
import app.core.common.DataCallback;
import app.core.common.DensityUtil;
import app.core.common.MediaPicker;
import app.core.common.ParamsBuilder;
import app.core.common.PermissionUtil;
import common.PrefsStore;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.permission.PermissionCallback;
import app.core.common.stat.EventTracker;
import app.core.common.toast.ToastUtil;
import app.core.common.util.RandomUtil;
import app.core.im.ChatRoomRegistry;
import app.core.chat.CommandFilter;
import app.core.chat.MessageFactory;
import app.core.chat.event.ChatMessageEvent;
import app.core.chat.event.RoomJoinEvent;
import app.chat.input.ChatActionProvider;
import app.chat.input.ChatInputBar;
import app.core.chat.input.ChatMessageInput;
import app.chat.input.ChatRoomListener;
import app.core.chat.input.RetryCallback;
import app.core.chat.input.callback.ChatPanelCallback;
import app.core.chat.model.AtMentions;
import app.chat.user.AtUserInfo;
import app.core.chat.model.ChatMessage;
import app.module.im.session.ConversationItem;
import app.core.chat.model.RoomParams;
import app.chat.panel.model.PanelData;
import app.core.chat.service.session.report.StatReporter;
import app.account.UserSession;
import app.ui.binding.BannerBinding;
import app.core.main.databinding.VoiceRoomMenuBinding;
import app.chat.guide.GiftDialog;
import app.core.main.dialog.GiftQueueDialog;
import app.core.main.dialog.RedPacketDialog;
import app.core.main.dialog.RedPacketOpenDialog;
import app.core.main.dialog.TopMsgDialog;
import app.core.main.limit.FrequencyLimiter;
import app.ui.util.MsgLimitChecker;
import app.core.chat.session.voiceroom.RoomUserActionPresenter;
import app.core.chat.session.voiceroom.VoiceRoomManager;
import app.core.main.message.voiceroom.state.VoiceRoomState;
import app.core.main.redpacket.RedPacketHelper;
import deeplink.DeepLinkHandler;
import deeplink.RouterUtils;
import ext.kit.anim.SvgaPlayer;
import app.core.common.json.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves two callback roles: the panel callbacks, most of which are left empty here, and the chat
 * room callbacks that drive red packets, input actions, send limits and filter commands.
 */
public class ChatRoomFragment extends BaseFragment implements ChatPanelCallback, ChatRoomCallback {
    public AppCompatActivity activity;
    public ChatRoomPresenter presenter;
    public ChatRoomBean roomInfo;
    public RedPacketHelper redPacketHelper;
    /**
     * Both ids come from the arguments "room_id" and "im_room_id" and are 0 when absent; imRoomId,
     * as a string, names the session for built messages and the listener, while roomId goes to
     * presenter events, red packets, gifts and EventBus posts.
     */
    public long imRoomId, roomId;
    public ChatMessageInput inputView;
    public ChatInputBar inputBar;
    public ChatRoomListener messageAdapter;
    public BannerBinding adBinding;
    public ViewGroup adContainer;
    public SvgaPlayer svgaPlayer;

    /**
     * Entrance banner views, bound in initViews; incomeBackground carries the gradient or default
     * drawable and incomeLayout is the animated container whose visibility marks a banner as busy.
     */
    public ConstraintLayout incomeLayout, incomeBackground;
    public NetImageView incomeAvatar, incomeStartImage, incomeEndImage;
    public TextView incomeText;
    /**
     * Waiting entrance messages, created lazily in showNextIncome; only one banner shows at a time
     * and the rest stay here in arrival order.
     */
    public LinkedList<ChatMessage> incomeMessageQueue;
    /**
     * Set true in onCreate and cleared the first time showIncomeAnimation gets past its checks, so
     * the local entrance message is injected at most once per creation, even if setRoomInfo runs
     * many times.
     */
    public boolean pendingIncomeAnimation;

    public TopMsgDialog topMsgView;
    public GiftQueueDialog giftDialogLeft, giftDialogRight;
    /**
     * Queue of gift series: each inner list holds messages that share the series_send_id of its
     * first element, or a single message when the gift has no series id, and the two popup dialogs
     * take whole inner lists from its head.
     */
    public LinkedList<LinkedList<ConversationItem>> giftQueues;
    /**
     * Lets setRoomInfo store the bean without touching views before onViewCreated; onViewCreated
     * sets it before calling setRoomInfo so the stored bean is applied.
     */
    public boolean viewCreated = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room;
    }

    /**
     * The panel state, sent-message, more-action and attachment-click callbacks below take no
     * action in this fragment, and getPanelData supplies no panel data.
     */
    @Override
    public void onPanelChanged(int type) {

    }

    @Override
    public void onPanelClosed() {

    }

    @Override
    public void onMessageSent(IMMessage imMessage) {

    }

    @Override
    public void onShowMoreAction() {

    }

    @Override
    public void onAttachmentClick(ConversationItem message, IAttachmentBean attachment) {

    }

    @Override
    public PanelData getPanelData() {
        return null;
    }

    /**
     * Casts the host to AppCompatActivity, so a host of any other activity type fails here with a
     * ClassCastException; the ids must be read before onViewCreated builds anything that uses
     * imRoomId.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity =  (AppCompatActivity) getActivity();
        readArguments();
        // 初始化心动
        pendingIncomeAnimation = true;
    }

    /**
     * 播放心动动画
     */
    public final void showIncomeAnimation() {
        // Needs room info loaded with show_income_animation, the pending flag, and a listener,
        // which only exists after initViews; setRoomInfo calls this last, so it fires once both
        // view and room info are ready. The flag clears before the content check, so when the user
        // has neither an animation url nor a background nothing is shown and no retry happens.
        if (roomInfo != null && roomInfo.show_income_animation && pendingIncomeAnimation && messageAdapter != null) {
            pendingIncomeAnimation = false;
            ChatRoomEnterAttachment enterAttachment = null;
            String incomeAniUrl = UserSession.getIncomeAnimation();
            if (!TextUtils.isEmpty(incomeAniUrl)) {
                enterAttachment = new ChatRoomEnterAttachment();
                enterAttachment.income_ani_url = incomeAniUrl;
            }
            IncomeBG incomeBG = UserSession.getIncomeBg();
            if (incomeBG != null) {
                if (enterAttachment == null) {
                    enterAttachment = new ChatRoomEnterAttachment();
                }
                enterAttachment.income_bg = incomeBG;
            }
            // 不存在，不添加
            if (enterAttachment == null) {
                return;
            }
            // The entrance message goes through the listener's own onReceiveMessage, so it follows
            // the same path as a remote one: handleAttachment sees the ChatRoomEnterAttachment,
            // calls showIncomeEnter and keeps it out of the message list.
            ChatMessage enterMessage = MessageFactory.createCustomMessage(String.valueOf(imRoomId) , "",
                    enterAttachment, false, buildRoomParams(), null);
            messageAdapter.onReceiveMessage(enterMessage);
        }
    }

    /**
     * Every view-side object is null-checked because onViewCreated may never have run; svgaPlayer
     * is nulled after release so a later gift or entrance builds a new player instead of reusing a
     * released one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatRoomRegistry.unregister(mContext, messageAdapter);
        if (inputView != null) {
            inputView.release();
        }
        if (inputBar != null) {
            inputBar.onDetach();
        }
        if (svgaPlayer != null) {
            svgaPlayer.release();
            svgaPlayer = null;
        }
        if (topMsgView != null) {
            topMsgView.dismiss();
        }
        if (giftDialogLeft != null) {
            giftDialogLeft.dismiss();
        }
        if (giftDialogRight != null) {
            giftDialogRight.dismiss();
        }
        if (giftQueues != null) {
            giftQueues.clear();
        }
    }

    /**
     * Sends OUT_PAGE to match the IN_PAGE sent from initViews; presenter is created in
     * onViewCreated, so this relies on the view having been created first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.sendRoomEvent(roomId, "OUT_PAGE");
        StatReporter.stop();
    }

    /**
     * Only successful results are handled; request code 100 matches the gallery pick started in
     * onAction and 200 matches the camera capture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            if (data != null) {
                // The picked paths are taken from the result intent and handed to MediaPicker for
                // compression; a null compressed file is skipped, and a cancel sends nothing.
                List<String> photos = f.w.a.a.a(data);
                MediaPicker.compressImages(activity, photos, new DataCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        if (file == null) {
                            return;
                        }
                        ChatMessage imMessage = MessageFactory.createImageMessage(String.valueOf(imRoomId), file,
                                true, buildRoomParams(), null);
                        // Adds the image as an outgoing message, announces it on EventBus with
                        // roomId, then lowers the local quota; the quota was checked in onAction
                        // before the picker opened, so check and decrement bracket the whole pick.
                        inputView.addMessage(imMessage, true);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ChatMessageEvent(imMessage, roomId));
                        decrementSendLimit();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } else if (requestCode == 200) {
            // The camera result carries no path in the intent, so the path saved under
            // "take_photo" in PrefsStore is read instead; an empty value ends the flow with no
            // message.
            String picPath = PrefsStore.getString("take_photo");
            if (TextUtils.isEmpty(picPath)) {
                return;
            }
            MediaPicker.compressImage(activity, new File(picPath), new DataCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    if (file == null) {
                        return;
                    }
                    ChatMessage imMessage = MessageFactory.createImageMessage(String.valueOf(imRoomId), file,
                            true, buildRoomParams(), null);
                    inputView.addMessage(imMessage, true);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ChatMessageEvent(imMessage, roomId));
                    decrementSendLimit();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Only ChatMessage instances with a CommandAttachment whose data is a
     * ChatRoomRedPackageAttachment are handled; anything else is ignored without feedback. The
     * helper is created lazily and reused by the later red packet calls.
     */
    @Override
    public void onOpenRedPackage(AtUserInfo userInfo) {
        if (!(userInfo instanceof ChatMessage)) {
            return;
        }
        // 查询红包信息
        final ChatMessage message = (ChatMessage) userInfo;
        if (redPacketHelper == null) {
            redPacketHelper = new RedPacketHelper(this);
        }
        MsgAttachment attr = message.getAttachment();
        if (attr instanceof CommandAttachment) {
            IAttachmentBean data = ((CommandAttachment) attr).getData();
            if (data instanceof ChatRoomRedPackageAttachment) {
                final ChatRoomRedPackageAttachment redPackageAttr = (ChatRoomRedPackageAttachment) data;
                redPacketHelper.queryRedPacket(mContext, redPackageAttr.getGroupId(), 0, redPackageAttr.getRedPackageId(), new ApiCallback<RedPackageBean>() {
                    @Override
                    public void onSuccess(RedPackageBean packageBean) {
                        super.onSuccess(packageBean);
                        // The message's opened state is updated before any dialog, so the list
                        // reflects the server state even if the user closes the dialog.
                        updateRedPacketStatus(packageBean, message);
                        // 可以领红包的时候
                        if (packageBean.canOpen()) {
                            // An openable packet shows the open dialog, whose confirm callback
                            // grabs it through openRedPacket; any other state goes straight to the
                            // detail page.
                            new RedPacketOpenDialog(mContext).show(packageBean, () -> {
                                openRedPacket(message, packageBean.getGroup_id(), packageBean.getRed_packet_id());
                                return null;
                            });
                        } else {
                            showRedPacketDetail(message, packageBean);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Prefers the server's error text and falls back to the fixed failure
                        // toast when the exception or its message is missing.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            ToastUtil.show(mContext, e.getMessage());
                        } else {
                            ToastUtil.show(mContext, "领取失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks the message as opened when the packet can no longer be opened and passes the status
     * text produced by getStatusStr(true); it does nothing until the input view exists.
     */
    public final void updateRedPacketStatus(RedPackageBean packageInfo, ChatMessage message) {
        if (packageInfo != null && message != null && inputView != null) {
            inputView.updateRedPacketState(message.getMessageId(), !packageInfo.canOpen(), packageInfo.getStatusStr(true));
        }
    }

    /**
     * The grab request is keyed by roomId and redPacketId. On success the message state is updated
     * first; a packet this user has opened goes to its detail url, otherwise showRedPacketDetail
     * decides whether a detail page applies.
     */
    public final void openRedPacket(final ChatMessage message, long groupId, long redPacketId) {
        if (redPacketHelper == null) {
            redPacketHelper = new RedPacketHelper(this);
        }
        redPacketHelper.grabRedPacket(mContext, roomId, 0, redPacketId, new ApiCallback<RedPackageBean>() {
            @Override
            public void onSuccess(RedPackageBean redPackageBean) {
                super.onSuccess(redPackageBean);
                updateRedPacketStatus(redPackageBean, message);
                // 已领取
                if (redPackageBean.hasOpen()) {
                    DeepLinkHandler.handleUri(redPackageBean.getDetail_url(), null);
                } else {
                    // 是否要查看红包详情
                    MsgAttachment attr = message.getAttachment();
                    if (attr instanceof CommandAttachment) {
                        IAttachmentBean bean = ((CommandAttachment) attr).getData();
                        if(bean instanceof ChatRoomRedPackageAttachment) {
                            showRedPacketDetail(message, redPackageBean);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.show(mContext, "领取失败");
            }
        });
    }

    /**
     * Opens the detail page only for a packet that can no longer be opened; exceptions thrown
     * while handling the url are printed instead of reaching the caller.
     */
    public final void showRedPacketDetail(final ChatMessage message, final RedPackageBean packageBean) {
        if (packageBean != null && !packageBean.canOpen() && message != null) {
            try {
                DeepLinkHandler.handleUri(packageBean.getDetail_url(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOpenLink(String link) {
        DeepLinkHandler.handleUri(link, null);
    }

    /**
     * Handles the input bar's action keys; empty and unknown actions are ignored.
     */
    @Override
    public void onAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "action_send_red_packet":
                EventTracker.trackClick(activity, -161L, 5, UserSession.getSexQuery());
                RedPacketDialog redPacketDialog = new RedPacketDialog(mContext);
                // The send listener converts the dialog's count and amount to int and sends
                // through the helper. The callback type is written with its full package because
                // the imported ChatRoomCallback interface has the same simple name.
                redPacketDialog.setOnSendListener((count, amount, remark) -> {
                    if (redPacketHelper == null) {
                        redPacketHelper = new RedPacketHelper(this);
                    }
                    redPacketHelper.sendRedPacket(mContext, roomId, 0L, remark, count.intValue(), amount.intValue(),
                            new app.chatroom.ui.ChatRoomCallback(this, redPacketDialog));
                    return null;
                });
                break;
            case "action_photo":
            case "action_image":
                // Image sending needs both the feature flag and a passing send limit check before
                // any picker opens; a blocked send returns here without touching the quota.
                if (!UserSession.isImageMsgEnabled()) {
                    ToastUtil.show(mContext, "该功能暂未开放");
                    return;
                }
                if (!checkSendLimit("")) {
                    return;
                }
                if (TextUtils.equals(action, "action_photo")) {
                    // 拍照需要相机权限
                    PermissionUtil.request(this, new PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            super.onResult(granted);
                            if (granted) {
                                MediaPicker.takePhoto(activity, 200);
                            }
                        }
                    }, new String[]{"android.permission.CAMERA"});
                } else {
                    MediaPicker.pickImages(this, 1, 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when MsgLimitChecker reports that the send_msg_limit quota blocks sending, or
     * when FrequencyLimiter finds the send too frequent for send_msg_frequency; the frequency
     * check is skipped when the quota already blocks. Without room info every send is allowed.
     */
    @Override
    public boolean checkSendLimit(String text) {
        if (roomInfo != null) {
            SendMsgLimit sendMsgLimit = roomInfo.send_msg_limit;
            if (sendMsgLimit != null && MsgLimitChecker.checkSendMsgLimit(activity, sendMsgLimit)) {
                return false;
            }
            return !FrequencyLimiter.instance().isTooFrequent(mContext, roomInfo.send_msg_frequency);
        }
        return true;
    }

    /**
     * Missing arguments leave both ids at 0.
     */
    public final void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getLong("room_id", 0);
            imRoomId = args.getLong("im_room_id", 0);
        }
    }

    /**
     * Receives the commands that CommandFilter diverts from the message list. A top message reuses
     * one lazily built TopMsgDialog for max_show_seconds and opens the user menu on tap; a refresh
     * command asks a ChatRoomActivity host to reload the room. Other command types are ignored,
     * and a failed cast is printed instead of thrown.
     */
    @Override
    public void onReceiveFilterMsg(ConversationItem msg) {
        if (msg == null) {
            return;
        }
        IAttachmentBean attachment = CommandAttachmentUtil.getCommand(msg);
        if (attachment == null) {
            return;
        }
        try {
            switch (attachment.getMsgType()) {
                case "CHAT_ROOM_TOP_MSG":
                    // 置顶信息
                    if (topMsgView == null) {
                        topMsgView = new TopMsgDialog(mContext);
                    }
                    topMsgView.show(rootView, (ChatMessage) msg,
                            ((ChatRoomTopMsgAttachment) attachment).max_show_seconds);
                    topMsgView.setListener((AtUserInfo info) -> showUserMenu(info));
                    break;
                case "CHAT_ROOM_REFRESH_MSG":
                    // 重新刷新数据
                    if (activity instanceof ChatRoomActivity) {
                        ((ChatRoomActivity)activity).loadRoomInfo(roomId, imRoomId);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: viewCreated must be true before setRoomInfo or the stored bean would be
     * skipped, and presenter must exist before initViews, which sends IN_PAGE through it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        presenter = new ChatRoomPresenter(activity, this);
        initViews(view);
        setRoomInfo(roomInfo);
    }

    /**
     * Views are looked up on rootView from BaseFragment rather than on the view argument.
     */
    public void initViews(View view) {
        adContainer = rootView.findViewById(R.id.ad_container);
        incomeLayout = rootView.findViewById(R.id.cl_income_layout);
        incomeBackground = rootView.findViewById(R.id.cl_root);
        incomeAvatar = rootView.findViewById(R.id.iv_avatar);
        incomeStartImage = rootView.findViewById(R.id.iv_left);
        incomeEndImage = rootView.findViewById(R.id.iv_right);
        incomeText = rootView.findViewById(R.id.tv_income);

        // A listener left from an earlier view is unregistered first so the registry never
        // delivers to two listeners for this fragment.
        if (messageAdapter != null) {
            ChatRoomRegistry.unregister(mContext, messageAdapter);
        }
        messageAdapter = new ChatRoomListener(String.valueOf(imRoomId), this) {
            @Override
            public void onReceiveMessage(ConversationItem msg) {
                super.onReceiveMessage(msg);
                // 判断消息类型是否是通知
                if (msg.getMessageType() == MsgTypeEnum.notification.getValue()) {
                    return;
                }
                CommandAttachment commandAttachment = CommandAttachmentUtil.getCommandAttachment(msg);
                IAttachmentBean command = CommandAttachmentUtil.getCommand(commandAttachment);
                // 过滤一些只对特定人可见的消息
                if (command instanceof ChatRoomBaseAttachment) {
                    List<Long> uids = ((ChatRoomBaseAttachment)command).visible_uids;
                    if (uids != null && uids.size() > 0 && !uids.contains(UserSession.getUid())) {
                        return;
                    }
                }
                // 从接口进入的消息筛选
                if (CommandFilter.isFilterCommand(mContext, commandAttachment)) {
                    ChatRoomFragment.this.onReceiveFilterMsg(msg);
                    return;
                }
                // 处理附件
                if (handleAttachment(msg, command)) {
                    return;
                }
                boolean sent = false;
                // 是否是自己发消息
                if (msg.getUid() == UserSession.getUid()) {
                    sent = true;
                    // 修改消息的direct
                    ChatMessage chatMessage = (ChatMessage) msg;
                    chatMessage.setDirect(MsgDirectionEnum.Out.getValue());
                }
                if (inputView != null) {
                    inputView.receiveMessage(msg, sent);
                }
                // 通知新消息
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChatMessageEvent(msg, roomId));
            }

            @Override
            public void onAtUser(AtUserInfo info) {
                if (inputBar != null) {
                    inputBar.showAtMembers(info);
                }
            }

            @Override
            public void onClickAvatar(AtUserInfo userInfo) {
                super.onClickAvatar(userInfo);
                if (userInfo == null) {
                    return;
                }
                EventTracker.trackClick(activity, -162L, 5, UserSession.getSexQuery());
                showUserMenu(userInfo);
            }

            @Override
            public void sendTextMessage(String text, boolean pushTop) {
                super.sendTextMessage(text, pushTop);
                if(!ChatRoomFragment.this.checkSendLimit(text)) {
                    return;
                }
                if (pushTop) {
                    if (UserSession.checkDiamondEnough(activity, "钻石余额不足，无法发送置顶消息")){
                        presenter.sendChatMessage(activity, roomId, text);
                    }
                    return;
                }
                ChatMessage msg = MessageFactory.createTextMessage(String.valueOf(imRoomId), text, true,
                        buildRoomParams(), null);
                if (inputView != null) {
                    inputView.addMessage(msg, true);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChatMessageEvent(msg, roomId));
                ChatRoomFragment.this.decrementSendLimit();
            }

            @Override
            public void sendTextAtMessage(String content, String hiddenContent, List<String> atNicks, List<Long> atUids) {
                super.sendTextAtMessage(content, hiddenContent, atNicks, atUids);
                if(!ChatRoomFragment.this.checkSendLimit(content)) {
                    return;
                }
                ChatMessage msg = MessageFactory.createAtMessage(String.valueOf(imRoomId), hiddenContent, true,
                        new AtMentions(atUids, atNicks), buildRoomParams(), new RetryCallback() {
                            @Override
                            public void onRetry() {
                                presenter.sendAtMessage(roomId, content, atUids);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                if (inputView != null) {
                    inputView.addMessage(msg, true);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChatMessageEvent(msg, roomId));
                ChatRoomFragment.this.decrementSendLimit();
            }
        };
        // One action provider is shared by the input view and the input bar so both act on the
        // same listener and session; the listener is given the input view before registration so
        // incoming messages have somewhere to go.
        ChatActionProvider actionProvider = new ChatActionProvider(messageAdapter, String.valueOf(imRoomId), SessionTypeEnum.ChatRoom);
        inputView = new ChatMessageInput(actionProvider, view, this);
        messageAdapter.setMessageInput(inputView);
        inputBar = new ChatInputBar(actionProvider, view, this, "CHAT_ROOM");
        ChatRoomRegistry.register(mContext, messageAdapter);
        // Joining is announced on EventBus and IN_PAGE is sent only after the listener is
        // registered.
        org.greenrobot.eventbus.EventBus.getDefault().post(new RoomJoinEvent(roomId));
        presenter.sendRoomEvent(roomId, "IN_PAGE");
        // This local presenter hides the ChatRoomPresenter field inside initViews; the lambdas
        // below reach the fragment through its methods, not this local.
        RoomUserActionPresenter presenter = new RoomUserActionPresenter(activity);
        presenter.loadEmoticons("CHAT_ROOM", new ApiCallback<EmoticonCombineBean>() {
            @Override
            public void onSuccess(EmoticonCombineBean bean) {
                if (bean != null) {
                    // Each emoticon tap checks the limit, then, when spec_icon_urls is non-empty,
                    // writes one of them chosen by RandomUtil.nextInt(size) into icon_url on the
                    // shared emoticon bean, so the last pick stays on that bean for later taps.
                    inputBar.setEmoticons(bean.getEmoticon_info(), (EmoticonBean emoticon) -> {
                        if (emoticon == null) {
                            return;
                        }
                        if(!checkSendLimit("")) {
                            return;
                        }
                        ChatRoomEmojiAttachment attr = new ChatRoomEmojiAttachment();
                        if (emoticon.spec_icon_urls != null && emoticon.spec_icon_urls.size() > 0) {
                            int index = RandomUtil.nextInt(emoticon.spec_icon_urls.size());
                            emoticon.icon_url = emoticon.spec_icon_urls.get(index);
                        }
                        attr.emoji = emoticon;
                        ChatMessage msg = MessageFactory.createCustomMessage(String.valueOf(imRoomId), attr.getDesc(true),
                                attr, true, buildRoomParams(), null);
                        // Emoticon messages go through onReceiveMessage rather than
                        // inputView.addMessage, so handleAttachment marks them isFirst on the way
                        // to the list.
                        messageAdapter.onReceiveMessage(msg);
                        decrementSendLimit();
                    });
                }
            }
        });
    }

    /**
     * Decrements only while the count is above zero, so it stops at 0; for example 1 becomes 0 and
     * further sends leave it at 0, and the blocking itself is left to MsgLimitChecker.
     */
    @Override
    public void decrementSendLimit() {
        if (roomInfo != null && roomInfo.send_msg_limit != null && roomInfo.send_msg_limit.left_msg_cnt > 0) {
            roomInfo.send_msg_limit.left_msg_cnt--;
        }
    }

    /**
     * Returns true when the message must be kept out of the chat list. A gift with no gift data is
     * shown as is; otherwise an SVGA url plays, the gift always joins the popup queue, and it is
     * hidden while its series goes on. For example, three combo sends with one series_send_id,
     * only the last with series_stop, hide the first two and show the third.
     */
    public final boolean handleAttachment(ConversationItem msg, IAttachmentBean attachment) {
        boolean filtered = false;
        if (attachment instanceof GiftChatRoomAttachment) {
            GiftChatRoomAttachment attObj = (GiftChatRoomAttachment) attachment;
            if (attObj.gift == null) {
                return false;
            }
            if (TextUtils.equals(attObj.gift.ani_type, "SVGA") &&
                    !TextUtils.isEmpty(attObj.gift.ani_url)) {
                if (svgaPlayer == null) {
                    svgaPlayer = new SvgaPlayer(mContext);
                }
                SVGADialogBean bean = new SVGADialogBean(attObj.gift.ani_url);
                svgaPlayer.play(bean);
            }
            enqueueGift((ChatMessage) msg, attObj);
            // 连续赠送的礼物需要过滤掉，不在聊天界面显示
            if (!TextUtils.isEmpty(attObj.series_send_id) && !attObj.series_stop) {
                filtered = true;
            }
        } else if (attachment instanceof ChatRoomEmojiAttachment) {
            ((ChatRoomEmojiAttachment) attachment).isFirst = true;
        } else if (attachment instanceof ChatRoomEnterAttachment) {
            showIncomeEnter(msg);
            filtered = true;
        } else if (attachment instanceof VoiceRoomInviteAttachment) {
            ((VoiceRoomInviteAttachment)attachment).chatType = 1;
        }
        return filtered;
    }

    /**
     * Another user with a non-zero uid gets a bottom menu; uid 0 or the current user opens the
     * current user's own profile instead. Each menu item logs a view when it is added and a click
     * when it is tapped.
     */
    public final void showUserMenu(AtUserInfo user) {
        if (user.getUid() != 0 && user.getUid() != UserSession.getUid()) {
            final BottomDialog dialog = new BottomDialog(mContext);
            // 送礼物
            EventTracker.trackView(activity, -163L, 5, UserSession.getSexQuery());
            dialog.addItem("送礼物", view -> {
                EventTracker.trackClick(activity, -163L, 5, UserSession.getSexQuery());
                GiftDialog giftDialog = new GiftDialog(activity, this, roomId);
                giftDialog.showWithAvatar("CHAT_ROOM", user.getUid(),
                        user.getAvatar(), user.getNickName(), roomId, null);
            });
            EventTracker.trackView(activity, -164L, 5, UserSession.getSexQuery());
            dialog.addItem("@TA", view -> {
                EventTracker.trackClick(activity, -164L, 5, UserSession.getSexQuery());
                inputBar.showAtMembers(user);
            });
            // Profile and private message items appear only when the other user's sex is known,
            // meaning 0 or more, and differs from the current user's.
            if (user.getSex() >= 0 && user.getSex() != UserSession.getSex()) {
                // 查看资料
                EventTracker.trackView(activity, -165L, 5, UserSession.getSexQuery());
                dialog.addItem("查看资料", v -> {
                    EventTracker.trackClick(activity, -165L, 5, UserSession.getSexQuery());
                    RouterUtils.navigate("/me/info", JsonUtils.userBundle(user.getUid()));
                });
                // 私信
                EventTracker.trackView(activity, -166L, 5, UserSession.getSexQuery());
                dialog.addItem("私信", v -> {
                    EventTracker.trackClick(activity, -166L, 5, UserSession.getSexQuery());
                    RouterUtils.openChat(user.getNickName(), user.getAvatar(),
                            user.getContactId(), user.getUid(), "chat_room");
                });
            }
            dialog.addItem("取消", true, view -> dialog.dismiss());
            // A user in a voice room gets an extra card; its ParamsBuilder with room_id is built
            // once and reused for both the view and click events.
            if (user.isInVoiceRoom()) {
                ParamsBuilder paramsBuilder = ParamsBuilder.create();
                paramsBuilder.put("room_id", user.getVoiceRoomId() + "");
                EventTracker.trackView(mContext, -1621L, 8,
                        paramsBuilder.build().toString());
                VoiceRoomMenuBinding voiceRoomMenuBinding = VoiceRoomMenuBinding.inflate(getLayoutInflater());
                voiceRoomMenuBinding.ivAvatar.loadWithPlaceholder(user.getAvatar(), R.drawable.bg_default_avatar_small);
                if (!TextUtils.isEmpty(user.getVoiceRoomAnchorNick())) {
                    voiceRoomMenuBinding.tvRoomTip.setText("TA正在" + user.getVoiceRoomAnchorNick() + "的房间");
                } else {
                    voiceRoomMenuBinding.tvRoomTip.setText("TA正在房间中");
                }
                voiceRoomMenuBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(mContext, "chat_head_menu");
                        EventTracker.trackClick(mContext, -1621L, 8,
                                paramsBuilder.build().toString());
                        dialog.dismiss();
                        // The menu is dismissed before the room lookup; on success the entry check
                        // calls VoiceRoomManager.tryEnter and reports false if that throws, so a
                        // failure there returns false to enterVoiceRoom instead of crashing.
                        new RoomUserActionPresenter(mContext).loadVoiceRoomInfo(user.getVoiceRoomId(), new ApiCallback<VoiceRoomCombineInfo>() {
                            @Override
                            public void onSuccess(VoiceRoomCombineInfo combineInfo) {
                                super.onSuccess(combineInfo);
                                RouterUtils.enterVoiceRoom(combineInfo, 0L, () -> {
                                    boolean canEnter = false;
                                    try {
                                        canEnter = VoiceRoomManager.getInstance().tryEnter(activity,
                                                combineInfo.getVoice_room().getVoice_room_id());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return canEnter;
                                });
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                // Falls back to the default error string when the server message
                                // is empty.
                                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? getString(R.string.toast_error_default_message) : e.getMessage());
                            }
                        });
                    }
                });
                dialog.addCustomView(voiceRoomMenuBinding.getRoot());
            }
            dialog.show();
        } else {
            // 点击到个人主页
            RouterUtils.navigate("/me/info", JsonUtils.userBundle(UserSession.getUid()));
        }

    }

    /**
     * A non-null income_bg queues a banner and a non-empty income_ani_url plays an SVGA animation
     * labelled with the sender's wealth picture and nickname; both can happen for one message.
     * Non-entrance messages are ignored.
     */
    public final void showIncomeEnter(ConversationItem message) {
        if (message == null) {
            return;
        }
        IAttachmentBean baseAttachment = CommandAttachmentUtil.getCommand(message);
        if (!(baseAttachment instanceof ChatRoomEnterAttachment)) {
            return;
        }
        ChatRoomEnterAttachment enterAtt = (ChatRoomEnterAttachment) baseAttachment;
        // 设置自定义心动效果
        if (enterAtt.income_bg != null) {
            showNextIncome((ChatMessage) message);
        }
        if (!TextUtils.isEmpty(enterAtt.income_ani_url)) {
            if (svgaPlayer == null) {
                svgaPlayer = new SvgaPlayer(mContext);
            }
            SVGADialogBean bean = new SVGADialogBean(enterAtt.income_ani_url);
            bean.wealth_pic = ((ChatMessage) message).getWealthPic();
            bean.nick = ((ChatMessage) message).getNickName();
            svgaPlayer.play(bean);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void showNextIncome(ChatMessage message) {
        // One banner at a time: a new message is queued, and nothing is shown while the queue is
        // empty or the banner is still visible. After 2000 ms the banner hides and this runs again
        // with null to take the next entry. For example, three entrances arriving together show at
        // 0, 2 and 4 seconds.
        if (incomeMessageQueue == null) {
            incomeMessageQueue = new LinkedList<>();
        }
        if (message != null) {
            incomeMessageQueue.offer(message);
        }
        if (incomeMessageQueue.isEmpty() || incomeLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        message = incomeMessageQueue.poll();
        // Null entries and messages without an entrance background are skipped by recursing, so
        // one bad entry does not stall the rest of the queue.
        if (message == null) {
            // 需要移动下一个消息
            showNextIncome(null);
            return;
        }
        String avatar = message.getWealthPic();
        String nickName = message.getNickName();
        IAttachmentBean command = CommandAttachmentUtil.getCommand(message);
        if (!(command instanceof ChatRoomEnterAttachment)) {
            showNextIncome(null);
            return;
        }
        ChatRoomEnterAttachment enterAtt = (ChatRoomEnterAttachment) command;
        if (enterAtt.income_bg == null) {
            // 需要移动下一个消息
            showNextIncome(null);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_income);
        incomeLayout.startAnimation(animation);
        incomeLayout.setVisibility(View.VISIBLE);
        incomeLayout.postDelayed(() -> {
            try {
                incomeLayout.setVisibility(View.GONE);
                incomeLayout.clearAnimation();
                incomeStartImage.clear();
                incomeEndImage.clear();
                incomeAvatar.clear();
                incomeText.setText("");
                // 继续
                showNextIncome((ChatMessage) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 2000);
        HighLightTextBean highLightBean = new HighLightTextBean();
        // Names longer than four characters are cut with an ellipsis, for example "ABCDEFG"
        // becomes "ABCD...", and that shortened name is the highlighted part of the text.
        String shownName = nickName.length() > 4 ? nickName.substring(0, 4) + "..." : nickName;
        highLightBean.text = shownName + " 来了";
        List<String> hl_parts = new ArrayList<>();
        hl_parts.add(shownName);
        highLightBean.hl_parts = hl_parts;
        incomeText.setText(ColorParser.highlight(mContext, highLightBean, R.color.color_ffff1a));
        int start = ColorParser.parse(enterAtt.income_bg.start_color);
        int end = ColorParser.parse(enterAtt.income_bg.end_color);
        int border = ColorParser.parse(enterAtt.income_bg.border_color);
        // The gradient needs both start and end colours to parse to a non-zero value; otherwise
        // the default background resource is used. It has 20dp corners, and a 1dp stroke is added
        // only when the border colour is non-zero.
        if (start != 0 && end != 0) {
            // 设置渐变色
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{start, end} );
            shape.setCornerRadius(DensityUtil.dp2px(mContext, 20));
            shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            shape.setShape(GradientDrawable.RECTANGLE);
            if (border != 0) {
                shape.setStroke(DensityUtil.dp2px(mContext, 1), border) ;
            }
            incomeBackground.setBackground(shape);
        } else {
            incomeBackground.setBackgroundResource(R.drawable.bg_income_default);
        }
        // Each optional image is hidden when its url is empty so no stale image from the previous
        // banner shows.
        if (TextUtils.isEmpty(avatar)) {
            incomeAvatar.setVisibility(View.GONE);
        } else {
            incomeAvatar.setVisibility(View.VISIBLE);
            incomeAvatar.load(avatar);
        }
        if (TextUtils.isEmpty(enterAtt.income_bg.start_img)) {
            incomeStartImage.setVisibility(View.GONE);
        } else {
            incomeStartImage.setVisibility(View.VISIBLE);
            incomeStartImage.load(enterAtt.income_bg.start_img);
        }
        if (TextUtils.isEmpty(enterAtt.income_bg.end_img)) {
            incomeEndImage.setVisibility(View.GONE);
        } else {
            incomeEndImage.setVisibility(View.VISIBLE);
            incomeEndImage.load(enterAtt.income_bg.end_img);
        }
    }

    /**
     * Two popup slots, left as 1 and right as 2, show gifts. A gift with a series id that matches
     * the gift in a showing slot is appended to that slot's pending messages and marks it as a
     * combo; otherwise it joins the waiting series with that id, and failing that it starts a new
     * queue.
     */
    public final void enqueueGift(ChatMessage message, GiftChatRoomAttachment attObj) {
        if (message == null || attObj == null || attObj.gift == null) {
            return;
        }
        // 判断礼物是否属于赠送连击
        if (giftQueues == null) {
            giftQueues = new LinkedList<>();
        }
        if (giftDialogLeft == null) {
            giftDialogLeft = new GiftQueueDialog(activity);
        }
        if (giftDialogRight == null) {
            giftDialogRight = new GiftQueueDialog(activity);
        }
        // 是否找到
        boolean seriesExist = false;
        if(!TextUtils.isEmpty(attObj.series_send_id)) {
            // 如果在左侧
            if (giftDialogLeft.isShowing()) {
                ConversationItem item = giftDialogLeft.getCurrentMessage();
                if (item != null) {
                    IAttachmentBean att = CommandAttachmentUtil.getCommand(item);
                    if (att instanceof GiftChatRoomAttachment) {
                        if (TextUtils.equals(attObj.series_send_id,
                                ((GiftChatRoomAttachment) att).series_send_id)) {
                            if (giftDialogLeft.getPendingMessages() == null) {
                                giftDialogLeft.setPendingMessages(new LinkedList<>());
                            }
                            giftDialogLeft.getPendingMessages().offer(message);
                            giftDialogLeft.setCombo(true);
                            return;
                        }
                    }
                }
            }
            // 如果在右侧
            if (giftDialogRight.isShowing()) {
                ConversationItem item = giftDialogRight.getCurrentMessage();
                if (item != null) {
                    IAttachmentBean att = CommandAttachmentUtil.getCommand(item);
                    if (att instanceof GiftChatRoomAttachment) {
                        if (TextUtils.equals(attObj.series_send_id,
                                ((GiftChatRoomAttachment) att).series_send_id)) {
                            if (giftDialogRight.getPendingMessages() == null) {
                                giftDialogRight.setPendingMessages(new LinkedList<>());
                            }
                            giftDialogRight.getPendingMessages().offer(message);
                            giftDialogRight.setCombo(true);
                            return;
                        }
                    }
                }
            }
            // Inner lists are always created with one message, so getFirst finds the series id
            // each queue was started with.
            for (LinkedList<ConversationItem> gift : giftQueues) {
                ConversationItem item = gift.getFirst();
                if (item != null) {
                    IAttachmentBean att = CommandAttachmentUtil.getCommand(item);
                    if (att instanceof GiftChatRoomAttachment) {
                        if (TextUtils.equals(attObj.series_send_id,
                                ((GiftChatRoomAttachment) att).series_send_id)) {
                            gift.offer(message);
                            seriesExist = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!seriesExist) {
            LinkedList<ConversationItem> newQueue = new LinkedList<>();
            newQueue.offer(message);
            giftQueues.offer(newQueue);
        }
        // When a slot is free, the head queues fill the free slots, and the dismiss listeners are
        // set again so each closing slot pulls the next queue and also fills the other slot if it
        // is idle.
        if (!giftDialogLeft.isShowing() || !giftDialogRight.isShowing()) {
            // 添加监听
            if (!giftDialogLeft.isShowing()) {
                giftDialogLeft.show(rootView , giftQueues.poll(), 1);
            }
            if (!giftDialogRight.isShowing()) {
                giftDialogRight.show(rootView , giftQueues.poll(), 2);
            }
            giftDialogLeft.setOnDismissListener(() -> {
                if (giftQueues == null || giftQueues.isEmpty()) {
                    return;
                }
                giftDialogLeft.show(rootView , giftQueues.poll(), 1);
                if (!giftDialogRight.isShowing()) {
                    giftDialogRight.show(rootView , giftQueues.poll(), 2);
                }
            });
            giftDialogRight.setOnDismissListener(() -> {
                if (giftQueues == null || giftQueues.isEmpty()) {
                    return;
                }
                if (!giftDialogLeft.isShowing()) {
                    giftDialogLeft.show(rootView, giftQueues.poll(), 1);
                }
                giftDialogRight.show(rootView , giftQueues.poll(), 2);
            });
        }
    }

    /**
     * Builds the sender details attached to outgoing messages. The avatar dress and wealth picture
     * urls have the image host removed, so a host followed by /x.png becomes /x.png;
     * String.replace removes every occurrence, not only a prefix. A failure in either step leaves
     * that value as "".
     */
    public final RoomParams buildRoomParams() {
        String avatarDress = UserSession.getAvatarDress();
        String wearingAvatar = "";
        try {
            wearingAvatar = !TextUtils.isEmpty(avatarDress) ? avatarDress.replace(ChatConfig.getImageHost(), "") : avatarDress;
        } catch (Exception e) {
        }
        String wealthPicUrl = UserSession.getWealthPic();
        String wealthPic = "";
        try {
            wealthPic = !TextUtils.isEmpty(wealthPicUrl) ? wealthPicUrl.replace(ChatConfig.getImageHost(), "") : wealthPicUrl;
        } catch (Exception e) {
        }
        long voiceRoomId = 0;
        int roomType = 0;
        String nickName = "";
        try {
            // roomType is 1 inside a voice room, with its id and owner nickname, and 2 for a party
            // or group room, which overrides 1; any failure keeps the values reached so far,
            // starting from 0 and "".
            if (VoiceRoomState.current().isInRoom()) {
                voiceRoomId = VoiceRoomState.current().getRoomInfo().getVoice_room().getVoice_room_id();
                nickName = VoiceRoomState.current().getRoomInfo().getRoom_owner().nick_name;
                roomType = 1;
            }
            if (VoiceRoomState.current().isPartyRoom() || VoiceRoomState.current().isGroupRoom()) {
                roomType = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new RoomParams(UserSession.getUid(), UserSession.getNickName(), UserSession.getAvatar(),
                UserSession.getImAccid(), UserSession.getSex(), UserSession.getAge(), wearingAvatar,
                wealthPic, voiceRoomId, roomType, nickName);
    }

    /**
     * Null beans are ignored. The bean is always stored, but view work waits until viewCreated;
     * onViewCreated then calls this again with the stored bean.
     */
    public void setRoomInfo(ChatRoomBean bean) {
        if (bean == null) {
            return;
        }
        roomInfo = bean;
        if (!viewCreated) {
            return;
        }
        if (inputBar != null) {
            inputBar.setMaxLength(bean.max_msg_length);
            inputBar.setCustomHint(bean.top_msg_placeholder_tip);
        }
        if (adContainer != null) {
            // 设置广告
            if (bean.ad_list != null && bean.ad_list.size() > 0) {
                if (adBinding == null) {
                    adBinding = BannerBinding.inflate(getLayoutInflater());
                }
                // The banner root is removed before it is added because setRoomInfo can run more
                // than once and Android throws when a view that already has a parent is added
                // again.
                adContainer.removeView(adBinding.getRoot());
                adContainer.addView(adBinding.getRoot());
                adBinding.banner.setBannerStyle(6);
                adBinding.banner.setData(bean.ad_list);
                adBinding.banner.setImageLoader(new BannerItemFactory<NetImageView>() {
                    @Override
                    public void displayImage(Context context, String s, boolean b, NetImageView netImageView) {
                        netImageView.loadImage((Object) s, 0);
                    }

                    @Override
                    public NetImageView createImageView(Context context) {
                        NetImageView imageView = new NetImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        return imageView;
                    }
                });
                adBinding.banner.start();
                adBinding.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Ad display and click handlers index ad_list by banner position and catch
                        // failures, so a position outside the list prints an error instead of
                        // crashing.
                        try {
                            EventTracker.trackAdShow(activity, bean.ad_list.get(position).id, 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                adBinding.banner.setOnItemClickListener((int position) -> {
                    try {
                        DeepLinkHandler.handleUri(bean.ad_list.get(position).link, null);
                        EventTracker.trackAdClick(activity, bean.ad_list.get(position).id, 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
        // 显示心动效果
        showIncomeAnimation();
    }


    /** The context and activity the red-packet send callback (ChatRoomCallback) toasts and shows in. */
    public static Context contextForSuccess(ChatRoomFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Returns the same mContext as contextForSuccess; the four context accessors differ only in
     * name.
     */
    public static Context contextForCode(ChatRoomFragment fragment) {
        return fragment.mContext;
    }

    public static Context contextForError(ChatRoomFragment fragment) {
        return fragment.mContext;
    }

    public static Context contextForFailure(ChatRoomFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Exposes the AppCompatActivity stored in onCreate, which is null before that.
     */
    public static AppCompatActivity activityOf(ChatRoomFragment fragment) {
        return fragment.activity;
    }
}
