/*
 * Runs the one-to-one chat screen on top of a base chat activity and serves as the view for a chat
 * presenter that delivers chat info, history and intimacy results back through its callbacks.
 * onCreate reads the peer's uid, NIM account and avatar from the intent, starts the loads, and
 * subscribes to EventBus and NIM friend-change notifications; onDestroy undoes both subscriptions.
 * The loaded ChatInfo is cached in a field and drives most decisions: send limits and forbidden
 * words, paid sending, image sending gated by intimacy, and the header, pay tip, banner, card and
 * guide parts pushed into the message panel. Incoming gift messages are grouped by series id into
 * queues that two combo popups drain, and friend notifications carry intimacy values that redraw
 * the header banner.
 */
package cn.lannenia.maybe.message.singlechat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.widget.banner.loader.BannerItemFactory;
import app.core.common.ColorParser;
import app.core.common.DataCallback;
import app.module.common.MediaHelper;
import app.core.common.NetworkUtils;
import app.core.common.ParamsBuilder;
import app.module.common.PermissionHelper;
import common.PrefsStore;
import app.core.common.json.JsonUtils;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.permission.PermissionCallback;
import app.core.common.stat.EventTracker;
import app.core.common.toast.ToastUtil;
import app.module.im.event.GiftMessageEvent;
import app.module.im.model.ChatUserInfo;
import app.module.im.session.ConversationItem;
import app.module.im.model.MessageItem;
import app.module.im.session.RecentContactUser;
import app.module.im.state.checker.BusyChecker;
import app.module.im.ui.panel.MessagePanel;
import app.chat.input.ChatInputBar;
import app.chat.input.MessageHistory;
import app.core.im.audio.player.AudioPlayer;
import app.account.UserSession;
import app.avchat.DirectCallHelper;
import app.module.main.call.state.CallManager;
import app.module.main.databinding.ChatCardBinding;
import app.module.main.databinding.ChatGuideBinding;
import app.ui.binding.GiftBannerBinding;
import app.chat.guide.CallTipDialog;
import app.chat.guide.FishpondDialog;
import app.module.main.dialog.GiftComboPopup;
import app.chat.guide.GiftDialog;
import app.module.main.dialog.IntimacyDialog;
import app.chat.guide.MessageDialog;
import app.core.feature.dialog.RechargeDialog;
import app.module.main.dialog.RewardDialog;
import app.module.main.dialog.RewardResultDialog;
import app.module.main.event.ChatRefreshEvent;
import app.module.main.event.IntimacyDialogEvent;
import app.module.main.event.OpenGiftPanelEvent;
import app.module.main.event.UnlockEvent;
import app.chat.session.RecentContactsFragment;
import app.chat.session.RecentContactsManager;
import cn.lannenia.maybe.message.provider.TextListAdapter;
import app.module.main.message.chat.ChatActionRepository;
import app.module.main.message.chat.OneKeyGiftCallback;
import app.module.main.message.chat.SingleChatPresenter;
import app.module.main.message.chat.SingleChatView;
import app.core.main.room.gift.GiftRepository;
import app.core.chat.session.voiceroom.RoomUserActionPresenter;
import app.core.chat.session.voiceroom.VoiceRoomManager;
import app.module.main.message.room.VoiceRoomSession;
import deeplink.DeepLinkHandler;
import deeplink.RouterUtils;
import app.ui.util.MsgLimitChecker;

import cn.lannenia.common.bean.HighLightTextBean;
import cn.lannenia.common.bean.SVGADialogBean;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.bean.keep.ForbiddenWords;
import cn.lannenia.im.bean.keep.IMFriendServerEx;
import cn.lannenia.im.bean.keep.IMUserInfo;
import cn.lannenia.im.bean.keep.SingleChatInfo;
import cn.lannenia.im.bean.keep.SingleTopicPrompt;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.ChatInfoAttachment;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.ui.SingleChatActivity;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.BasePageBean;
import cn.lannenia.maybe.bean.GiftNewFlagEvent;
import cn.lannenia.maybe.bean.MediaBean;
import cn.lannenia.maybe.bean.RecruitFishpondBean;
import cn.lannenia.maybe.bean.StrangerHistory;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.bean.WalletBean;
import cn.lannenia.maybe.bean.func.ChatInfo;
import cn.lannenia.maybe.bean.func.IntimacyCheckBean;
import cn.lannenia.maybe.bean.func.IntimacyDialogBean;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.maybe.dialog.ReportDialog;
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean;
import cn.lannenia.maybe.view.VideoTagNetImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.work.bean.keep.GiftBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import ext.kit.anim.SvgaPlayer;
import lib.kit.ui.data.RouteParams;
import lib.picker.media.ImagePicker;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Opened by route path rather than by class; onCreate and initHeaderView read the "uid", "nim_id",
 * "avatar" and "nick" extras, so callers must supply them for the screen to know its peer.
 */
@Route(path = "/chat/single")
public class SingleChatExActivity extends SingleChatActivity implements SingleChatView {
    /**
     * Assigned only in onCreate after super.onCreate returns, which is why loadUserInfo and
     * loadChatInfoWithAccount check it for null before use.
     */
    public SingleChatPresenter chatPresenter;
    /**
     * Also recreated on demand in startCall if it is null when a call is started.
     */
    public DirectCallHelper callPresenter;
    /**
     * The peer's NIM account, used to address outgoing image messages, to match gift events and
     * friend notifications to this conversation, and to clear the recent session on finish;
     * onCreate falls back to the uid as a string when the extra is empty.
     */
    public String nimId;
    /**
     * Peer uid from the "uid" extra, 0 when absent; server requests, reports and profile
     * navigation all use it, and the report menu item does nothing while it is 0 or below.
     */
    public long userId;
    /**
     * Starts as the intent's avatar extra, which may be null, and is replaced by
     * chatInfo.user.avatar once chat info loads; the intimacy header and intimacy dialog read it.
     */
    public String avatarUrl = "";
    /**
     * Inflated on the first renderChatInfo call that shows a card and reused afterwards, so
     * repeated renders rebind the same views.
     */
    public ChatCardBinding cardBinding;
    /**
     * Inflated on the first renderChatInfo call whether or not guide info exists, so the method
     * can always hide the guide layout when there is none.
     */
    public ChatGuideBinding guideBinding;
    /**
     * Created lazily by startCall and reused for both the video and voice tip.
     */
    public CallTipDialog callDialog;
    /**
     * Null until onIntimacyChecked runs; while it is null, or its can_send_img is false, picking
     * or taking photos is refused with a tip dialog.
     */
    public IntimacyCheckBean intimacyCheck;
    /**
     * Starts true and becomes false only on a delete-friend command; while false, text, images and
     * calls are refused and finish clears this conversation from the recent list.
     */
    public boolean isFriend = true;
    /**
     * Two popup slots, shown with positions 1 and 2, so at most two gift series are animated at
     * the same time.
     */
    public GiftComboPopup primaryGiftPopup, secondaryGiftPopup;
    /**
     * Each inner list holds gift messages of one series_send_id in arrival order; the head
     * identifies the series, and a whole inner list is handed to a popup when one becomes free.
     */
    public LinkedList<LinkedList<ConversationItem>> pendingGiftQueues = new LinkedList<>();
    /**
     * Inflated once when payment is first required and hidden again after a successful paid send
     * or when a later render finds payment is no longer needed.
     */
    public View payTipView;
    /**
     * Latest chat info from the presenter, null until the first load; handlers that depend on it
     * either return early or skip the checks it would drive.
     */
    public ChatInfo chatInfo;
    /**
     * Holds the ad banner, the one-key gift button and the next-unread link; inflated the first
     * time either a banner or a one-key gift is present.
     */
    public GiftBannerBinding topBinding;
    /**
     * Index into the one-key gift list; showOneKeyGift wraps it back to 0 when it reaches the list
     * size.
     */
    public int oneKeyGiftIndex;
    /**
     * Pending delayed call to openIntimacyDialog, kept so onDestroy can remove it from the
     * handler.
     */
    public Runnable retryRunnable;
    /**
     * True from the moment an intimacy dialog is scheduled until openIntimacyDialog finishes by
     * any path, so further requests during that window are dropped.
     */
    public boolean delayedPending = false;
    /**
     * Stopped on pause and when the profile card is tapped, if one is set.
     */
    public AudioPlayer audioPlayer = null;
    /**
     * Created with the activity, used for the 300 ms intimacy dialog delay, nulled in onDestroy
     * when a delayed open was scheduled and recreated if needed.
     */
    public Handler handler = new Handler();
    /**
     * Created on the first SVGA gift and reused for later ones.
     */
    public SvgaPlayer svgaDialog;

    /**
     * Asks the presenter for the peer's user info by uid; does nothing if the presenter is not
     * created yet.
     */
    public final void loadUserInfo() {
        if (chatPresenter != null) {
            chatPresenter.loadUserInfo(this, userId);
        }
    }

    /**
     * Replaces whatever is in the chat_header container with the nickname layout and fills it from
     * the intent's "nick" extra; tapping it opens the peer's profile. showIntimacyBanner later
     * replaces the same container with the intimacy layout.
     */
    public void initHeaderView() {
        ViewGroup parent = findViewById(R.id.chat_header);
        if (parent != null) {
            parent.removeAllViews();
            View mHeaderView = View.inflate(this, R.layout.chat_header_nick, parent);
            String nick = getIntent().getStringExtra("nick");
            showNickName(nick);
            mHeaderView.setOnClickListener(v -> RouterUtils.navigate("/me/info", RouteParams.ofUid(userId)));
        }
    }

    /**
     * Requests chat info for this uid and NIM account; it runs at creation, on a matching
     * ChatRefreshEvent, and on resume while messages remain under the send limit.
     */
    public final void loadChatInfoWithAccount() {
        if (chatPresenter != null) {
            chatPresenter.loadChatInfo(this, userId, nimId);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Built after super.onPostCreate so the base layout, including the header container,
        // already exists.
        initHeaderView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the presenters are created and loads start, because every load
        // uses userId and nimId.
        userId = getIntent().getLongExtra("uid", 0);
        nimId = getIntent().getStringExtra("nim_id");
        avatarUrl = getIntent().getStringExtra("avatar");
        // Example: uid 12345 with no "nim_id" extra gives nimId "12345"; with uid 0 and no extra,
        // nimId stays empty.
        if (TextUtils.isEmpty(nimId) && userId > 0) {
            nimId = String.valueOf(userId);
        }
        chatPresenter = new SingleChatPresenter(this, this);
        callPresenter = new DirectCallHelper(this, this);
        // Chat info is requested first because most later handling reads the cached chatInfo it
        // fills.
        loadChatInfoWithAccount();
        loadUserInfo();
        loadEmoticons();
        // Both registrations must stay paired with the unregister calls in onDestroy, or the
        // activity keeps receiving events after it is gone.
        EventBus.getDefault().register(this);
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, true);
    }

    /**
     * Loads emoticons for the "SINGLE_CHAT" scene and hands them to the message panel; with no
     * onError override a failure leaves the panel's emoticons as they were.
     */
    public final void loadEmoticons() {
        new RoomUserActionPresenter(this).loadEmoticons("SINGLE_CHAT", new ApiCallback<EmoticonCombineBean>() {
            @Override
            public void onSuccess(EmoticonCombineBean data) {
                MessagePanel session = getMessagePanel();
                if (session != null && data != null) {
                    session.setEmoticons(data.getEmoticon_info());
                }
            }
        });
    }

    /**
     * Gate for every outgoing message, checked in order: the server send limit, then forbidden
     * words, then friendship. MsgLimitChecker returning true means the limit blocked sending.
     * Image actions pass an empty string, which skips the word scan so only the limit and
     * friendship apply.
     */
    @Override
    public boolean canSendMessage(String content) {
        if (chatInfo != null && chatInfo.send_msg_limit != null && MsgLimitChecker.checkSendMsgLimit(this, chatInfo.send_msg_limit)) {
            return false;
        }
        if (chatInfo != null && chatInfo.forbidden_words != null && !TextUtils.isEmpty(content)) {
            String tip = "";
            // Stops at the first group whose matching word has a non-empty tip; a group that
            // matches but has an empty tip_text lets the scan continue to the next group. Example:
            // a group with words ["abc"] and content "xabcx" yields that group's tip and the send
            // is refused.
            for (ForbiddenWords item : chatInfo.forbidden_words) {
                if (item == null || item.words == null) {
                    continue;
                }
                for (int j = 0; j < item.words.size(); j++) {
                    if (content.contains(item.words.get(j))) {
                        tip = item.tip_text;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(tip)) {
                    break;
                }
            }
            if (!TextUtils.isEmpty(tip)) {
                BaseDialog dialog = new MessageDialog(hostActivity);
                dialog.setMessageText(tip);
                dialog.setMessageCenter(true);
                dialog.setCancelVisible(false);
                dialog.setConfirmText("知道了");
                dialog.showDialog();
                return false;
            }
        }
        // Checked last, so a forbidden-word tip wins over the not-a-friend toast when both apply.
        if (!isChatAllowed()) {
            ToastUtil.show(this, R.string.chat_not_friend);
            return false;
        }
        return true;
    }

    /**
     * Single friendship check shared by canSendMessage and startCall.
     */
    public boolean isChatAllowed() {
        return isFriend;
    }

    /**
     * Dispatches input-bar and panel actions by name; unknown or empty names are ignored.
     */
    @Override
    public void onAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        MessagePanel session;
        switch (action) {
            // The request variants pass force false, so startCall may still stop on the call
            // switches.
            case "action_video_request":
                EventTracker.trackClick(this, -117L, 5);
                startCall(true, false);
                break;
            case "action_audio_request":
                startCall(false, false);
                break;
            // Loads older messages from the server anchored at the panel's anchor message; results
            // arrive in onHistoryLoaded.
            case "load_message_server":
                session = getMessagePanel();
                if (session != null) {
                    chatPresenter.loadServerMessages(this, userId, session.getAnchorMessage());
                }
                break;
            case "action_photo":
            case "action_image":
                // Same gate as text, with empty content so only the send limit and friendship are
                // checked.
                boolean allowed = canSendMessage("");
                if (!allowed) {
                    return;
                }
                // A missing intimacy check blocks images too; the server's send_img_tip replaces
                // the default text when present.
                if (intimacyCheck == null || !intimacyCheck.can_send_img) {
                    String tip = getString(R.string.chat_image_need_intimacy);
                    if (intimacyCheck != null && !TextUtils.isEmpty(intimacyCheck.send_img_tip)) {
                        tip = intimacyCheck.send_img_tip;
                    }
                    BaseDialog dialog = new MessageDialog(hostActivity);
                    dialog.setMessageText(tip);
                    dialog.setMessageCenter(true);
                    dialog.setCancelVisible(true);
                    dialog.setConfirmVisible(false);
                    dialog.setCancelText("知道了");
                    dialog.showDialog();
                    EventTracker.trackView(hostActivity, -153L, 5, UserSession.getSexQuery());
                    return;
                }
                if (TextUtils.equals(action, "action_photo")) {
                    // Camera capture uses request code 200 and gallery picking code 100 for one
                    // image; onActivityResult tells them apart by these codes.
                    PermissionHelper.request(this, new PermissionCallback() {
                        @Override
                        public void onResult(boolean authorize) {
                            super.onResult(authorize);
                            if (authorize) {
                                MediaHelper.takePhoto(hostActivity, 200);
                            }
                        }
                    }, new String[]{Manifest.permission.CAMERA});
                } else {
                    MediaHelper.pickImages(this, 1, 100);
                }
                break;
            case "action_voice":
                // Any non-empty disable_send_audio_msg blocks voice input and is itself shown as
                // the dialog text.
                if (chatInfo != null && !TextUtils.isEmpty(chatInfo.disable_send_audio_msg)) {
                    BaseDialog dialog = new MessageDialog(hostActivity);
                    dialog.setMessageText(chatInfo.disable_send_audio_msg);
                    dialog.setMessageCenter(true);
                    dialog.setCancelVisible(true);
                    dialog.setConfirmVisible(false);
                    dialog.setCancelText("知道了");
                    dialog.showDialog();
                    return;
                }
                session = getMessagePanel();
                if (session != null) {
                    ChatInputBar inputBar = session.getInputBar();
                    if (inputBar != null) {
                        inputBar.toggleVoiceInput();
                    }
                }
                break;
            case "action_audio":
                ParamsBuilder params = ParamsBuilder.create();
                // Online flag is "1" only when chat info is loaded and reports online, otherwise
                // "2", including when chatInfo is null.
                params.put("online", chatInfo == null || !chatInfo.isOnline() ? "2" : "1");
                String paramStr = params.build().toString();
                EventTracker.trackClick(hostActivity, UserSession.getSex() == 0 ? -1164L : -1162L, 5, paramStr);
                // These actions pass force true, so startCall skips the call-switch tip dialogs.
                startCall(false, true);
                break;
            case "action_video":
                params = ParamsBuilder.create();
                params.put("online", chatInfo == null || !chatInfo.isOnline() ? "2" : "1");
                paramStr = params.build().toString();
                EventTracker.trackClick(hostActivity, UserSession.getSex() == 0 ? -1163L : -1161L, 5, paramStr);
                startCall(true, true);
                break;
            case "action_gift":
                EventTracker.trackClick(hostActivity, -113L, 5, UserSession.getSexQuery());
                openGiftPanel("");
                break;
            case "action_fishpond":
                // Requires loaded chat info because the request and dialog read chatInfo.user.
                if (chatInfo == null) {
                    return;
                }
                ChatActionRepository chatAction = new ChatActionRepository(SingleChatExActivity.this);
                // On success with data, the fishpond dialog shows the peer's avatar; a null result
                // or an error shows a toast, using the error's own message when there is one.
                chatAction.recruitFishpond(hostActivity, chatInfo.user.uid, new ApiCallback<RecruitFishpondBean>() {
                    @Override
                    public void onSuccess(RecruitFishpondBean data) {
                        if (data != null) {
                            new FishpondDialog(hostActivity, chatInfo.user.avatar, data).show();
                            EventTracker.trackView(hostActivity, -1250L, 5);
                        } else {
                            ToastUtil.show(hostActivity, getString(R.string.chat_request_failed));
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(hostActivity, e == null ? getString(R.string.chat_request_failed) : e.getMessage());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowMoreAction() {
        BottomDialog dialog = new BottomDialog(this);
        dialog.addItem("查看资料", v -> RouterUtils.navigate("/me/info", RouteParams.ofUid(userId)));
        dialog.addItem("举报", v -> {
            if (userId <= 0) {
                return;
            }
            ReportDialog.show(System.currentTimeMillis(), getSupportFragmentManager(), String.valueOf(userId), "User");
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnlockEvent event) {
        if (event != null && event.unlocked && event.uid == userId) {
            pushChatInfoToSession(chatInfo, getMessagePanel(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.uid == userId) {
            loadChatInfoWithAccount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftNewFlagEvent event) {
        if (event == null || chatInfo == null) {
            return;
        }
        chatInfo.new_gift_flag = event.newFlag;
        MessagePanel session = getMessagePanel();
        if (session == null) {
            return;
        }
        updateSessionInfo(chatInfo, session);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenGiftPanelEvent event) {
        if (event != null && TextUtils.equals(event.source, "CHAT")) {
            openGiftPanel(event.tab);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftMessageEvent giftEvent) {
        if (giftEvent == null || giftEvent.getAttachment() == null) {
            return;
        }
        IAttachmentBean command = giftEvent.getAttachment().getData();
        if (!(command instanceof GiftAttachment)) {
            return;
        }
        GiftAttachment attachment = (GiftAttachment) command;
        if (attachment.gift == null) {
            return;
        }
        IMUserInfo fromUser = attachment.send_user;
        IMUserInfo toUser = attachment.target_user;
        String to = "";
        // The target's account is read first because the filter below compares it with nimId.
        if (toUser != null && toUser.im_account != null && !TextUtils.isEmpty(toUser.im_account.accid)) {
            to = toUser.im_account.accid;
        }
        if (fromUser == null) {
            return;
        }
        // Accepted when the sender's uid as a string or the target's account equals nimId.
        // Example: nimId "123" accepts a gift sent by uid 123 and also one whose target accid is
        // "123".
        if (!TextUtils.equals(nimId, "" + fromUser.uid) && !TextUtils.equals(nimId, to)) {
            return;
        }
        // Only gifts of animation type "SVGA" with a non-empty URL are played.
        if (TextUtils.equals(attachment.gift.ani_type, "SVGA") && !TextUtils.isEmpty(attachment.gift.ani_url)) {
            if (svgaDialog == null) {
                svgaDialog = new SvgaPlayer(SingleChatExActivity.this);
            }
            svgaDialog.play(new SVGADialogBean(attachment.gift.ani_url));
        }

        // Sender details go into the message extension under "info" so the combo popup can show
        // who sent the gift.
        ChatUserInfo user = new ChatUserInfo();
        user.uid = fromUser.uid;
        user.avatar = fromUser.avatar;
        user.nickName = fromUser.nick_name;
        if (fromUser.im_account != null) {
            user.accid = fromUser.im_account.accid;
        }
        user.sex = fromUser.sex;
        Map<String, Object> map = new HashMap<>();
        map.put("info", user.toJson());
        // A local custom message addressed to the target account wraps the gift attachment and is
        // passed on as a MessageItem.
        IMMessage message = MessageHistory.createCustomMessage(to, command.getDesc(true), command, map, SessionTypeEnum.P2P, 3);
        showGiftCombo(new MessageItem(message), command);
    }

    @Override
    public void onReceiveFilterMsg(ConversationItem conversationItem) {
        super.onReceiveFilterMsg(conversationItem);
        if (conversationItem == null) {
            return;
        }
        IAttachmentBean command = CommandAttachmentUtil.getCommand(conversationItem);
        if (command == null) {
            return;
        }
        ChatInfo info;
        switch (command.getMsgType()) {
            case "CHAT_INTIMACY_INCR_COMMAND":
                // Adds one to the cached intimacy only; nothing is sent and the header is not
                // redrawn here.
                info = chatInfo;
                if (info != null) {
                    chatInfo.setIntimacy(info.getIntimacy() + 1);
                }
                break;
            case "CHAT_DELETE_FRIEND_COMMAND":
                // From here on sends and calls are refused, and finish will clear the
                // conversation.
                isFriend = false;
                break;
            case "CHAT_REFRESH_COMMAND":
                MsgAttachment attachment = conversationItem.getAttachment();
                if (attachment instanceof CommandAttachment) {
                    IAttachmentBean data = ((CommandAttachment) attachment).getData();
                    if (data instanceof ChatInfoAttachment) {
                        SingleChatInfo singleChatInfo;
                        // Uses the attachment's to-info when getDirect() returns 1 and its info
                        // otherwise, then overwrites the unlock flag and sex with the local
                        // session's values before giving it to the panel.
                        if (conversationItem.getDirect() == 1) {
                            singleChatInfo = ((ChatInfoAttachment) data).getToInfo();
                        } else {
                            singleChatInfo = ((ChatInfoAttachment) data).getInfo();
                        }
                        if (singleChatInfo == null) {
                            return;
                        }
                        singleChatInfo.canViewUnlockUser = UserSession.canAccessPaidContent();
                        singleChatInfo.sex = UserSession.getSex();
                        MessagePanel session = getMessagePanel();
                        if (session != null) {
                            session.setChatInfo(singleChatInfo);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void showGiftCombo(ConversationItem message, IAttachmentBean attachment) {
        if (message == null) {
            return;
        }
        if (!(attachment instanceof GiftAttachment)) {
            return;
        }
        GiftAttachment giftAttachment = (GiftAttachment) attachment;
        // Gifts without a series id are not shown as combos at all.
        if (giftAttachment.gift == null || TextUtils.isEmpty(giftAttachment.series_send_id)) {
            return;
        }
        if (primaryGiftPopup == null) {
            primaryGiftPopup = new GiftComboPopup(this);
        }
        if (secondaryGiftPopup == null) {
            secondaryGiftPopup = new GiftComboPopup(this);
        }
        // Appending to the showing popup's own queue lets it continue the running combo instead of
        // opening a second popup for the same series.
        if (primaryGiftPopup.isShowing()) {
            ConversationItem top = primaryGiftPopup.getCurrentMessage();
            if (top != null) {
                IAttachmentBean topBean = CommandAttachmentUtil.getCommand(top);
                if (topBean instanceof GiftAttachment && TextUtils.equals(giftAttachment.series_send_id, ((GiftAttachment) topBean).series_send_id)) {
                    if (primaryGiftPopup.getPendingQueue() == null) {
                        primaryGiftPopup.setPendingQueue(new LinkedList<>());
                    }
                    primaryGiftPopup.getPendingQueue().offer(message);
                    primaryGiftPopup.setHasPending(true);
                    return;
                }
            }
        }
        if (secondaryGiftPopup.isShowing()) {
            ConversationItem top = secondaryGiftPopup.getCurrentMessage();
            if (top != null) {
                IAttachmentBean topBean = CommandAttachmentUtil.getCommand(top);
                if (topBean instanceof GiftAttachment && TextUtils.equals(giftAttachment.series_send_id, ((GiftAttachment) topBean).series_send_id)) {
                    if (secondaryGiftPopup.getPendingQueue() == null) {
                        secondaryGiftPopup.setPendingQueue(new LinkedList<>());
                    }
                    secondaryGiftPopup.getPendingQueue().offer(message);
                    secondaryGiftPopup.setHasPending(true);
                    return;
                }
            }
        }
        boolean added = false;
        for (LinkedList<ConversationItem> queue : pendingGiftQueues) {
            // Each waiting list was created with one message, so getFirst always has an element to
            // read.
            ConversationItem top = queue.getFirst();
            if (top != null) {
                IAttachmentBean topBean = CommandAttachmentUtil.getCommand(top);
                if (topBean instanceof GiftAttachment
                        && TextUtils.equals(giftAttachment.series_send_id, ((GiftAttachment) topBean).series_send_id)) {
                    queue.offer(message);
                    added = true;
                }
            }
        }
        if (!added) {
            LinkedList<ConversationItem> queue = new LinkedList<>();
            queue.offer(message);
            pendingGiftQueues.offer(queue);
        }
        // Both slots busy: the message stays queued and the dismiss listeners pick it up when a
        // slot closes.
        if (primaryGiftPopup.isShowing() && secondaryGiftPopup.isShowing()) {
            return;
        }
        if (!primaryGiftPopup.isShowing()) {
            primaryGiftPopup.show(rootView, pendingGiftQueues.poll(), 1);
        }
        if (!secondaryGiftPopup.isShowing()) {
            secondaryGiftPopup.show(rootView, pendingGiftQueues.poll(), 2);
        }
        // Listeners are set again on every call; each one refills its own slot from the waiting
        // lists and also fills the other slot if that is idle.
        primaryGiftPopup.setOnDismissListener(() -> {
            if (pendingGiftQueues.isEmpty()) {
                return;
            }
            primaryGiftPopup.show(rootView, pendingGiftQueues.poll(), 1);
            if (!secondaryGiftPopup.isShowing()) {
                secondaryGiftPopup.show(rootView, pendingGiftQueues.poll(), 2);
            }
        });
        secondaryGiftPopup.setOnDismissListener(() -> {
            if (pendingGiftQueues.isEmpty()) {
                return;
            }
            if (!primaryGiftPopup.isShowing()) {
                primaryGiftPopup.show(rootView, pendingGiftQueues.poll(), 1);
            }
            secondaryGiftPopup.show(rootView, pendingGiftQueues.poll(), 2);
        });
    }

    @Override
    public BusyChecker getBusyChecker() {
        return () -> VoiceRoomSession.Companion.getInstance().isInRoom() || VoiceRoomSession.Companion.getInstance().isLiving();
    }

    @Override
    public void openLink(String uri) {
        DeepLinkHandler.handleUri(uri, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Skips empty URLs and a missing view; any exception while loading is only printed.
     */
    public void loadAvatar(String avatar) {
        try {
            if (TextUtils.isEmpty(avatar)) {
                return;
            }
            NetImageView iv = findViewById(R.id.iv_friend_avatar);
            if (iv == null) {
                return;
            }
            iv.loadImage(avatar, R.drawable.icon_avatar_default);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Writes only while the nickname view is empty, so the first non-empty name wins. Example: if
     * the intent's nick is "Ann", the later chat-info nickname does not replace it; an empty
     * intent nick leaves room for it.
     */
    public void showNickName(String nick) {
        try {
            TextView tv = findViewById(R.id.tv_nickname);
            if (tv != null && TextUtils.isEmpty(tv.getText())) {
                tv.setText(nick == null ? "" : nick);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTopicPromptSelected(int event) {
        super.onTopicPromptSelected(event);
        if (event <= 0) {
            return;
        }
        if (chatInfo == null || chatInfo.user == null) {
            return;
        }
        ChatActionRepository chatAction = new ChatActionRepository(SingleChatExActivity.this);
        chatAction.updateTopicPrompt(hostActivity, chatInfo.user.uid, event, new ApiCallback<SingleTopicPrompt>() {
            @Override
            public void onSuccess(SingleTopicPrompt data) {
                if (data != null && chatInfo.topic_prompt != null) {
                    chatInfo.topic_prompt.last_number = data.last_number;
                }
            }
        });
    }

    /**
     * Opens the gift panel in the "CHAT" scene for the peer; the panel argument picks the tab,
     * empty from the gift action.
     */
    public final void openGiftPanel(String panel) {
        GiftDialog dialog = new GiftDialog(((AppCompatActivity) hostActivity), this, true);
        dialog.showForRoom("CHAT", userId, false, panel);
    }

    @Override
    public void sendPaidMessage(IMMessage imMessage) {
        if (imMessage == null) {
            return;
        }
        new ChatActionRepository(SingleChatExActivity.this).payChatMessage(hostActivity, userId, nimId, new ApiCallback<WalletBean>() {
            @Override
            public void onSuccess(WalletBean data) {
                if (payTipView != null) {
                    payTipView.setVisibility(View.GONE);
                }
                MessagePanel session = getMessagePanel();
                if (session != null) {
                    ParamsBuilder params = ParamsBuilder.create();
                    params.put("status", "1");
                    EventTracker.trackClick(hostActivity, -112L, 5, params.build().toString());
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.msg_id)) {
                            // Existing extension entries are reused so that the "TYPE" marker set
                            // when the image message was built stays on it.
                            Map<String, Object> extension = imMessage.getRemoteExtension();
                            if (extension == null) {
                                extension = new HashMap<>();
                            }
                            extension.put("MSG_ID", data.msg_id);
                            imMessage.setRemoteExtension(extension);
                        }
                        if (data.reward_info != null) {
                            RewardDialog dialog = new RewardDialog(hostActivity);
                            // The reward dialog's callback closes it and opens the result dialog
                            // with the same reward info.
                            dialog.showReward(data.reward_info, "TYPE_CHAT_PAY", () -> {
                                dialog.dismissDialog();
                                new RewardResultDialog(hostActivity).showResult(data.reward_info, "TYPE_CHAT_PAY", false);
                                return null;
                            });
                        }
                    }
                    session.sendMessage(imMessage);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (e == null) {
                    ToastUtil.show(hostActivity, "发送失败，请重试");
                    return;
                }
                // Code 6600 tracks a failed status and opens recharge; code 303 marks the peer as
                // friend, pushes the change to the panel, and runs the success path with null data
                // so the message is sent without a server msg_id.
                if (e.getCode() == 6600) {
                    ParamsBuilder params = ParamsBuilder.create();
                    params.put("status", "2");
                    EventTracker.trackClick(hostActivity, -112L, 5, params.build().toString());
                    showRechargeDialog();
                } else if (e.getCode() == 303) {
                    if (chatInfo != null) {
                        chatInfo.setFriend(1);
                    }
                    MessagePanel session = getMessagePanel();
                    if (session != null) {
                        updateSessionInfo(chatInfo, session);
                    }
                    onSuccess((WalletBean) null);

                } else {
                    ToastUtil.show(hostActivity, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onChatInfoLoaded(ChatInfo value, boolean defaultNick) {
        chatInfo = value;
        if (chatInfo != null) {
            updateOnlineStatus((TextView) findViewById(R.id.tv_chat_online_status), (ImageView) findViewById(R.id.iv_online_status), value, defaultNick);
            showDistanceTag(chatInfo.distance_tag);
            UserInfo user = chatInfo.user;
            avatarUrl = user.avatar;
            showNickName(user.nick_name);
            loadAvatar(avatarUrl);
            renderChatInfo(value);
            showVoiceRoomEntry(chatInfo);
        }
        updateChatInfo(value, false);
    }

    @Override
    public void onHistoryLoaded(BasePageBean<ConversationItem> data) {
        if (data != null) {
            fillStrangerHistory(data.content);
        }
        MessagePanel session = getMessagePanel();
        if (session != null) {
            session.addHistory(data == null ? null : data.content, data != null && data.has_next);
        }
    }

    @Override
    public void onIntimacyChecked(IntimacyCheckBean intimacy) {
        intimacyCheck = intimacy;
        if (intimacyCheck != null) {
            showIntimacyBanner(intimacyCheck.current_intimacy);
        }
    }

    /**
     * Fetches and shows the intimacy dialog. Every exit path, including no network, null data and
     * error, clears delayedPending so a later request can schedule again.
     */
    public final void openIntimacyDialog(int type) {
        if (!NetworkUtils.isAvailable(hostActivity)) {
            delayedPending = false;
            return;
        }
        ChatActionRepository chatAction = new ChatActionRepository(this);
        chatAction.getIntimacyDialog(hostActivity, userId, new ApiCallback<IntimacyDialogBean>() {

            @Override
            public void onSuccess(IntimacyDialogBean data) {
                if (data == null) {
                    delayedPending = false;
                    return;
                }
                // The dialog shows the peer's avatar as the "from" side and the session user's
                // avatar as the "to" side.
                data.avatarFrom = avatarUrl;
                data.avatarTo = UserSession.getAvatar();
                // Network is checked again because the request may finish after connectivity
                // drops.
                if (NetworkUtils.isAvailable(SingleChatExActivity.this)) {
                    IntimacyDialog.Companion.showCommon(getSupportFragmentManager(), data, type);
                }
                delayedPending = false;
            }

            @Override
            public void onError(ApiException e) {
                delayedPending = false;
                ToastUtil.show(hostActivity, e == null ? hostActivity.getString(R.string.chat_request_failed) : e.getMessage());
            }
        });
    }

    /**
     * Shows the distance tag when non-empty and hides the view otherwise.
     */
    public final void showDistanceTag(String tag) {
        TextView tv = findViewById(R.id.tv_distance);
        if (tv == null) {
            return;
        }
        if (!TextUtils.isEmpty(tag)) {
            tv.setText(tag);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public final void scheduleIntimacyDialog(final int type) {
        // The input panel is closed first, so the dialog opens after a short delay
        boolean needDelay = false;
        MessagePanel session = getMessagePanel();
        if (session != null) {
            ChatInputBar inputBar = session.getInputBar();
            if (inputBar != null && inputBar.isPopupVisible()) {
                inputBar.hidePopup();
                needDelay = true;
            }
        }
        // The popup is hidden before this check, so a dropped request still closes the input
        // popup.
        if (delayedPending) {
            return;
        }
        if (needDelay) {
            // The runnable is built again on each delayed call, so a delayed open uses the type
            // from the call that scheduled it.
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    openIntimacyDialog(type);
                }
            };
            if (handler == null) {
                handler = new Handler();
            }
            if (retryRunnable != null) {
                delayedPending = true;
                handler.postDelayed(retryRunnable, 300);
            } else {
                delayedPending = false;
            }
        } else {
            // No popup was open, so the dialog is requested at once while the pending flag blocks
            // duplicates.
            delayedPending = true;
            openIntimacyDialog(type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntimacyDialogEvent event) {
        if (event == null) {
            return;
        }
        scheduleIntimacyDialog(event.type);
    }

    /**
     * Shows the not-enough-diamond toast, then the recharge sheet, with click and view tracking
     * around it.
     */
    public final void showRechargeDialog() {
        ToastUtil.show(hostActivity, R.string.chat_not_enough_diamond);
        EventTracker.trackClick(hostActivity, -114L, 5, UserSession.getSexQuery());
        RechargeDialog.Companion.show(getSupportFragmentManager());
        EventTracker.trackView(hostActivity, -114L, 5, UserSession.getSexQuery());
        EventTracker.trackView(hostActivity, -115L, 5);
    }

    /**
     * Rebuilds the panel's extra parts from chat info: session settings, pay tip, top banner with
     * one-key gift and next-unread link, profile card and chat guide. Each part's view is inflated
     * once and reused, so calling this again after a refresh only rebinds data and visibility.
     */
    public final void renderChatInfo(final ChatInfo chatInfo) {
        if (chatInfo == null) {
            return;
        }
        MessagePanel providerSession = getMessagePanel();
        if (providerSession == null) {
            return;
        }
        updateSessionInfo(chatInfo, providerSession);
        // Tip hidden when already paid or when no payment is needed.
        if (chatInfo.has_pay || !chatInfo.needPay()) {
            if (payTipView != null) {
                payTipView.setVisibility(View.GONE);
            }
        } else {
            if (payTipView == null) {
                payTipView = View.inflate(SingleChatExActivity.this, R.layout.chat_pay_tip, null);
            }
            TextView textTip = payTipView.findViewById(R.id.title_text);
            TextView refundTip = payTipView.findViewById(R.id.tv_refund_tip);
            if (chatInfo.male_cost_tip != null && !TextUtils.isEmpty(chatInfo.male_cost_tip.text)) {
                HighLightTextBean tip = chatInfo.male_cost_tip;
                // Server text wins when present, with its highlighted parts coloured by the server
                // colour or the default highlight.
                textTip.setText(ColorParser.highlight(hostActivity, tip.text, tip.hl_parts, R.color.chat_highlight, tip.hl_color));
            } else {
                // Fallback puts 30 into the string resource and colours its first occurrence; for
                // a text "...30...", the span runs from indexOf("30") to two characters past it.
                String price = String.valueOf(30);
                String text = getString(R.string.chat_pay_tip, price);
                int start = text.indexOf(price);
                int end = start + price.length();
                SpannableString string = new SpannableString(text);
                string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(hostActivity, R.color.chat_highlight)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textTip.setText(string);
            }
            if (chatInfo.male_refund_tip != null && !TextUtils.isEmpty(chatInfo.male_refund_tip.text)) {
                HighLightTextBean tip = chatInfo.male_refund_tip;
                refundTip.setText(ColorParser.highlight(hostActivity, tip.text, tip.hl_parts, R.color.chat_highlight, tip.hl_color));
            } else {
                refundTip.setText(R.string.chat_refund_tip);
            }
            providerSession.addPart(payTipView, 3);
        }
        // The top area is shown when either a banner or a one-key gift exists; each half hides
        // itself when absent.
        if (chatInfo.hasBanner() || chatInfo.hasOneKeyGift()) {
            if (topBinding == null) {
                topBinding = GiftBannerBinding.inflate(getLayoutInflater());
            }
            providerSession.addPart(topBinding.getRoot(), 2);
            if (chatInfo.hasBanner()) {
                topBinding.banner.setVisibility(View.VISIBLE);
                topBinding.banner.setIndicatorGravity(6);
                topBinding.banner.setData(chatInfo.ad_list);
                topBinding.banner.setImageLoader(new BannerItemFactory<NetImageView>() {

                    @Override
                    public NetImageView createImageView(Context context) {
                        NetImageView imageView = new NetImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        return imageView;
                    }

                    @Override
                    public void displayImage(Context context, String data, boolean isInit, NetImageView view) {
                        view.load(data, 0);
                    }
                });
                topBinding.banner.start();
                // Opens the clicked ad's link; any exception, such as a stale position, is only
                // printed.
                topBinding.banner.setOnItemClickListener(position -> {
                    try {
                        DeepLinkHandler.handleUri(chatInfo.ad_list.get(position).link, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            } else {
                topBinding.banner.setVisibility(View.GONE);
            }
            if (chatInfo.hasOneKeyGift()) {
                EventTracker.trackView(hostActivity, -1176L, 5);
                showOneKeyGift(chatInfo);
            } else {
                topBinding.oneKeyGiftCs.setVisibility(View.GONE);
            }
            // The next-unread link needs both server text and an unread private chat in the recent
            // list.
            if (!TextUtils.isEmpty(chatInfo.next_not_read)
                    && RecentContactsManager.getInstance().findUnreadPrivateChat() != null) {
                EventTracker.trackView(hostActivity, -1107L, 5);
                topBinding.nextUnreadTxt.setVisibility(View.VISIBLE);
                topBinding.nextUnreadView.setVisibility(View.VISIBLE);
                topBinding.nextUnreadTxt.setText(chatInfo.next_not_read);
                topBinding.nextUnreadTxt.setOnClickListener(v -> {
                    // Looked up again on click because the unread chat may have been read since
                    // the link appeared; if none remains, the link hides itself.
                    RecentContactUser contact = RecentContactsManager.getInstance().findUnreadPrivateChat();
                    if (contact == null) {
                        ToastUtil.show(hostActivity, "暂无未读消息");
                        topBinding.nextUnreadTxt.setVisibility(View.GONE);
                        return;
                    }
                    EventTracker.trackClick(hostActivity, -1107L, 5);
                    RouterUtils.openChat(contact.getNickName(), contact.getAvatar(), contact.getContactId(), contact.getUid());
                    // This chat closes after opening the next one, so the stack does not grow with
                    // each hop.
                    finish();
                });
            } else {
                topBinding.nextUnreadTxt.setVisibility(View.GONE);
                topBinding.nextUnreadView.setVisibility(View.GONE);
            }
        }
        // Card needs the server's showCard flag and user data.
        if (chatInfo.showCard() && chatInfo.user != null) {
            if (cardBinding == null) {
                cardBinding = ChatCardBinding.inflate(getLayoutInflater());
            }
            StringBuilder desc = new StringBuilder();
            // Ages of 0 or below show as 18. Example: age 0 with no constellation gives "18岁·".
            desc.append(chatInfo.user.age <= 0 ? 18 : chatInfo.user.age)
                    .append("岁").append("·");
            if (!TextUtils.isEmpty(chatInfo.user.constellation)) {
                desc.append(chatInfo.user.constellation);
            }
            cardBinding.nickText.setText(chatInfo.user.nick_name);
            cardBinding.infoText.setText(desc.toString());
            if (!TextUtils.isEmpty(chatInfo.user.avatar)) {
                cardBinding.avatarImage.loadImage(chatInfo.user.avatar, R.drawable.icon_avatar_default);
            }
            if (TextUtils.isEmpty(chatInfo.user.signature)) {
                // The placeholder signature is written into the cached user object itself.
                chatInfo.user.signature = "暂无个性签名";
            }
            RecyclerView rv = cardBinding.tagList;
            if (chatInfo.random_tag_list == null || chatInfo.random_tag_list.size() == 0) {
                rv.setVisibility(View.GONE);
            } else {
                rv.setVisibility(View.VISIBLE);
                TextListAdapter adapter = new TextListAdapter(this, chatInfo.random_tag_list);
                // The tag row refuses horizontal scrolling, so tags beyond the width stay hidden
                // instead of scrolling.
                rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
                rv.setAdapter(adapter);
            }
            boolean hasImage = false;
            List<MediaBean> mediaList = chatInfo.user.medias;
            if (mediaList != null && mediaList.size() > 0) {
                cardBinding.mediaLayout.setVisibility(View.VISIBLE);
                cardBinding.mediaTitle.setVisibility(View.VISIBLE);
                hasImage = true;
                VideoTagNetImageView[] imageViews = new VideoTagNetImageView[]{
                        cardBinding.mediaImage1,
                        cardBinding.mediaImage2,
                        cardBinding.mediaImage3,
                        cardBinding.mediaImage4,
                };
                // Fills at most four slots. Example: six media items show the first four; two
                // items show slots one and two and leave the others as they were.
                final int count = Math.min(chatInfo.user.medias.size(), imageViews.length);
                for (int index = 0; index < count; index++) {
                    VideoTagNetImageView item = imageViews[index];
                    item.setVisibility(View.VISIBLE);
                    item.loadImage(mediaList.get(index).getPhotoUrl(), false);
                    item.setTagVisible(mediaList.get(index).isVideo());
                }
            }
            // Tracked profile style is "image_only" when media exist, "default" otherwise, and is
            // used for both view and click tracking.
            final String style = hasImage ? "image_only" : "default";
            cardBinding.reportView.setOnClickListener(v -> {
                ReportDialog.show(System.currentTimeMillis(), getSupportFragmentManager(),
                        String.valueOf(userId), "User");
            });
            cardBinding.getRoot().setOnClickListener(v -> {
                RouterUtils.navigate("/me/info", RouteParams.ofUid(chatInfo.user.uid));
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                ParamsBuilder params = ParamsBuilder.create();
                params.put("sex", UserSession.getSex() == 0 ? "2" : "1");
                params.put("profile_type", style);
                EventTracker.trackClick(hostActivity, -130L, 5, params.build().toString());
            });
            providerSession.addPart(cardBinding.getRoot(), 4);
            ParamsBuilder params = ParamsBuilder.create();
            params.put("sex", UserSession.getSex() == 0 ? "2" : "1");
            params.put("profile_type", style);
            EventTracker.trackView(hostActivity, -130L, 5, params.build().toString());
        }
        if (guideBinding == null) {
            guideBinding = ChatGuideBinding.inflate(getLayoutInflater());
        }
        if (chatInfo.chat_guide_info != null) {
            ParamsBuilder params = ParamsBuilder.create();
            params.put("title", chatInfo.chat_guide_info.getTitle());
            EventTracker.trackView(SingleChatExActivity.this, -1174L, 5, params.build().toString());
            guideBinding.guideLayout.setVisibility(View.VISIBLE);
            // Closing tells the server which guide type was dismissed and hides it locally at
            // once.
            guideBinding.closeView.setOnClickListener(v -> {
                new ChatActionRepository(SingleChatExActivity.this).closeChatGuide(hostActivity, chatInfo.chat_guide_info.getType());
                guideBinding.guideLayout.setVisibility(View.GONE);
            });
            guideBinding.titleText.setText(chatInfo.chat_guide_info.getTitle());
            guideBinding.contentText.setText(chatInfo.chat_guide_info.getText());
            if (TextUtils.isEmpty(chatInfo.chat_guide_info.getDesc())) {
                guideBinding.descText.setVisibility(View.GONE);
            } else {
                guideBinding.descText.setVisibility(View.VISIBLE);
                guideBinding.descText.setText(chatInfo.chat_guide_info.getDesc());
            }
            guideBinding.guideLayout.setOnClickListener(v -> {
                ParamsBuilder params1 = ParamsBuilder.create();
                params1.put("title", chatInfo.chat_guide_info.getTitle());
                EventTracker.trackClick(hostActivity, -1174L, 5, params1.build().toString());
                RouterUtils.navigate(chatInfo.chat_guide_info.getSchema());
            });
            // Guide click tracks the title and navigates to the guide's schema.
            providerSession.addPart(guideBinding.getRoot(), 2);
        } else {
            guideBinding.guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the status string to an icon and colour: LIVING and ONLINE have icons, OFFLINE and
     * unknown values have none, and unknown values keep the current text colour.
     */
    public void updateOnlineStatus(TextView onlineStatus, ImageView onlineLogo, ChatInfo chatInfo, boolean isOnline) {
        if (chatInfo == null) {
            return;
        }
        String status = chatInfo.getOnlineStatus();
        int logoRes;
        int color;
        // A null status is mapped to "" because a switch on a null String throws.
        switch (status == null ? "" : status) {
            case "LIVING":
                logoRes = R.mipmap.chat_status_living;
                color = R.color.trend_reply_nick;
                break;
            case "ONLINE":
                logoRes = R.mipmap.chat_status_online;
                color = R.color.chat_status_online;
                break;
            case "OFFLINE":
                logoRes = 0;
                color = R.color.text_color_primary_2_light;
                break;
            default:
                logoRes = 0;
                color = 0;
        }
        if (onlineStatus != null) {
            if (color != 0) {
                onlineStatus.setTextColor(ContextCompat.getColor(this, color));
            }
            onlineStatus.setText(chatInfo.getOnlineStatusDesc());
        }
        // The living icon is only shown on request, otherwise the online icon stands in for it
        int visible = (isOnline || logoRes != R.mipmap.chat_status_living ? logoRes : R.mipmap.chat_status_online);
        // Example: status LIVING with isOnline false shows the online icon; OFFLINE hides the
        // icon.
        if (onlineLogo != null) {
            if (visible == 0) {
                onlineLogo.setVisibility(View.GONE);
            } else {
                onlineLogo.setVisibility(View.VISIBLE);
                onlineLogo.setImageResource(visible);
            }
        }
    }

    /**
     * Pushes chat info without the unlock override.
     */
    public final void updateSessionInfo(ChatInfo value, MessagePanel providerSession) {
        pushChatInfoToSession(value, providerSession, false);
    }

    /**
     * Builds a fresh SingleChatInfo on every call from the chat info and the local session; call
     * prices are copied only when chat_price exists, and nothing happens if either argument is
     * null.
     */
    public final void pushChatInfoToSession(ChatInfo value, MessagePanel providerSession, boolean canViewUnlock) {
        if (value != null && providerSession != null) {
            SingleChatInfo info = new SingleChatInfo();
            info.friend = value.friend;
            info.has_pay = value.has_pay;
            // The override only grants viewing; it never removes access the session already has.
            info.canViewUnlockUser = UserSession.canAccessPaidContent() || canViewUnlock;
            info.sex = UserSession.getSex();
            if (value.chat_price != null) {
                info.call_audio = value.chat_price.call_audio;
                info.call_video = value.chat_price.call_video;
            }
            info.topic_prompt = value.topic_prompt;
            info.forbidden_words = value.forbidden_words;
            info.input_float_tip = value.input_float_tip;
            info.new_gift_flag = value.new_gift_flag;
            providerSession.setChatInfo(info);
        }
    }

    /**
     * Mutates stranger history items in place: the user's own messages get the session avatar and
     * nickname, the peer's get the intent's nick and avatar. Other item types are skipped.
     */
    public final void fillStrangerHistory(List<ConversationItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        String nick = getIntent().getStringExtra("nick");
        String avatar = getIntent().getStringExtra("avatar");
        for (ConversationItem item : items) {
            if (!(item instanceof StrangerHistory)) {
                continue;
            }
            StrangerHistory conversationItem = (StrangerHistory) item;
            if (conversationItem.from == UserSession.getUid()) {
                conversationItem.avatar = UserSession.getAvatar();
                conversationItem.nickname = UserSession.getNickName();
            } else {
                conversationItem.avatar = avatar;
                conversationItem.nickname = nick;
            }
        }
    }

    public final void showIntimacyBanner(float value) {
        // Reaching 2.5 unlocks image sending locally on the cached check; lower values never lock
        // it again.
        if (value >= 2.5) {
            if (intimacyCheck != null) {
                intimacyCheck.can_send_img = true;
            }
        }
        ViewGroup parent = findViewById(R.id.chat_header);
        if (parent == null) {
            return;
        }
        EventTracker.trackView(hostActivity, -151L, 5, UserSession.getSexQuery());
        // The whole header is replaced on every call, so online status, avatars and the voice room
        // entry are set again below.
        parent.removeAllViews();
        View headerView = View.inflate(this, R.layout.chat_header_intimacy, parent);
        ImageView ivStatus = findViewById(R.id.iv_online_status);
        TextView tvStatus = findViewById(R.id.tv_chat_online_status);
        updateOnlineStatus(tvStatus, ivStatus, chatInfo, false);
        NetImageView ivFriendAvatar = findViewById(R.id.iv_friend_avatar);
        NetImageView ivMyAvatar = findViewById(R.id.iv_my_avatar);
        TextView tvIntimacy = findViewById(R.id.tv_intimacy);
        // The value goes through String.valueOf, so 2.6f shows as "2.6".
        tvIntimacy.setText(getString(R.string.chat_intimacy, String.valueOf(value)));
        ivFriendAvatar.loadImage(avatarUrl, R.drawable.icon_avatar_default);
        ivMyAvatar.loadImage(UserSession.getAvatar(), R.drawable.icon_avatar_default);
        headerView.setOnClickListener(v -> {
            EventTracker.trackClick(hostActivity, -151L, 5, UserSession.getSexQuery());
            // Header taps request the dialog with type 0.
            scheduleIntimacyDialog(0);
        });
        showVoiceRoomEntry(chatInfo);
    }

    /**
     * Shows the voice room entry only when a room id exists and a live tag is present, trimming
     * the facing paddings of the two neighbouring icons.
     */
    public final void showVoiceRoomEntry(final ChatInfo data) {
        TextView roomEntry = findViewById(R.id.tv_voice_room);
        if (roomEntry != null && data != null) {
            if (data.voice_room_id > 0 && !TextUtils.isEmpty(data.getLiveTag())) {
                ImageView iconAudioCall = findViewById(R.id.back_button);
                ImageView iconVideoCall = findViewById(R.id.iv_video_call);
                if (iconAudioCall != null && iconVideoCall != null) {
                    iconAudioCall.setPadding(iconAudioCall.getPaddingLeft(), iconAudioCall.getPaddingTop(),
                            0, iconAudioCall.getPaddingBottom());
                    iconVideoCall.setPadding(0, iconVideoCall.getPaddingTop(), iconVideoCall.getPaddingRight(),
                            iconVideoCall.getPaddingBottom());
                }

                roomEntry.setText(data.getLiveTag());
                roomEntry.setVisibility(View.VISIBLE);
                roomEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String uid = "";
                        if (data.user != null) {
                            uid += data.user.uid;
                        }
                        // On-seat and room-only entries are tracked under different events, both
                        // with the peer's uid.
                        if (data.isOnSeat()) {
                            EventTracker.trackEvent(hostActivity, "chat_live");
                            ParamsBuilder params = ParamsBuilder.create();
                            params.put("uid", uid);
                            EventTracker.trackClick(hostActivity, -2001L, 5, params.build().toString());
                        } else {
                            EventTracker.trackEvent(hostActivity, "chat_room");
                            ParamsBuilder params = ParamsBuilder.create();
                            params.put("uid", uid);
                            EventTracker.trackClick(hostActivity, -2002L, 5, params.build().toString());
                        }
                        if (data.voice_room_id > 0) {
                            new RoomUserActionPresenter(hostActivity).loadVoiceRoomInfo(data.voice_room_id, new ApiCallback<VoiceRoomCombineInfo>() {
                                @Override
                                public void onSuccess(final VoiceRoomCombineInfo roomInfo) {
                                    super.onSuccess(roomInfo);
                                    // Entry is allowed only when the voice room manager accepts
                                    // the room id; any exception counts as not allowed.
                                    RouterUtils.enterVoiceRoom(roomInfo, 0L, new RouterUtils.VoiceRoomCheck() {
                                        @Override
                                        public boolean check() {
                                            boolean canEnterRoom = false;
                                            try {
                                                canEnterRoom = VoiceRoomManager.Companion.getInstance().tryEnter(hostActivity, roomInfo.getVoice_room().getVoice_room_id());
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            return canEnterRoom;
                                        }
                                    });

                                }

                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                    ToastUtil.show(hostActivity, !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : getString(R.string.chat_room_failed));
                                }
                            });
                        }
                    }
                });
            } else {
                roomEntry.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects one_key_gift and its gift_list to be present. Example: index 3 with a list of 3
     * wraps to 0, showing the first gift again.
     */
    public final void showOneKeyGift(final ChatInfo chatInfo) {
        if (oneKeyGiftIndex >= chatInfo.one_key_gift.gift_list.size()) {
            oneKeyGiftIndex = 0;
        }
        final GiftBean gift = chatInfo.one_key_gift.gift_list.get(oneKeyGiftIndex);
        if (gift == null) {
            topBinding.oneKeyGiftCs.setVisibility(View.GONE);
        } else {
            topBinding.oneKeyGiftCs.setVisibility(View.VISIBLE);
            topBinding.giftImg.loadImage(gift.icon, R.drawable.image_placeholder);
            topBinding.giftTxt.setText(gift.name);
            topBinding.oneKeyGiftCs.setOnClickListener(controllerView -> {
                // The button is disabled before the send so a double tap cannot send twice; the
                // view is handed to OneKeyGiftCallback along with the tracking params.
                controllerView.setEnabled(false);
                ParamsBuilder params = ParamsBuilder.create();
                params.put("gift_id", String.valueOf(gift.id));
                GiftRepository.sendGift(hostActivity, this, "CHAT_ONE_KEY", gift.id, 1, userId, 0L,
                        new OneKeyGiftCallback(this, controllerView, params, chatInfo));
            });
        }
    }

    /**
     * Refuses while already in a call or when not friends. For a sex-0 session and a non-forced
     * call, a switched-off video or voice setting shows a tip dialog instead of calling. The scene
     * tag sent with the call differs for audio and video.
     */
    public void startCall(final boolean isVideo, boolean force) {
        if (CallManager.getInstance().isInCall()) {
            ToastUtil.show(this, R.string.chat_in_call);
            return;
        }
        if (!isChatAllowed()) {
            ToastUtil.show(this, R.string.chat_call_not_friend);
            return;
        }
        if (UserSession.getSex() == 0 && !force) {
            if (!UserSession.isVideoChatOn() && isVideo) {
                if (callDialog == null) {
                    callDialog = new CallTipDialog(hostActivity);
                }
                callDialog.showCallType("VIDEO");
                return;
            } else if (!UserSession.isAudioChatSwitchOn() && !isVideo) {
                if (callDialog == null) {
                    callDialog = new CallTipDialog(hostActivity);
                }
                callDialog.showCallType("VOICE");
                return;
            }
        }
        if (callPresenter == null) {
            callPresenter = new DirectCallHelper(this, this);
        }
        callPresenter.startCall(this, userId, isVideo ? "CHAT_PAGE" : "CHAT_PAGE_AUDIO", isVideo);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatInfo != null && chatInfo.send_msg_limit != null) {
            if (chatInfo.send_msg_limit.left_msg_cnt > 0) {
                loadChatInfoWithAccount();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // The camera flow saved the capture path under "take_photo"; without it nothing is
                // sent.
                String path = PrefsStore.getString("take_photo");
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                MediaHelper.compressImage(SingleChatExActivity.this.hostActivity, new File(path), new DataCallback<File>() {
                    @Override
                    public void onSuccess(File data) {
                        if (chatInfo != null && chatInfo.needPay()) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("TYPE", "CHAT_PAY");
                            IMMessage message = MessageHistory.createImageMessage(nimId, data, map, SessionTypeEnum.P2P);
                            sendPaidMessage(message);
                        } else {
                            IMMessage message = MessageHistory.createImageMessage(nimId, data, SessionTypeEnum.P2P);
                            MessagePanel session = getMessagePanel();
                            if (session != null) {
                                session.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } else if (requestCode == 100) {
                if (data == null) {
                    return;
                }
                // Each compressed file triggers the callback, so each selected image becomes its
                // own message.
                List<String> paths = ImagePicker.obtainPaths(SingleChatExActivity.this.hostActivity, data);
                MediaHelper.compressImages(SingleChatExActivity.this.hostActivity, paths, new DataCallback<File>() {
                    @Override
                    public void onSuccess(File data) {
                        if (chatInfo != null && chatInfo.needPay()) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("TYPE", "CHAT_PAY");
                            IMMessage message = MessageHistory.createImageMessage(nimId, data, map, SessionTypeEnum.P2P);
                            sendPaidMessage(message);
                        } else {
                            IMMessage message = MessageHistory.createImageMessage(nimId, data, SessionTypeEnum.P2P);
                            MessagePanel session = getMessagePanel();
                            if (session != null) {
                                session.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });

            }
        }
    }

    @Override
    public void onMessageSent() {
        super.onMessageSent();
        if (chatInfo != null && chatInfo.send_msg_limit != null) {
            if (chatInfo.send_msg_limit.left_msg_cnt > 0) {
                chatInfo.send_msg_limit.left_msg_cnt--;
            }
        }
    }

    @Override
    public void finish() {
        if (!isFriend) {
            RecentContactsFragment.clearSessionData(nimId, SessionTypeEnum.P2P);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delayedPending = false;
        if (handler != null && retryRunnable != null) {
            handler.removeCallbacks(retryRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, false);
    }

    /**
     * Watches friend changes for this peer's account and redraws the intimacy header from the
     * server extension.
     */
    public Observer<FriendChangedNotify> friendObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(FriendChangedNotify value) {
            List<Friend> list = value.getAddedOrUpdatedFriends();
            if (list != null && !list.isEmpty()) {
                for (Friend friend : list) {
                    if (TextUtils.equals(friend.getAccount(), nimId)) {
                        IMFriendServerEx serverEx = (IMFriendServerEx) JsonUtils.fromJson(friend.getServerExtension(), IMFriendServerEx.class);
                        if (serverEx != null && serverEx.intimacy_cnt > 0) {
                            // intimacy_cnt is stored in hundredths
                            BigDecimal value1 = new BigDecimal(serverEx.intimacy_cnt);
                            // Divides by 100 and rounds half-up to one decimal. Example: 256 gives
                            // 2.6 and 249 gives 2.5, which is enough to unlock image sending in
                            // showIntimacyBanner.
                            float intimacy = value1.divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP).floatValue();
                            showIntimacyBanner(intimacy);
                        }
                    }
                }
            }

        }
    };

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public JSONObject getPageStatsArgs() {
        return EventTracker.build(-11L, 5, UserSession.getSexQuery());
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        if (UserSession.isFemale()) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
