/*
 * Runs one audio or video call screen from ringing to teardown: the intent picks caller, callee or
 * an already joined peer, and initCall with initViews chooses the panel. checkPermissions feeds
 * onPermissionResult, which sets up the shared AvChatManager engine and then starts or receives
 * the call. updateCallState writes each numeric state to CallSessionManager, and onSceneChanged
 * switches between the calling, incoming and chatting panels to match. Once the peer enters, a
 * one-second Timer drives the duration text, heartbeat reports, reward, red pack and one-key gift
 * prompts, and periodic snapshot checks. Engine callbacks and EventBus command messages end the
 * call through endCallWithReason or finishCallWithReason; the latter reports the end and, when
 * asked to finish, leads to releaseAndFinish, which callEnded guards so teardown runs once.
 */
package cn.lannenia.maybe.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.bean.HighLightTextBean;
import cn.lannenia.common.bean.SVGADialogBean;
import cn.lannenia.im.bean.keep.AVChatInfoBean;
import cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean;
import cn.lannenia.im.bean.keep.ConversationTopicBean;
import cn.lannenia.im.bean.keep.IMUserInfo;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.AVChatDiamondLessAttachment;
import cn.lannenia.im.custom.command.AVChatHangUpAttachment;
import cn.lannenia.im.custom.command.AVChatRedPackageAttachment;
import cn.lannenia.im.custom.command.AVChatWarningAttachment;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.custom.command.VideoStopMsgAttachment;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AVChatExtraMessage;
import cn.lannenia.maybe.bean.AcceptCheckBean;
import cn.lannenia.maybe.bean.VideoRewardWrapper;
import cn.lannenia.maybe.dialog.AVChatRatingDialog;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.dialog.ReportDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.work.bean.keep.GiftBean;
import com.faceunity.nama.control.FaceBeautyControlView;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.AudioRouteHelper;
import app.core.common.ChatConfig;
import app.core.common.ColorParser;
import app.core.common.DensityUtil;
import app.core.common.Logger;
import app.core.common.NetworkUtils;
import app.core.common.ParamsBuilder;
import app.core.common.PermissionUtils;
import common.PrefsStore;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.json.JsonUtils;
import app.core.common.permission.PermissionCallback;
import app.core.common.random.RandomUtil;
import app.core.common.stat.EventTracker;
import common.time.TimeFormatter;
import app.core.common.toast.ToastUtil;
import app.core.im.AuthSession;
import app.core.im.ChatListenerHelper;
import app.core.im.event.ChatMessageEvent;
import app.core.im.event.CurrentUser;
import app.pay.GoodsCallback;
import app.core.im.message.ImLoginCallback;
import app.core.im.message.MessageSender;
import app.module.im.session.ConversationItem;
import app.core.im.ring.MatchManager;
import app.account.UserSession;
import app.core.main.avchat.AvChatDelegate;
import app.avchat.AvChatManager;
import app.core.main.avchat.ChatEmojiAdapter;
import app.avchat.DirectCallHelper;
import app.core.main.avchat.GiftSendCallback;
import app.core.main.avchat.HeartBeatCallback;
import app.core.main.avchat.session.CallSessionManager;
import app.core.main.avchat.snapshot.SnapshotCallback;
import app.core.main.avchat.snapshot.SnapshotReporter;
import app.core.main.databinding.AvChatBinding;
import app.chat.guide.QuickRechargeDialog;
import app.core.main.dialog.DiamondLessDialog;
import app.core.main.dialog.DialogCallback;
import app.chat.guide.GiftDialog;
import app.chat.guide.CommonDialog;
import app.core.main.dialog.VideoStopDialog;
import app.core.main.dialog.warning.WarningDialog;
import app.core.main.event.BalanceChangedEvent;
import app.core.main.event.RewardEvent;
import app.core.main.event.SceneEvent;
import app.core.main.call.CallStarter;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.core.main.observer.ChatInputCallback;
import app.pay.EventBusHelper;
import app.core.main.ui.emoji.panel.dialog.EmojiPanel;
import app.core.main.room.gift.GiftRepository;

import ext.recycler.decoration.SpaceItemDecoration;
import lib.security.hash.AppHashChecker;
import lib.svga.dialog.SvgaGiftDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话和语音通话页面
 */
@Route(path = "/chat/av_chat")
public class AVChatActivity extends BaseActivity implements ChatInputCallback, View.OnClickListener, GoodsCallback {
    public static final String TAG = AVChatActivity.class.getSimpleName();
    /**
     * Server helper for call actions: info fetch, CONNECT, ACCEPT and HEART_BEAT reports, the end
     * report, match results and red pack claims. It is created in initCall, so every method that
     * uses it expects initCall to have run.
     */
    public DirectCallHelper chatService;
    /**
     * Call details from the intent or from the server. Many methods null-check it, but the timer
     * tick stops early without it, and the one-key gift and reward paths read its fields directly,
     * so they run only once it is set.
     */
    public AVChatInfoBean chatInfo;
    /**
     * Identifier of this call session. Incoming diamond, stop and emoji commands are ignored
     * unless their video_flag equals it, and the engine reads it on demand through the token
     * supplier set in initRtcEngine.
     */
    public String videoFlag;
    /**
     * Peer account passed in the intent. When it is non-empty, initCall treats the peer as already
     * present and goes straight to the chatting state instead of ringing.
     */
    public String account;
    /**
     * True on the caller side. It decides which engine callbacks show toasts, whether accept taps
     * are ignored, which side the cancel and reject buttons act for, and whether
     * onPermissionResult dials or receives.
     */
    public boolean isCall;
    //是否开启自动匹配下一个
    public boolean autoContinueMatch;
    /**
     * Chat type from the extra message; startCall and receiveCall map it to a state, and
     * enterChatScene picks 6 for type 3 and 7 for any other type.
     */
    public int chatType;
    /**
     * One-second call clock started in startElapsedTimer; its task counts elapsedSeconds and
     * schedules heartbeats, reward, red pack, one-key gift and snapshot checks.
     */
    public Timer heartBeatTimer;
    /**
     * Seconds since the peer entered, counted on the Timer thread; it is sent as the call length
     * in the END report.
     */
    public int elapsedSeconds;
    public CountDownTimer diamondCountDownTimer;
    /**
     * Seconds left before the low balance hang-up, shown in the inline bar; onOrderChecked resets
     * it to 0, which also keeps the bar hidden when the dialog is dismissed.
     */
    public int remainingSeconds;
    /**
     * Set once the first low balance countdown starts, so later low balance messages restart the
     * countdown without reopening the dialog; onOrderChecked clears it again.
     */
    public boolean diamondTimerStarted;
    public boolean isVideo;
    /**
     * Set only in the direct join path of initCall, so initViews skips its own permission check
     * there and onPermissionResult does not dial.
     */
    public boolean permissionChecked;
    /**
     * Set when the permission dialog sends the user to app settings; onResume consumes it and
     * checks again, but only for video calls.
     */
    public boolean pendingPermissionRetry;
    public DiamondLessDialog diamondLessDialog;
    public VideoStopDialog videoStopDialog;
    public CommonDialog permissionDialog;
    public WarningDialog warningDialog;
    public SvgaGiftDialog svgaDialog;
    /**
     * Pending non-SVGA gift attachments, shown one at a time for 3 seconds each by
     * showGiftAnimation.
     */
    public LinkedList<GiftAttachment> giftQueue;
    public ChatEmojiAdapter emojiAdapter;
    /**
     * True while a gift banner is on screen; new gifts wait in giftQueue until the delayed hide
     * clears it.
     */
    public boolean isShowingGift;
    public AvChatManager rtcEngine;
    /**
     * Invitation fields read from the intent and passed to the engine in initRtcEngine; requestId
     * also clears a cached invitation with the same id in initCall.
     */
    public String requestId;
    public String channelId;
    public String fromAccountId;
    /**
     * Account reported by onUserEnter; the leave and disconnect callbacks hang up only when they
     * concern this account.
     */
    public String peerAccountId;
    /**
     * Match success type from the intent, passed through unchanged to match result reports.
     */
    public String successType;
    /**
     * True when chatInfo has a background image or video URL; it chooses mediaCallPanel over
     * callPanel for ringing and accepting, and changes tracking ids.
     */
    public boolean hasBackgroundMedia;
    public CountDownTimer loadingDotsTimer;
    /**
     * Tick counter for the loading dots; its value modulo 4 gives 0 to 3 dots, and it is never
     * reset.
     */
    public int dotCount;
    public AVChatRatingDialog ratingDialog;
    /**
     * Position in the one-key gift list; showOneKeyGift wraps it back to 0 once it reaches the
     * list size.
     */
    public int giftIndex;
    public CountDownTimer redPackCountDownTimer;
    /**
     * Red pack whose countdown is running; updateRedPackageRemind reads its remind text and cycle
     * every second.
     */
    public AvChatRedPackageWrapperBean.AvChatRedPackageBean redPackage;
    public AvChatBinding binding;
    /**
     * Blocks repeated taps on the claim button so only one claim request is in flight.
     */
    public boolean isClaimingRedPack;
    /**
     * Created with the activity, so its runnables run on the main looper; onDestroy removes all of
     * them at once.
     */
    public Handler handler = new Handler();
    /**
     * Last state passed to onSceneChanged, used only to keep an incoming state 2 or 4 from being
     * reset to 0.
     */
    public int sceneState = 0;
    public AtomicInteger callbackCounter = new AtomicInteger(0);
    /**
     * True when no snapshot check is in flight; heartBeatRunnable claims it before a check, and
     * the check callback or finishCallWithReason releases it.
     */
    public AtomicBoolean isIdle = new AtomicBoolean(true);
    /**
     * Timestamps of snapshot requests, handed to SnapshotReporter.cancel when the call finishes so
     * checks still pending are dropped.
     */
    public List<Long> timestamps = new ArrayList<>();
    /**
     * Digit images 0 to 9, indexed by each decimal digit of a gift count in showGiftAnimation.
     */
    public int[] giftNumberIcons = {R.drawable.av_gift_num_0, R.drawable.av_gift_num_1, R.drawable.av_gift_num_2, R.drawable.av_gift_num_3, R.drawable.av_gift_num_4, R.drawable.av_gift_num_5, R.drawable.av_gift_num_6,
            R.drawable.av_gift_num_7, R.drawable.av_gift_num_8, R.drawable.av_gift_num_9};
    //鉴黄截图检测
    public Runnable heartBeatRunnable = () -> {
        final SnapshotReporter reporter = SnapshotReporter.getInstance();
        // 如果空闲则开始分析
        if (isIdle.get()) {
            // The idle flag is claimed before anything else, so a second post while a check is
            // running does nothing.
            isIdle.set(false);
            final long now = System.currentTimeMillis();
            // Recorded so finishCallWithReason can cancel this request if the call ends before the
            // result arrives.
            timestamps.add(now);
            AVChatExtraMessage extraMessage = CallSessionManager.getInstance().getExtraMessage();
            if (extraMessage == null) {
                return;
            }
            // Requests a check keyed by now and captures a frame from the local preview; the
            // callback receives the result code for that timestamp.
            requestSnapshotCheck(true, now, true, true, extraMessage.uid, extraMessage.videoFlag, (timestamp, resultCode) -> {
                // Result code 7 ends the call as a violation with code 17, but only while the
                // request for this timestamp is still pending, so a check already cancelled by the
                // call ending does nothing.
                if (resultCode == 7) {
                    if (reporter.isPending(now)) {
                        showToast(getString(R.string.av_snapshot_violation));
                        endCallWithReason(17, true, "视频通话中Yellow，通话终止");
                    }
                }
                // Whatever the result, the request is dropped and the idle flag released so the
                // next scheduled check can run.
                reporter.remove(now);
                isIdle.set(true);
            });
        }
    };
    /**
     * Lets onSpeakerChanged skip the toast for the first switch to the earpiece.
     */
    public boolean isFirstToggle = true;
    //默认网易云
    public AvChatManager.EngineType mediaVersion = AvChatManager.EngineType.NIM_20;
    /**
     * Set when teardown starts or the activity is destroyed; it stops the clock task from counting
     * and turns releaseAndFinish and onPause into no-ops.
     */
    public boolean callEnded = false;
    /**
     * Count of tips shown so far; taken modulo the tip list size so the tips cycle.
     */
    public int tipIndex = 0;
    /**
     * Engine delegate added in initRtcEngine or in the direct join path and removed in
     * releaseAndFinish. Its callbacks either update the UI or end the call with a code that
     * finishCallWithReason maps to a finish type.
     */
    public AvChatDelegate rtcCallback = new AvChatDelegate() {
        // Path from the engine's own finish into the end report and teardown.
        @Override
        public void onCallFinish(int reason, boolean isFinish, String message) {
            finishCallWithReason(reason, isFinish, message);
        }

        // Only the current peer leaving hangs up; leave events for other accounts are ignored.
        @Override
        public void onUserLeave(String accountId) {
            String log = "onUserLeave:" + accountId;
            if (TextUtils.equals(accountId, peerAccountId)) {
                endCallWithReason(-1, true, "onUserLeave");
            }
        }

        // Busy and reject only matter to the caller; both finish with code 15, which
        // finishCallWithReason reports as NO_RESPONSE.
        @Override
        public void onUserBusy(String accountId) {
            if (!isDestroyed() && isCall) {
                showToast("对方占线");
                finishCallWithReason(15, true, "onUserBusy");
            }
        }

        @Override
        public void onCallEnd(String accountId) {
            handleCallEnd(accountId, "对方已经挂断");
        }

        @Override
        public void onRejectByUserId(String accountId) {
            if (!isDestroyed() && isCall) {
                showToast("对方已拒绝");
                finishCallWithReason(15, true, "onRejectByUserId");
            }
        }

        // Cancellation comes from the caller, so only the callee reacts to it.
        @Override
        public void onCancelByUserId(String accountId) {
            if (!isDestroyed() && !isCall) {
                showToast("对方已取消");
                finishCallWithReason(15, true, "onCancelByUserId");
            }
        }

        // Forwards to the activity's onUserEnter, which starts the call clock and the chatting
        // state.
        @Override
        public void onUserEnter(String accountId) {
            AVChatActivity.this.onUserEnter(accountId);
        }

        // A successful cancel or leave finishes with 2 (USER_CANCEL) and a successful reject with
        // 9 (USER_REFUSE); other events need no action here.
        @Override
        public void onCallbackSuccess(Event callbackType) {
            Logger.log(mTag, "onCallbackSuccess:" + callbackType.name());
            switch (callbackType) {
                case AGORA_CANCEL:
                case AGORA_LEAVE:
                case CANCEL:
                    finishCallWithReason(2, true, "cancel onSuccess");
                    break;
                case AGORA_REJECT:
                case REJECT:
                    finishCallWithReason(9, true, "reject onSuccess");
                    break;
                default:
                    break;
            }
        }

        // Beauty and the video area follow whether the local video came up.
        @Override
        public void onLocalVideoReady(boolean isSuccess) {
            rtcEngine.setBeautyEnabled(isSuccess);
            setLocalPreviewVisible(isSuccess);
        }

        @Override
        public void onCameraStateChanged(boolean isSuccess) {
            refreshCameraButtons();
        }

        // For match scenes every failure is first reported as CONNECT_TIME_OUT, whatever event
        // failed, before the switch decides how to end.
        @Override
        public void onCallbackFail(Event type, String errorMsg, int errorCode) {
            Logger.log(mTag, "onCallbackFail:" + type.name());
            if (chatService != null && chatInfo != null && chatInfo.isMatchScene()) {
                long uid = chatInfo.target_user != null ? chatInfo.target_user.uid : 0L;
                chatService.reportMatchResult(AVChatActivity.this, "CONNECT_TIME_OUT", isVideo ? "VIDEO" : "AUDIO", uid,
                        successType, chatInfo.video_flag);
            }
            switch (type) {
                case AGORA_CANCEL:
                case CANCEL:
                    // A cancel that fails while a call is already live is ignored, so that call
                    // keeps going.
                    if (CallSessionManager.getInstance().isInCall()) {
                        return;
                    }
                    endCallWithReason(2, true, errorMsg + errorCode);
                    break;
                case AGORA_REJECT:
                    endCallWithReason(2, true, errorMsg + errorCode);
                    break;
                case REJECT:
                    finishCallWithReason(9, true, errorMsg + errorCode);
                    break;
                // Join, accept and call failures end with code 16, the code finishCallWithReason
                // names JOIN_FAIL; the error code and message go into the reason text.
                case AGORA_JOIN_CHANNEL:
                case AGORA_ACCEPT:
                case CALL:
                    endCallWithReason(16, true, "call onJoinFail：code=" + errorCode + " msg=" + errorMsg);
                    break;
                case ACCEPT:
                    showToast("对方已挂断!");
                    endCallWithReason(16, true, "accept onJoinFail：code=" + errorCode + " msg=" + errorMsg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onJoinChannelSuccess(int code) {
            rtcEngine.setBeautyEnabled(true);
            setLocalPreviewVisible(true);
        }

        // Any engine error finishes with code 15 and carries the error code and text in the report
        // message.
        @Override
        public void onError(int errorCode, String errorMsg, boolean isSelfChannel) {
            finishCallWithReason(15, true, "onError：errorCode=" + errorCode + " errorMsg=" + errorMsg);
            String log = errorMsg + " errorCode:" + errorCode;
        }

        @Override
        public void onUserDisconnect(String accountId) {
            String log = "onUserDisconnect:" + accountId;
            if (TextUtils.equals(accountId, peerAccountId)) {
                endCallWithReason(-1, true, "onUserDisconnect");
            }
        }

        // Shared by end notices; an end reported for this user's own account is ignored, so only
        // the peer's hang-up shows the toast and finishes.
        public final void handleCallEnd(String accountId, String toast) {
            if (!isDestroyed() && !TextUtils.equals(UserSession.getImAccid(), accountId)) {
                showToast(toast);
                finishCallWithReason(15, true, "onCallEnd");
            }
        }

        @Override
        public void onRemoteVideoStateChanged(String accountId, boolean opened) {
            updateRemoteVideo(accountId, opened);
        }

        // A lost connection stops any MatchManager sound and hangs up.
        @Override
        public void onDisconnect(int code) {
            MatchManager.getInstance().stop();
            endCallWithReason(-1, true, "onDisconnect：code=" + code);
        }

        // The no answer toast is shown only to the caller, but both sides finish with code 15.
        @Override
        public void onTimeOut() {
            if (isCall) {
                showToast("对方无应答");
            }
            finishCallWithReason(15, true, "timeOut");
        }

        @Override
        public void onSpeakerphoneChanged(boolean speakerOn) {
            onSpeakerChanged(speakerOn);
        }

        @Override
        public void onRemoteAudioStateChanged(String accountId, boolean opened) {
        }
    };

    /**
     * Posted on topicText by showConversationTip and removed there before each new tip, so each
     * new tip gets its full display time.
     */
    public final Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            binding.chattingPanel.topicLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Shows the local preview container and binds this user's own IM account to it in the engine.
     */
    public final void showVideoView() {
        binding.chattingPanel.localVideoContainer.setVisibility(View.VISIBLE);
        rtcEngine.setupLocalVideo(binding.chattingPanel.localVideoContainer, UserSession.getImAccid());
    }

    /**
     * Back press confirmation; yes hangs up with code 1, which finishCallWithReason names
     * USER_TERMINATE, and no only closes the dialog.
     */
    public final void showEndCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("结束通话");
        builder.setMessage("是否结束通话？");
        builder.setPositiveButton("是", (dialog, which) -> endCallWithReason(1, true, "结束通话弹窗"));
        builder.setNegativeButton("否", (dialog, which) -> {
        });
        builder.show();
    }

    /**
     * Shows gift giftIndex from the one-key list and reposts itself every time_interval seconds,
     * or 60 when that is not positive, advancing the index each time. Example with three gifts and
     * interval 20: gifts 0, 1, 2, 0 appear at 0, 20, 40 and 60 seconds after the first show. An
     * empty list throws from get, the catch logs it, and no repost is scheduled.
     */
    public final void showOneKeyGift() {
        try {
            if (giftIndex >= chatInfo.one_key_gift.gift_list.size()) {
                giftIndex = 0;
            }
            GiftBean bean = chatInfo.one_key_gift.gift_list.get(giftIndex);
            // A null entry hides the layout and ends the chain, since the repost is only scheduled
            // in the else branch.
            if (bean == null) {
                binding.chattingPanel.oneKeyGiftLayout.setVisibility(View.GONE);
            } else {
                binding.chattingPanel.oneKeyGiftLayout.setVisibility(View.VISIBLE);
                binding.chattingPanel.oneKeyGiftIcon.displayImage(bean.icon, R.drawable.image_placeholder);
                binding.chattingPanel.oneKeyGiftName.setText(bean.name);
                binding.chattingPanel.oneKeyGiftLayout.setOnClickListener(v -> {
                    // The view is disabled on tap so one tap sends one gift; GiftSendCallback
                    // receives the view and the gift id params.
                    v.setEnabled(false);
                    ParamsBuilder builder = ParamsBuilder.create();
                    builder.put("gift_id", String.valueOf(bean.id));
                    GiftRepository.sendGift(mActivity, this, isVideo ? "VIDEO_ONE_KEY" : "AUDIO_ONE_KEY", bean.id, 1,
                            chatInfo.target_user.uid, 0L, new GiftSendCallback(this, v, builder));
                });
                if (handler != null) {
                    handler.postDelayed(() -> {
                        giftIndex++;
                        showOneKeyGift();
                    }, (chatInfo.one_key_gift.time_interval > 0 ? chatInfo.one_key_gift.time_interval : 60) * 1000);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Cycles through the topic tips on each click. Example with tips A, B, C: clicks show A, B, C,
     * then A again. A tip hides after expire seconds, or after 3 seconds when expire is not
     * positive; an empty tip shows nothing but still advances the index.
     */
    public final void showConversationTip() {
        EventTracker.trackClick(this, -316L, isVideo ? 9 : 11);
        if (chatInfo != null) {
            ConversationTopicBean topic = chatInfo.conversation_topic;
            if (topic != null && topic.tips != null && topic.tips.size() > 0) {
                List<String> tips = chatInfo.conversation_topic.tips;
                String tip = tips.get(tipIndex % tips.size());
                tipIndex++;
                if (!TextUtils.isEmpty(tip)) {
                    binding.chattingPanel.topicText.removeCallbacks(hideTipRunnable);
                    binding.chattingPanel.topicText.setText(tip);
                    binding.chattingPanel.topicLayout.setVisibility(View.VISIBLE);
                    int expire = chatInfo.conversation_topic.expire;
                    binding.chattingPanel.topicText.postDelayed(hideTipRunnable, expire > 0 ? expire * 1000L : 3000L);
                }
            }
        }
    }

    /**
     * Restarts the call clock from 0, cancelling any earlier Timer so a second onUserEnter does
     * not count twice. The task runs first with no delay and then every second.
     */
    public final void startElapsedTimer() {
        elapsedSeconds = 0;
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        heartBeatTimer = new Timer();
        heartBeatTimer.schedule(new TimerTask() {
            @Override
            @SuppressLint("SetTextI18n")
            public void run() {
                // After teardown the task stops counting even though the Timer may still be
                // scheduled.
                if (callEnded) {
                    return;
                }
                // Counted on the Timer thread; everything below runs on the main thread through
                // runOnUiThread.
                elapsedSeconds++;
                runOnUiThread(() -> {
                    updateRedPackageRemind(elapsedSeconds);
                    binding.chattingPanel.durationText.setText(TimeFormatter.formatSeconds(elapsedSeconds));
                    if (chatInfo == null) {
                        return;
                    }
                    updateRewardCountdown(elapsedSeconds);
                    showOneKeyGiftIfReady(elapsedSeconds);
                    // A negative first offset is clamped to 0 and a non-positive interval becomes
                    // 30. Example: first 5 with interval 30 reports at 5, 35 and 65 seconds; first
                    // 0 with the default interval reports at 30, 60 and so on, since the count is
                    // already 1 on the first tick.
                    int firstHeartBeat = chatInfo.first_heart_beat_seconds < 0 ? 0 : chatInfo.first_heart_beat_seconds;
                    int interval = chatInfo.heart_beat_interval <= 0 ? 30 : chatInfo.heart_beat_interval;
                    int offset = elapsedSeconds - firstHeartBeat;
                    if (offset >= 0 && offset % interval == 0 && chatService != null) {
                        chatService.reportCallActionWithCallback(AVChatActivity.this, chatInfo, "HEART_BEAT", "",
                                new HeartBeatCallback(this));
                    }
                    //鉴黄
                    try {
                        // Each policy entry holds start second, end second and frequency. The
                        // first entry whose window holds the current second decides and the lambda
                        // returns, so later overlapping entries are not consulted. Example: entry
                        // 10, 60, 15 posts a check at 15, 30, 45 and 60; at 20 it returns with no
                        // check.
                        if (isVideo && chatInfo.snapshot_report == 1 && chatInfo.snapshot_report_policy != null
                                && chatInfo.snapshot_report_policy.size() > 0) {
                            for (int i = 0; i < chatInfo.snapshot_report_policy.size(); i++) {
                                int startTime = chatInfo.snapshot_report_policy.get(i).get(0).intValue();
                                int endTime = chatInfo.snapshot_report_policy.get(i).get(1).intValue();
                                int detectionFrequency = chatInfo.snapshot_report_policy.get(i).get(2).intValue();
                                if (elapsedSeconds < startTime || elapsedSeconds > endTime) {
                                    continue;
                                }
                                if (elapsedSeconds % detectionFrequency == 0) {
                                    Logger.debug("鉴黄时间：" + elapsedSeconds);
                                    if (handler != null) {
                                        handler.post(heartBeatRunnable);
                                    }
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }, 0L, 1000L);
        binding.chattingPanel.durationText.setText(TimeFormatter.formatSeconds(elapsedSeconds));
    }

    public final void cancelDotsTimer() {
        if (loadingDotsTimer != null) {
            loadingDotsTimer.cancel();
        }
    }

    /**
     * Moves to state 12 (connecting), reports ACCEPT, freezes whichever accept animation is
     * showing at 45% with reduced alpha, stops AudioRouteHelper and then accepts in the engine. A
     * null chatInfo sends an empty flag and an empty token.
     */
    public final void acceptCall() {
        updateCallState(12);
        chatService.reportCallAction(this, chatInfo, "ACCEPT", "");
        if (hasBackgroundMedia) {
            binding.mediaCallPanel.acceptAnimation.pauseAnimation();
            binding.mediaCallPanel.acceptAnimation.cancelAnimation();
            binding.mediaCallPanel.acceptAnimation.setProgress(0.45f);
            binding.mediaCallPanel.acceptAnimation.setAlpha(0.6f);
        } else {
            binding.callPanel.acceptAnimation.pauseAnimation();
            binding.callPanel.acceptAnimation.cancelAnimation();
            binding.callPanel.acceptAnimation.setProgress(0.45f);
            binding.callPanel.acceptAnimation.setAlpha(0.6f);
        }
        AudioRouteHelper.stop();
        String accountId = UserSession.getImAccid();
        String flag = chatInfo != null ? chatInfo.video_flag : "";
        String rtcToken = chatInfo != null ? chatInfo.agora_rtc_token : "";
        rtcEngine.acceptCall(accountId, isVideo ? AvChatManager.CallType.VIDEO : AvChatManager.CallType.AUDIO, flag, rtcToken);
    }

    /**
     * The plain panel accepts at once. The background panel accepts at once only when chatInfo
     * exists and does not ask for a charge dialog; otherwise it calls ACCEPT_CHECK and either
     * opens quick recharge or accepts. Accept and hang-up are made unclickable before accepting so
     * a second tap does not accept again.
     */
    public final void checkAndAccept() {
        EventTracker.trackClick(this, hasBackgroundMedia ? -3301L : -201L, isVideo ? 9 : 11);
        if (hasBackgroundMedia) {
            if (chatInfo != null && !chatInfo.show_charge_dialog) {
                binding.mediaCallPanel.acceptAnimation.setClickable(false);
                binding.mediaCallPanel.hangUpButton.setClickable(false);
                acceptCall();
            } else {
                Map<String, Object> postMap = new RequestParams.RequestParamsBuilder().build(this);
                ParamsBuilder paramsBuilder = ParamsBuilder.create();
                paramsBuilder.put("video_flag", videoFlag);
                String json = paramsBuilder.build().toString();
                BaseRequest.request(this, ApiClient.getInstance().post(ApiUrls.ACCEPT_CHECK, json, postMap,
                        new GsonRequest(AcceptCheckBean.class)), new ApiCallback<AcceptCheckBean>() {
                    @Override
                    public void onSuccess(AcceptCheckBean bean) {
                        // The recharge path leaves the buttons clickable, so another tap runs the
                        // check again.
                        if (bean != null && bean.getShow_charge_dialog() != null && bean.getShow_charge_dialog()) {
                            QuickRechargeDialog.Companion.show(getSupportFragmentManager());
                        } else {
                            binding.mediaCallPanel.acceptAnimation.setClickable(false);
                            binding.mediaCallPanel.hangUpButton.setClickable(false);
                            acceptCall();
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        super.onError(apiException);
                        ToastUtil.show(mActivity, apiException == null ? mActivity.getString(R.string.chat_room_failed) : apiException.getMessage());
                    }
                });
            }
        } else {
            binding.callPanel.acceptAnimation.setClickable(false);
            binding.callPanel.hangUpButton.setClickable(false);
            acceptCall();
        }
    }

    /**
     * 主叫发起呼叫
     */
    public final void startOutgoingCall() {
        // Needs chatInfo and the target's IM account; without them nothing is dialled.
        if (chatInfo == null) {
            return;
        }
        IMUserInfo targetUser = chatInfo.target_user;
        if (targetUser == null || targetUser.im_account == null) {
            return;
        }
        String accountId = UserSession.getImAccid();
        // The extra message stored by startCall travels with the invite as JSON.
        String extra = JsonUtils.toJson(CallSessionManager.getInstance().getExtraMessage());
        rtcEngine.callUser(chatInfo.target_user.im_account.accid, accountId,
                isVideo ? AvChatManager.CallType.VIDEO : AvChatManager.CallType.AUDIO, extra, chatInfo.video_flag,
                chatInfo.agora_rtc_token);
        // The front camera config is applied on the NERtc instance after dialling.
        NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        videoConfig.frontCamera = true;
        NERtc.getInstance().setLocalVideoConfig(videoConfig);
    }

    public final void cancelCall() {
        rtcEngine.cancelInvite();
    }

    /**
     * Supplier target handed to the engine in initCall; it returns the current call clock in
     * seconds.
     */
    public final int getElapsedSecondsInstance() {
        return elapsedSeconds;
    }

    /**
     * Refetches chatInfo for the direct join path on the Agora engine, then re-enters state 7;
     * with the plain panel it also refreshes the name and avatar. Errors are dropped silently.
     */
    public final void loadChatInfo() {
        if (chatService == null) {
            return;
        }
        chatService.getChatInfo(this, videoFlag, new ApiCallback<AVChatInfoBean>() {
            @Override
            public void onSuccess(AVChatInfoBean bean) {
                if (bean == null) {
                    return;
                }
                chatInfo = bean;
                onSceneChanged(7);
                if (hasBackgroundMedia) {
                    return;
                }
                binding.callPanel.nickNameText.setText(chatInfo.target_user.nick_name);
                binding.callPanel.avatarImage.displayImage(chatInfo.target_user.avatar, R.drawable.icon_avatar_default);
            }

            @Override
            public void onError(ApiException apiException) {
            }
        });
    }

    /**
     * Token supplier target; the field is read on each call, so a later change of videoFlag
     * reaches the engine.
     */
    public final String getVideoFlagInstance() {
        return videoFlag;
    }

    /**
     * Shows the camera controls on all three panels only when chatInfo allows closing the camera,
     * and hides them otherwise. The chatting button is selected while the camera is on, the
     * ringing buttons while it is off; onResume reads the chatting button's selected state.
     */
    public final void refreshCameraButtons() {
        if (chatInfo != null && chatInfo.isSupportCloseCamera()) {
            boolean cameraEnabled = rtcEngine.getLocalVideoEnabled();
            binding.mediaCallPanel.cameraButton.setVisibility(View.VISIBLE);
            binding.mediaCallPanel.cameraButton.setSelected(!cameraEnabled);
            binding.mediaCallPanel.cameraText.setVisibility(View.VISIBLE);
            binding.mediaCallPanel.cameraText.setText(getString(cameraEnabled ? R.string.av_camera_opened : R.string.av_camera_closed));
            binding.callPanel.cameraButton.setVisibility(View.VISIBLE);
            binding.callPanel.cameraButton.setSelected(!cameraEnabled);
            binding.callPanel.cameraText.setVisibility(View.VISIBLE);
            binding.callPanel.cameraText.setText(getString(!cameraEnabled ? R.string.av_camera_closed : R.string.av_camera_opened));
            binding.chattingPanel.cameraButton.setVisibility(View.VISIBLE);
            binding.chattingPanel.cameraButton.setSelected(cameraEnabled);
            binding.chattingPanel.cameraClosedView.setVisibility(!cameraEnabled ? View.VISIBLE : View.GONE);
        } else {
            binding.mediaCallPanel.cameraButton.setVisibility(View.GONE);
            binding.mediaCallPanel.cameraText.setVisibility(View.GONE);
            binding.callPanel.cameraButton.setVisibility(View.GONE);
            binding.callPanel.cameraText.setVisibility(View.GONE);
            binding.chattingPanel.cameraButton.setVisibility(View.GONE);
            binding.chattingPanel.cameraClosedView.setVisibility(View.GONE);
        }
    }

    /**
     * Video needs camera and microphone, audio only the microphone. With them already granted it
     * continues at once; otherwise the request result goes to onPermissionResult whether granted
     * or not.
     */
    @SuppressLint("WrongConstant")
    public final void checkPermissions() {
        if (isVideo ? PermissionUtils.hasCameraPermission(this) && PermissionUtils.hasAudioPermission(this)
                : PermissionUtils.hasAudioPermission(this)) {
            onPermissionResult(true);
            return;
        }
        String[] permissions = isVideo ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
                : new String[]{"android.permission.RECORD_AUDIO"};
        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                onPermissionResult(isSuccess);
            }
        }, permissions);
    }

    /**
     * Sets up the engine for the chosen media version, enabling local video unless chatInfo says
     * otherwise, then adds the delegate, speaker, beauty, token supplier and invite fields. It
     * runs on every onPermissionResult, including retries after returning from settings.
     */
    public final void initRtcEngine() {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.initEngine(mediaVersion, chatInfo == null || chatInfo.enableLocalVideo);
        rtcEngine.addDelegate(rtcCallback);
        rtcEngine.setSpeakerphoneOn(true);
        rtcEngine.enableBeauty(isVideo, binding.chattingPanel.beautyControlView);
        rtcEngine.setTokenSupplier(this::getVideoFlagInstance);
        rtcEngine.setInviteParams(channelId, fromAccountId, requestId, null);
    }

    /**
     * Picks the start path. A non-empty account joins straight into a call; the caller builds
     * views and dials after permissions; a callee with chatInfo in the intent uses it; otherwise
     * chatInfo is fetched first. Views are built even when the fetch fails, with chatInfo left
     * null.
     */
    @SuppressLint("WrongConstant")
    public final void initCall() {
        //已上报或者取消的邀请需要清除
        if (MainApplication.getUserInfo() != null
                && MainApplication.getUserInfo().getInvitation() != null
                && TextUtils.equals(MainApplication.getUserInfo().getInvitation().getRequestId(), requestId)) {
            // Only the cached invitation whose requestId matches this call is cleared.
            MainApplication.setCurrentUser((CurrentUser) null);
        }
        // The shared engine is fetched first, so it exists before any supplier or delegate is
        // attached.
        rtcEngine = AvChatManager.Companion.getValue();
        rtcEngine.setUserCountSupplier(this::getElapsedSecondsInstance);
        // Registers with EventBus, EventBusHelper and ChatListenerHelper; releaseAndFinish
        // unregisters all three.
        EventBus.getDefault().register(this);
        EventBusHelper.getInstance().register(this);
        ChatListenerHelper.register(this, this);
        chatService = new DirectCallHelper(this, this);
        setClickListeners();

        if (!TextUtils.isEmpty(account)) {
            // Skips the permission step in initViews, because this branch asks for permissions
            // itself.
            permissionChecked = true;
            initViews();
            onSceneChanged(7);
            if (isVideo ? PermissionUtils.hasCameraPermission(this) && PermissionUtils.hasAudioPermission(this)
                    : PermissionUtils.hasAudioPermission(this)) {
                // With permissions granted, the engine is wired and the peer treated as entered at
                // once, which starts the clock and the chatting panel.
                rtcEngine.enableBeauty(isVideo, binding.chattingPanel.beautyControlView);
                rtcEngine.addDelegate(rtcCallback);
                rtcEngine.setSpeakerphoneOn(isVideo);
                onUserEnter(account);
                if (isVideo) {
                    updateRemoteVideo(account, true);
                }
            } else {
                String[] permissions = isVideo ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
                        : new String[]{"android.permission.RECORD_AUDIO"};
                // The callback runs the same wiring as the granted branch once the request
                // completes.
                PermissionUtils.requestPermissions(this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        rtcEngine.enableBeauty(isVideo, binding.chattingPanel.beautyControlView);
                        rtcEngine.addDelegate(rtcCallback);
                        rtcEngine.setSpeakerphoneOn(isVideo);
                        onUserEnter(account);
                        if (isVideo) {
                            updateRemoteVideo(account, true);
                        }
                    }
                }, permissions);
            }
            // Only the Agora engine path refetches chatInfo here.
            if (rtcEngine.getEngineType() != null && rtcEngine.getEngineType() == AvChatManager.EngineType.AGORA) {
                loadChatInfo();
            }
        } else if (isCall) {
            initViews();
        } else if (chatInfo != null && !TextUtils.isEmpty(videoFlag)) {
            // Intent data is used directly: engine type, flag and media type all come from
            // chatInfo.
            mediaVersion = AvChatManager.EngineType.Companion.fromValue(chatInfo.media_version_type);
            videoFlag = chatInfo.video_flag;
            isVideo = chatInfo.isVideoScene();
            initViews();
        } else {
            chatService.getChatInfo(this, videoFlag, new ApiCallback<AVChatInfoBean>() {
                @Override
                public void onError(ApiException apiException) {
                    showToast(apiException == null ? getString(R.string.chat_request_failed) : apiException.getMessage());
                    initViews();
                }

                @Override
                public void onSuccess(AVChatInfoBean bean) {
                    if (bean == null) {
                        showToast(getString(R.string.chat_request_failed));
                        initViews();
                        return;
                    }
                    chatInfo = bean;
                    mediaVersion = AvChatManager.EngineType.Companion.fromValue(chatInfo.media_version_type);
                    videoFlag = bean.video_flag;
                    isVideo = bean.isVideoScene();
                    initViews();
                }
            });
        }
    }

    /**
     * Reads the launch extras. When video_flag is absent, the videoFlag field of the invent_ext
     * JSON is used instead, and malformed JSON leaves it unset. The media version follows chatInfo
     * when it names one, else stays at NIM_20.
     */
    public final void parseIntent() {
        requestId = getIntent().getStringExtra("invent_requestId");
        channelId = getIntent().getStringExtra("invent_channelId");
        fromAccountId = getIntent().getStringExtra("invent_fromAccountId");
        chatInfo = (AVChatInfoBean) getIntent().getParcelableExtra("object");
        videoFlag = getIntent().getStringExtra("video_flag");
        if (TextUtils.isEmpty(videoFlag) && getIntent().hasExtra("invent_ext")) {
            try {
                videoFlag = new JSONObject(getIntent().getStringExtra("invent_ext")).optString("videoFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        account = getIntent().getStringExtra("account");
        isVideo = getIntent().getBooleanExtra("is_video", false);
        autoContinueMatch = getIntent().getBooleanExtra("AUTO_CONTINUE_MATCH", false);
        isCall = getIntent().getBooleanExtra("IS_CALL", false);
        successType = getIntent().getStringExtra("success_type");
        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.media_version_type)) {
            mediaVersion = AvChatManager.EngineType.Companion.fromValue(chatInfo.media_version_type);
        }
    }

    /**
     * Back does not leave directly; it asks whether to end the call.
     */
    @Override
    public void onBackPressed() {
        showEndCallDialog();
    }

    /**
     * Routes every panel button. Camera buttons flip local video and track the new state; the
     * reject and cancel buttons depend on isCall and on the panel type.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.callMediaCancel:
                if (isCall) {
                    EventTracker.trackClick(this, -101L, isVideo ? 9 : 11);
                    cancelCall();
                    break;
                }
                EventTracker.trackClick(this, !hasBackgroundMedia ? -202L : -3302L, isVideo ? 9 : 11);
                rejectCall();
                break;
            case R.id.callMediaCamera:
                // Toggling the camera on the background incoming panel also accepts the call while
                // accept is still clickable.
                rtcEngine.enableLocalVideo(!rtcEngine.getLocalVideoEnabled(), false);
                if (binding.mediaCallPanel.acceptAnimation.isClickable()) {
                    binding.mediaCallPanel.acceptAnimation.performClick();
                }
                EventTracker.trackClick(this, -3305L, 9, buildCameraStatusParams(rtcEngine.getLocalVideoEnabled()));
                break;
            case R.id.chatBeauty:
                //美颜
                EventTracker.trackClick(this, -3201L, 9, UserSession.getSexQuery());
                try {
                    EventTracker.trackClick(this, -3201L, 9, UserSession.getSexQuery());
                    binding.chattingPanel.beautyControlView.l();
                    binding.chattingPanel.bottomLayout.setVisibility(View.GONE);
                    binding.chattingPanel.beautyControlView.setOnHideListener(new FaceBeautyControlView.e_2() {
                        @Override
                        public void a() {
                            binding.chattingPanel.bottomLayout.setVisibility(View.VISIBLE);
                            binding.chattingPanel.beautyControlView.f();
                        }
                    });
                } catch (Exception e) {
                    Logger.error(mTag, "美颜sdk加载异常");
                }
                break;
            case R.id.chatClose: {
                // Tracks sex and the current call length, then shows hang_up_tip for confirmation
                // when present, or else hangs up with code 1.
                ParamsBuilder builder = ParamsBuilder.create();
                builder.put("sex", UserSession.getSex() == 0 ? "2" : "1");
                builder.put("time", "" + elapsedSeconds);
                String args = builder.build().toString();
                EventTracker.trackClick(this, -302L, isVideo ? 9 : 11, args);
                if (chatInfo != null && !TextUtils.isEmpty(chatInfo.hang_up_tip)) {
                    showHangUpDialog(chatInfo.hang_up_tip);
                    break;
                }
                endCallWithReason(1, true, "用户主动关闭");
                break;
            }
            case R.id.chatEmoji:
                // Sends the picked emoji to the peer over a P2P session and feeds the same
                // attachment to onEvent, so the sender sees it in the local list too.
                EmojiPanel.Companion.show(mActivity, "CHAT_VIDEO", getSupportFragmentManager(), emoji -> {
                    if (emoji == null) {
                        return;
                    }
                    int sceneCode = isVideo ? 9 : 11;
                    ParamsBuilder builder = ParamsBuilder.create();
                    builder.put("name", emoji.getName());
                    EventTracker.trackClick(this, -317L, sceneCode, builder.build().toString());
                    try {
                        ChatRoomEmojiAttachment commandAttachment = new ChatRoomEmojiAttachment();
                        // With several special icons, one is picked at random and stored back into
                        // the emoji before sending.
                        if (emoji.spec_icon_urls != null && emoji.spec_icon_urls.size() > 0) {
                            int index = RandomUtil.nextInt(emoji.spec_icon_urls.size());
                            emoji.icon_url = emoji.spec_icon_urls.get(index);
                        }
                        commandAttachment.emoji = emoji;
                        commandAttachment.nick = UserSession.getNickName();
                        commandAttachment.video_flag = videoFlag;
                        MessageSender.send(chatInfo.target_user.im_account.accid, SessionTypeEnum.P2P, commandAttachment);
                        onEvent(new ChatMessageEvent(MessageSender.createMessage(commandAttachment)));
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                });
                break;
            case R.id.chatReport:
                EventTracker.trackClick(this, -303L, isVideo ? 9 : 11);
                // No report dialog is shown without a target user.
                if (chatInfo != null && chatInfo.target_user != null) {
                    ReportDialog.show(System.currentTimeMillis(), getSupportFragmentManager(),
                            String.valueOf(chatInfo.target_user.uid), isVideo ? "VideoChat" : "AudioChat");
                    break;
                }
                return;
            case R.id.chatSpeaker:
                rtcEngine.switchSpeakerphone();
                break;
            case R.id.chatCamera:
                rtcEngine.enableLocalVideo(!rtcEngine.getLocalVideoEnabled(), false);
                EventTracker.trackClick(this, -3015L, 9, buildCameraStatusParams(rtcEngine.getLocalVideoEnabled()));
                break;
            case R.id.callCancel:
                EventTracker.trackClick(this, -101L, isVideo ? 9 : 11);
                cancelCall();
                break;
            case R.id.callCamera:
                rtcEngine.enableLocalVideo(!rtcEngine.getLocalVideoEnabled(), false);
                ToastUtil.show(mActivity, rtcEngine.getLocalVideoEnabled() ? "摄像头已开启" : "摄像头已关闭");
                EventTracker.trackClick(this, -1015L, 9, buildCameraStatusParams(rtcEngine.getLocalVideoEnabled()));
                break;
            case R.id.callReject:
                EventTracker.trackClick(this, !hasBackgroundMedia ? -202L : -3302L, isVideo ? 9 : 11);
                rejectCall();
                break;
            case R.id.ivTopics:
                showConversationTip();
                break;
            case R.id.callAccept:
                // The caller has nothing to accept, so taps are ignored.
                if (isCall) {
                    return;
                }
                checkAndAccept();
                break;
            case R.id.chatGift:
                EventTracker.trackClick(this, -301L, isVideo ? 9 : 11);
                showGiftDialog("");
                break;
            case R.id.mediaAccept:
                checkAndAccept();
                break;
            case R.id.tvRecharge:
                EventTracker.trackClick(this, -311L, isVideo ? 9 : 11);
                // Reopens the low balance dialog with the seconds still left.
                showDiamondLessDialog(remainingSeconds);
                break;
            default:
                break;
        }
    }

    /**
     * Window flags come first: show over the lock screen, keep the screen on, full screen, and
     * FLAG_SECURE for users who are not female, which blocks screenshots and screen recording. The
     * binding must exist before parseIntent and initCall, since initCall sets click listeners on
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!UserSession.isFemale()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = AvChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        parseIntent();
        initCall();
    }

    /**
     * Removes every pending runnable from the handler, then marks the call ended so the clock task
     * stops counting.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        callEnded = true;
    }

    /**
     * Handles command messages on the main thread; the diamond, video stop and emoji commands
     * apply only when their video_flag matches this call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatMessageEvent event) {
        if (event != null && event.getAttachment() != null) {
            try {
                IAttachmentBean data = event.getAttachment().getData();
                // The dialog opens only for the first low balance notice, while each notice
                // restarts the countdown with its remain_time.
                if (data instanceof AVChatDiamondLessAttachment) {
                    AVChatDiamondLessAttachment attachment = (AVChatDiamondLessAttachment) data;
                    if (!TextUtils.equals(videoFlag, attachment.video_flag)) {
                        return;
                    }
                    if (!diamondTimerStarted) {
                        showDiamondLessDialog(attachment.remain_time);
                    }
                    startDiamondCountDown(attachment.remain_time);
                } else if (data instanceof VideoStopMsgAttachment) {
                    VideoStopMsgAttachment attachment = (VideoStopMsgAttachment) data;
                    if (TextUtils.equals(videoFlag, attachment.video_flag)) {
                        // Dismissing the stop dialog runs releaseAndFinish, so the screen closes
                        // when the user leaves the dialog. A dialog already showing means the stop
                        // was handled, so repeats return early.
                        if (videoStopDialog == null) {
                            videoStopDialog = new VideoStopDialog(this);
                            videoStopDialog.setOnDismissListener(dialog -> releaseAndFinish());
                        }
                        if (videoStopDialog.isShowing()) {
                            return;
                        }
                        videoStopDialog.showStopMessage(attachment, isVideo);
                        endCallWithReason(17, false, "音视频通话终止指令");
                    }
                } else if (!(data instanceof AVChatHangUpAttachment)) {
                    if (data instanceof AVChatWarningAttachment) {
                        if (warningDialog == null) {
                            warningDialog = new WarningDialog(this);
                        }
                        warningDialog.showWarning(binding.chattingPanel.durationText, (AVChatWarningAttachment) data);
                    } else if (data instanceof ChatRoomEmojiAttachment) {
                        ChatRoomEmojiAttachment attachment = (ChatRoomEmojiAttachment) data;
                        if (TextUtils.equals(videoFlag, attachment.video_flag)) {
                            attachment.isFirst = true;
                            // The adapter and the 15 dp spacing are set up with the first emoji
                            // only.
                            if (emojiAdapter == null) {
                                emojiAdapter = new ChatEmojiAdapter();
                                binding.chattingPanel.emojiList.setAdapter(emojiAdapter);
                                RecyclerView emojiList = binding.chattingPanel.emojiList;
                                SpaceItemDecoration.Builder builder = SpaceItemDecoration.builder(mActivity);
                                builder.vertical();
                                builder.space(DensityUtil.dp2px(mActivity, 15.0F));
                                emojiList.addItemDecoration(builder.build());
                            }
                            emojiAdapter.addData(attachment);
                            binding.chattingPanel.emojiList.post(() ->
                                    binding.chattingPanel.emojiList.smoothScrollToPosition(emojiAdapter.getData().size()));
                        }
                    } else if (data instanceof AVChatRedPackageAttachment
                            && ((AVChatRedPackageAttachment) data).video_red_pack_info != null) {
                        showRedPackage(((AVChatRedPackageAttachment) data).video_red_pack_info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses video when the screen is left during a video call and switches local video off;
     * onResume restores it. Does nothing after teardown.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (callEnded) {
            return;
        }
        if (isVideo) {
            if (rtcEngine != null) {
                rtcEngine.stopVideo();
                rtcEngine.enableLocalVideo(false, true);
            }
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Only messages from this user's or the peer's conversation are used; a missing chatInfo or
     * target throws and drops the message. Commands with a version code newer than the app's are
     * skipped.
     */
    @Override
    public void onReceiveMessage(ConversationItem item) {
        if (item == null) {
            return;
        }
        try {
            if (!TextUtils.equals(item.getContactId(), UserSession.getImAccid())
                    && !TextUtils.equals(item.getContactId(), chatInfo.target_user.im_account.accid)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        MsgAttachment msgAttachment = item.getAttachment();
        if (msgAttachment instanceof CommandAttachment) {
            CommandAttachment commandAttachment = (CommandAttachment) msgAttachment;
            if (commandAttachment.getVerCode() > ColorParser.getVersionInfo(this).versionCode) {
                return;
            }
            IAttachmentBean data = commandAttachment.getData();
            if (data instanceof GiftAttachment) {
                GiftAttachment giftAttachment = (GiftAttachment) data;
                // SVGA gifts with a URL play in the shared SVGA dialog; every other gift enters
                // the banner queue.
                if (TextUtils.equals(giftAttachment.gift.ani_type, "SVGA") && !TextUtils.isEmpty(giftAttachment.gift.ani_url)) {
                    if (svgaDialog == null) {
                        svgaDialog = new SvgaGiftDialog(this);
                    }
                    svgaDialog.show(new SVGADialogBean(giftAttachment.gift.ani_url));
                    return;
                }
                showGiftAnimation(item, giftAttachment);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //从授权页面返回后重新检查权限
        if (pendingPermissionRetry && isVideo) {
            pendingPermissionRetry = false;
            checkPermissions();
        }
        // Restarts video for a live video call. Local video comes back on when closing the camera
        // is not supported, or when the chatting camera button is selected, which
        // refreshCameraButtons sets while the camera is on.
        if (isVideo && CallSessionManager.getInstance().isInCall()) {
            if (rtcEngine != null) {
                rtcEngine.startVideo();
                if (chatInfo == null || !chatInfo.isSupportCloseCamera() || binding.chattingPanel.cameraButton.isSelected()) {
                    rtcEngine.enableLocalVideo(true, false);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Type 3 enters state 6 and any other type 7; onSceneChanged treats both as chatting.
     */
    public void enterChatScene() {
        updateCallState(chatType == 3 ? 6 : 7);
    }

    /**
     * Teardown guarded by callEnded. It stops timers, the player and dialogs, clears the call
     * session, removes the delegate, unregisters listeners, releases video views, destroys the
     * engine and finishes; with autoContinueMatch it then starts the next quick match of the same
     * media type.
     */
    public final void releaseAndFinish() {
        if (callEnded) {
            return;
        }
        callEnded = true;
        cancelDotsTimer();
        releasePlayer();
        CallSessionManager.getInstance().clear();
        if (rtcEngine != null) {
            rtcEngine.setSpeakerphoneOn(false);
        }
        // The delegate is removed before destroy so the engine keeps no callback into this
        // activity afterwards.
        if (rtcCallback != null && rtcEngine != null) {
            rtcEngine.removeDelegate(rtcCallback);
        }
        if (isVideo) {
            if (rtcEngine != null) {
                rtcEngine.releaseVideoViews(binding.videoContainer, binding.chattingPanel.localVideoContainer);
            }
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (videoStopDialog != null) {
            videoStopDialog.dismiss();
        }
        if (diamondLessDialog != null) {
            diamondLessDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        EventBusHelper.getInstance().unregister(this);
        ChatListenerHelper.unregister(this, this);
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        if (diamondCountDownTimer != null) {
            diamondCountDownTimer.cancel();
        }
        if (redPackCountDownTimer != null) {
            redPackCountDownTimer.cancel();
        }
        if (svgaDialog != null) {
            svgaDialog.release();
        }
        if (giftQueue != null) {
            giftQueue.clear();
        }
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
        if (isVideo) {
            if (rtcEngine != null) {
                rtcEngine.stopVideo();
                rtcEngine.enableLocalVideo(false, true);
            }
        }
        if (rtcEngine != null) {
            rtcEngine.destroy();
        }
        AudioRouteHelper.stop();
        MatchManager.getInstance().stop();
        finish();
        if (autoContinueMatch) {
            CallStarter.getInstance().startQuickMatch(isVideo ? "VIDEO" : "AUDIO", true, true);
        }
    }

    /**
     * Stops AudioRouteHelper, then rejects; the outcome arrives through onCallbackSuccess or
     * onCallbackFail.
     */
    public final void rejectCall() {
        AudioRouteHelper.stop();
        rtcEngine.rejectCall();
    }

    /**
     * Release errors are logged and ignored so teardown continues.
     */
    public final void releasePlayer() {
        try {
            binding.mediaCallPanel.videoPlayer.release();
        } catch (Exception e) {
            Logger.log(mTag, "播放器释放失败");
        }
    }

    /**
     * The beauty and topic buttons are bound elsewhere, in initViews and onSceneChanged.
     */
    public final void setClickListeners() {
        binding.callPanel.hangUpButton.setOnClickListener(this);
        binding.callPanel.rejectButton.setOnClickListener(this);
        binding.callPanel.acceptAnimation.setOnClickListener(this);
        binding.callPanel.cameraButton.setOnClickListener(this);
        binding.chattingPanel.closeButton.setOnClickListener(this);
        binding.chattingPanel.rechargeButton.setOnClickListener(this);
        binding.chattingPanel.emojiButton.setOnClickListener(this);
        binding.chattingPanel.reportButton.setOnClickListener(this);
        binding.chattingPanel.speakerButton.setOnClickListener(this);
        binding.chattingPanel.giftButton.setOnClickListener(this);
        binding.chattingPanel.cameraButton.setOnClickListener(this);
        binding.mediaCallPanel.hangUpButton.setOnClickListener(this);
        binding.mediaCallPanel.cameraButton.setOnClickListener(this);
        binding.mediaCallPanel.acceptAnimation.setOnClickListener(this);
    }

    public final void notifyEngineConnected() {
        if (rtcEngine != null) {
            rtcEngine.onConnected();
        }
    }

    public final void initViews() {
        //有背景图或背景视频时使用带背景的界面
        if (chatInfo != null) {
            hasBackgroundMedia = !TextUtils.isEmpty(chatInfo.bg_img_url) || !TextUtils.isEmpty(chatInfo.bg_video_url);
        }
        // The Agora tag is shown only for calls on that engine.
        binding.agoraTag.setVisibility(mediaVersion == AvChatManager.EngineType.AGORA ? View.VISIBLE : View.GONE);
        // Resets to state 0; onSceneChanged ignores this while an incoming state 2 or 4 is
        // showing, though CallSessionManager still records 0.
        updateCallState(0);
        if (isVideo) {
            binding.chattingPanel.speakerButton.setVisibility(View.GONE);
            binding.chattingPanel.speakerText.setVisibility(View.GONE);
            // Beauty controls appear only for female users when beauty is enabled in the config
            // and the app hash check has passed.
            if (ChatConfig.isBeautyEnabled() && AppHashChecker.getInstance().isVerified() && UserSession.isFemale()) {
                EventTracker.trackView(this, -3201L, 9, UserSession.getSexQuery());
                binding.chattingPanel.beautyLayout.setVisibility(View.VISIBLE);
                binding.chattingPanel.beautyButton.setVisibility(View.VISIBLE);
                binding.chattingPanel.beautyText.setVisibility(View.VISIBLE);
            } else {
                binding.chattingPanel.beautyControlView.f();
                binding.chattingPanel.beautyLayout.setVisibility(View.GONE);
            }
            binding.videoContainer.setVisibility(View.VISIBLE);
            binding.chattingPanel.localVideoContainer.setVisibility(View.VISIBLE);
            binding.backgroundImage.setImageResource(R.drawable.av_video_background);
            binding.chattingPanel.videoOptionLayout.setVisibility(View.VISIBLE);
        } else {
            binding.chattingPanel.speakerButton.setVisibility(View.VISIBLE);
            binding.chattingPanel.speakerText.setVisibility(View.VISIBLE);
            binding.chattingPanel.beautyButton.setVisibility(View.GONE);
            binding.chattingPanel.beautyText.setVisibility(View.GONE);
            binding.chattingPanel.localVideoContainer.setVisibility(View.GONE);
            binding.videoContainer.setVisibility(View.GONE);
            binding.backgroundImage.setImageResource(R.drawable.av_audio_background);
            binding.chattingPanel.videoOptionLayout.setVisibility(View.GONE);
        }

        if (hasBackgroundMedia) {
            binding.mediaCallPanel.getRoot().setVisibility(View.VISIBLE);
            binding.callPanel.getRoot().setVisibility(View.GONE);
        } else {
            binding.callPanel.getRoot().setVisibility(View.VISIBLE);
            binding.mediaCallPanel.getRoot().setVisibility(View.GONE);
        }
        binding.chattingPanel.getRoot().setVisibility(View.GONE);
        binding.giftLayout.getRoot().setVisibility(View.GONE);
        binding.chattingPanel.beautyButton.setOnClickListener(this);
        // The permission check here is what starts the call flow, through onPermissionResult.
        if (!permissionChecked) {
            checkPermissions();
        }

        // Without a target user the panels keep their layout defaults and no profile is filled in.
        if (chatInfo == null || chatInfo.target_user == null) {
            return;
        }
        // Stores whether snapshot reporting is on for this call.
        PrefsStore.putBoolean("snap_shot_match", chatInfo.snapshot_report == 1);
        if (hasBackgroundMedia) {
            // 20 dp side and bottom margins, with the status bar height as the top margin.
            int margin = DensityUtil.dp2px(this, 20.0F);
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) binding.mediaCallPanel.contentLayout.getLayoutParams();
            layoutParams.setMargins(margin, NetworkUtils.getStatusBarHeight(this), margin, margin);
            binding.mediaCallPanel.nickNameText.setText(chatInfo.target_user.nick_name);
            binding.mediaCallPanel.avatarImage.loadImage(chatInfo.target_user.avatar, R.drawable.icon_avatar_default);
            if (!TextUtils.isEmpty(chatInfo.target_user.real_auth_pic)) {
                binding.mediaCallPanel.realAuthImage.loadUrl(chatInfo.target_user.real_auth_pic);
                binding.mediaCallPanel.realAuthImage.setVisibility(View.VISIBLE);
            } else {
                binding.mediaCallPanel.realAuthImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(chatInfo.target_user.pick_up_tips)) {
                binding.mediaCallPanel.pickUpTipsText.setText(chatInfo.target_user.pick_up_tips);
                binding.mediaCallPanel.pickUpTipsText.setVisibility(View.VISIBLE);
            } else {
                binding.mediaCallPanel.pickUpTipsText.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(chatInfo.target_user.tags)) {
                binding.mediaCallPanel.tagsText.setVisibility(View.GONE);
            } else {
                binding.mediaCallPanel.tagsText.setVisibility(View.VISIBLE);
                binding.mediaCallPanel.tagsText.setText(chatInfo.target_user.tags);
            }
            playIntroVideo(chatInfo.bg_video_url, chatInfo.bg_img_url);
            refreshCameraButtons();
        } else {
            binding.callPanel.avatarImage.displayImage(chatInfo.target_user.avatar, R.drawable.icon_avatar_default);
            binding.callPanel.nickNameText.setText(chatInfo.target_user.nick_name);
            if (!TextUtils.isEmpty(chatInfo.tip_text)) {
                binding.callPanel.tipText.setVisibility(View.VISIBLE);
                binding.callPanel.tipText.setText(chatInfo.tip_text);
            } else {
                binding.callPanel.tipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the seconds and shows them highlighted. Example: 30 shows the remain text with 30s in
     * the highlight color.
     */
    public final void showRemainingTime(int seconds) {
        remainingSeconds = seconds;
        String timer = seconds + "s";
        String text = getString(R.string.av_diamond_less_remain, timer);
        List<String> hlParts = new ArrayList<>();
        hlParts.add(timer);
        binding.chattingPanel.diamondLessText.setText(ColorParser.highlight(this, text, hlParts, R.color.av_highlight));
    }

    /**
     * Starts the one-key gift cycle once elapsed seconds reach first_show, and only while the
     * layout is hidden, so the self-reposting chain starts once. Example: first_show 30 starts it
     * at the thirtieth second.
     */
    public final void showOneKeyGiftIfReady(int count) {
        if (chatInfo.hasOneKeyGift()) {
            if (binding.chattingPanel.oneKeyGiftLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (chatInfo.one_key_gift.first_show <= count) {
                EventTracker.trackView(mActivity, -3025L, isVideo ? 9 : 11);
                showOneKeyGift();
            }
        } else {
            binding.chattingPanel.oneKeyGiftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 场景状态变化
     */
    public void onSceneChanged(int state) {
        Logger.debug("onSceneChanged=" + state);
        //来电状态下不回到初始状态
        if ((sceneState == 2 || sceneState == 4) && state == 0) {
            return;
        }
        // States handled below: 3 caller waiting, 2, 4 and 8 incoming, 6 and 7 chatting, 12
        // connecting. Any other value, such as 0, or 5, 9, 10 and 11 from startCall and
        // receiveCall, only stops the MatchManager sound.
        sceneState = state;
        switch (state) {
            case 3: //主叫等待对方接听
                EventTracker.trackView(this, -101L, isVideo ? 9 : 11);
                // The background panel freezes the accept animation at 45% and makes it
                // unclickable, since the caller has nothing to accept.
                if (hasBackgroundMedia) {
                    if (isVideo) {
                        binding.mediaCallPanel.acceptAnimation.setAnimation("lottie_video_accept_call.json");
                    } else {
                        binding.mediaCallPanel.acceptAnimation.setAnimation("lottie_audio_accept_call.json");
                    }
                    binding.mediaCallPanel.acceptAnimation.setClickable(false);
                    binding.mediaCallPanel.acceptAnimation.pauseAnimation();
                    binding.mediaCallPanel.acceptAnimation.cancelAnimation();
                    binding.mediaCallPanel.acceptAnimation.setProgress(0.45f);
                    binding.mediaCallPanel.acceptAnimation.setAlpha(0.6f);
                    binding.mediaCallPanel.getRoot().setVisibility(View.VISIBLE);
                    binding.callPanel.getRoot().setVisibility(View.GONE);
                    binding.chattingPanel.getRoot().setVisibility(View.GONE);
                    binding.giftLayout.getRoot().setVisibility(View.GONE);
                    binding.backgroundImage.setVisibility(View.GONE);
                    if (isVideo) {
                        binding.mediaCallPanel.statusText.setText("视频接通中");
                    } else {
                        binding.mediaCallPanel.statusText.setText("语音接通中");
                    }
                    startLoadingDots(binding.mediaCallPanel.dotsText);
                } else {
                    binding.callPanel.getRoot().setVisibility(View.VISIBLE);
                    binding.mediaCallPanel.getRoot().setVisibility(View.GONE);
                    binding.chattingPanel.getRoot().setVisibility(View.GONE);
                    binding.giftLayout.getRoot().setVisibility(View.GONE);
                    binding.backgroundImage.setVisibility(View.VISIBLE);
                    binding.callPanel.statusText.setText("正在等待对方回应...");
                    // The charge tip is shown with charge_tip highlighted.
                    if (chatInfo != null && !TextUtils.isEmpty(chatInfo.charge_tip)) {
                        String text = getString(R.string.av_call_charge_tip, chatInfo.getChatSceneStr(), chatInfo.charge_tip);
                        List<String> hlParts = new ArrayList<>();
                        hlParts.add(chatInfo.charge_tip);
                        binding.callPanel.chargeTipText.setText(ColorParser.highlight(this, text, hlParts, R.color.av_highlight));
                    }
                    binding.callPanel.incomingLayout.setVisibility(View.GONE);
                    binding.callPanel.hangUpButton.setVisibility(View.VISIBLE);
                    binding.callPanel.hangUpText.setVisibility(View.VISIBLE);
                    binding.callPanel.rejectButton.setVisibility(View.GONE);
                    binding.callPanel.rejectText.setVisibility(View.GONE);
                    binding.callPanel.acceptAnimation.setVisibility(View.GONE);
                    binding.callPanel.acceptText.setVisibility(View.GONE);
                    MatchManager.getInstance().play(MatchManager.MatchType.CALL);
                }
                break;
            case 2:
            case 4:
            case 8: //受邀请
                EventTracker.trackView(this, -201L, isVideo ? 9 : 11);
                EventTracker.trackView(this, -202L, isVideo ? 9 : 11);
                // The incoming background panel shows the loading dots and plays the match guide
                // sound; the plain panel shows the invite text, charge tip and accept and reject
                // buttons.
                if (hasBackgroundMedia) {
                    binding.mediaCallPanel.getRoot().setVisibility(View.VISIBLE);
                    binding.chattingPanel.getRoot().setVisibility(View.GONE);
                    binding.callPanel.getRoot().setVisibility(View.GONE);
                    binding.giftLayout.getRoot().setVisibility(View.GONE);
                    if (isVideo) {
                        binding.mediaCallPanel.statusText.setText("邀请你视频通话");
                    } else {
                        binding.mediaCallPanel.statusText.setText("邀请你语音通话");
                    }
                    startLoadingDots(binding.mediaCallPanel.dotsText);
                    MatchManager.getInstance().play(MatchManager.MatchType.MATCH_GUIDE);
                } else {
                    binding.callPanel.getRoot().setVisibility(View.VISIBLE);
                    binding.chattingPanel.getRoot().setVisibility(View.GONE);
                    binding.giftLayout.getRoot().setVisibility(View.GONE);
                    binding.mediaCallPanel.getRoot().setVisibility(View.GONE);
                    binding.backgroundImage.setVisibility(View.VISIBLE);
                    HighLightTextBean discountTip;
                    // A discount tip replaces the status text, with its own highlight parts and
                    // color, and hides the charge tip.
                    if (chatInfo != null && (discountTip = chatInfo.discount_tip) != null
                            && !TextUtils.isEmpty(discountTip.text)) {
                        if (isVideo) {
                            binding.callPanel.statusText.setText(ColorParser.highlight(this,
                                    chatInfo.discount_tip.text + "邀请你视频通话", chatInfo.discount_tip.hl_parts,
                                    R.color.av_discount_highlight, chatInfo.discount_tip.hl_color));
                        } else {
                            binding.callPanel.statusText.setText(ColorParser.highlight(this,
                                    chatInfo.discount_tip.text + "邀请你语音通话", chatInfo.discount_tip.hl_parts,
                                    R.color.av_discount_highlight, chatInfo.discount_tip.hl_color));
                        }
                        binding.callPanel.chargeTipText.setVisibility(View.GONE);
                    } else {
                        if (isVideo) {
                            binding.callPanel.statusText.setText("正在邀请你视频通话");
                        } else {
                            binding.callPanel.statusText.setText("正在邀请你语音通话");
                        }
                        binding.callPanel.chargeTipText.setVisibility(View.VISIBLE);
                    }
                    if (chatInfo != null && !TextUtils.isEmpty(chatInfo.charge_tip)) {
                        String tip = getString(isVideo ? R.string.av_incoming_video_charge : R.string.av_incoming_audio_charge, chatInfo.charge_tip);
                        List<String> hlParts = new ArrayList<>();
                        hlParts.add(chatInfo.charge_tip);
                        binding.callPanel.chargeTipText.setText(ColorParser.highlight(this, tip, hlParts, R.color.av_highlight));
                    }
                    binding.callPanel.incomingLayout.setVisibility(View.VISIBLE);
                    binding.callPanel.hangUpButton.setVisibility(View.GONE);
                    binding.callPanel.hangUpText.setVisibility(View.GONE);
                    binding.callPanel.rejectButton.setVisibility(View.VISIBLE);
                    binding.callPanel.rejectText.setVisibility(View.VISIBLE);
                    if (isVideo) {
                        binding.callPanel.acceptAnimation.setAnimation("lottie_video_accept_call.json");
                    } else {
                        binding.callPanel.acceptAnimation.setAnimation("lottie_audio_accept_call.json");
                    }
                    binding.callPanel.acceptAnimation.setVisibility(View.VISIBLE);
                    binding.callPanel.acceptText.setVisibility(View.VISIBLE);
                    // Auto accept skips the incoming ring.
                    if (chatInfo == null || !chatInfo.auto_accept) {
                        MatchManager.getInstance().play(MatchManager.MatchType.INCOMING_CALL);
                    }
                }
                break;
            case 6:
            case 7: //通话中
                // Video calls use the speaker and audio calls start on the earpiece.
                if (rtcEngine != null) {
                    rtcEngine.setSpeakerphoneOn(isVideo);
                }
                EventTracker.trackView(this, -301L, isVideo ? 9 : 11);
                EventTracker.trackView(this, -302L, isVideo ? 9 : 11);
                EventTracker.trackView(this, -303L, isVideo ? 9 : 11);
                binding.callPanel.getRoot().setVisibility(View.GONE);
                binding.mediaCallPanel.getRoot().setVisibility(View.GONE);
                cancelDotsTimer();
                binding.chattingPanel.getRoot().setVisibility(View.VISIBLE);
                binding.giftLayout.getRoot().setVisibility(View.GONE);

                if (chatInfo != null && chatInfo.conversation_topic != null
                        && chatInfo.conversation_topic.tips != null
                        && chatInfo.conversation_topic.tips.size() > 0) {
                    binding.chattingPanel.topicButton.setVisibility(View.VISIBLE);
                    binding.chattingPanel.topicButton.setOnClickListener(this);
                } else {
                    binding.chattingPanel.topicButton.setVisibility(View.GONE);
                }

                if (isVideo) {
                    binding.backgroundImage.setVisibility(View.GONE);
                    binding.chattingPanel.avatarImage.setVisibility(View.GONE);
                    binding.chattingPanel.nickNameText.setVisibility(View.GONE);
                    binding.chattingPanel.statusText.setVisibility(View.GONE);
                    refreshCameraButtons();
                    // Callees, and female users on the background panel, show the video area only
                    // when the engine reports remote video open.
                    if (!isCall || UserSession.isFemale() && hasBackgroundMedia) {
                        setLocalPreviewVisible(rtcEngine.isRemoteVideoOpen());
                    }
                } else {
                    binding.backgroundImage.setVisibility(View.VISIBLE);
                    binding.chattingPanel.avatarImage.setVisibility(View.VISIBLE);
                    binding.chattingPanel.nickNameText.setVisibility(View.VISIBLE);
                    binding.chattingPanel.statusText.setVisibility(View.VISIBLE);
                    if (chatInfo != null && chatInfo.target_user != null) {
                        binding.chattingPanel.avatarImage.displayImage(chatInfo.target_user.avatar, R.drawable.icon_avatar_default);
                        binding.chattingPanel.nickNameText.setText(chatInfo.target_user.nick_name);
                    }
                    // Audio status shows the discount tip text when there is one.
                    if (chatInfo == null || chatInfo.discount_tip == null || TextUtils.isEmpty(chatInfo.discount_tip.text)) {
                        binding.chattingPanel.statusText.setText("正在语音中");
                    } else {
                        binding.chattingPanel.statusText.setText(ColorParser.highlight(this,
                                chatInfo.discount_tip.text + "与你通话中", chatInfo.discount_tip.hl_parts, R.color.av_discount_highlight,
                                chatInfo.discount_tip.hl_color));
                        binding.callPanel.chargeTipText.setVisibility(View.GONE);
                    }
                }
                // The ring stops once chatting starts.
                MatchManager.getInstance().stop();
                break;
            case 12: //已接听，连接中
                if (hasBackgroundMedia) {
                    binding.mediaCallPanel.statusText.setText("连接中");
                } else {
                    binding.callPanel.statusText.setText("连接中...");
                }
                break;
            default:
                MatchManager.getInstance().stop();
                break;
        }
    }

    public final void showToast(String message) {
        ToastUtil.show(this, message);
    }

    /**
     * One dialog is reused. When it is dismissed while seconds remain, the inline low balance bar
     * appears instead.
     */
    public final void showDiamondLessDialog(int remainTime) {
        if (diamondLessDialog == null) {
            diamondLessDialog = new DiamondLessDialog(this, isVideo);
            diamondLessDialog.setOnDismissListener(dialog -> {
                if (!isFinishing() && remainingSeconds > 0) {
                    EventTracker.trackView(mActivity, -310L, isVideo ? 9 : 11);
                    binding.chattingPanel.diamondLessLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        diamondLessDialog.showRemainTime(remainTime);
    }

    /**
     * Shows the remind text for 3 seconds every remind_cycle_seconds of call time while the red
     * pack is visible. Example: cycle 20 shows it at 20, 40 and 60 seconds.
     */
    public final void updateRedPackageRemind(int count) {
        if (redPackage == null) {
            return;
        }
        if (TextUtils.isEmpty(redPackage.remind_content)) {
            return;
        }
        if (redPackage.remind_cycle_seconds <= 0) {
            return;
        }
        if (binding.chattingPanel.redPackLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (count % redPackage.remind_cycle_seconds == 0) {
            binding.chattingPanel.redPackRemindText.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> binding.chattingPanel.redPackRemindText.setVisibility(View.GONE), 3000L);
        }
    }

    /**
     * Replaces any running countdown. remainTime is in seconds; each tick shows whole seconds
     * left, truncated, and the end hangs up with code 17. Example: a tick with 12400 ms left shows
     * 12s.
     */
    public final void startDiamondCountDown(int remainTime) {
        if (diamondCountDownTimer != null) {
            diamondCountDownTimer.cancel();
            diamondCountDownTimer = null;
        }
        diamondCountDownTimer = new CountDownTimer(remainTime * 1000, 1000L) {
            @Override
            public void onFinish() {
                endCallWithReason(17, true, "钻石不足，倒计时结束");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                showRemainingTime((int) (millisUntilFinished / 1000L));
            }
        };
        showRemainingTime(remainTime);
        diamondCountDownTimer.start();
        diamondTimerStarted = true;
    }

    /**
     * Audio only. The label names the mode a tap switches to, and the first switch to the earpiece
     * gives no toast.
     */
    public final void onSpeakerChanged(boolean speakerOn) {
        if (isVideo) {
            return;
        }
        if (speakerOn) {
            binding.chattingPanel.speakerButton.setImageResource(R.drawable.av_speaker_on);
            binding.chattingPanel.speakerText.setText("听筒");
            showToast("已切换为免提");
        } else {
            binding.chattingPanel.speakerButton.setImageResource(R.drawable.av_speaker_off);
            binding.chattingPanel.speakerText.setText("免提");
            if (isFirstToggle) {
                isFirstToggle = false;
                return;
            }
            showToast("已切换为听筒");
        }
    }

    /**
     * Every state change goes through here so CallSessionManager and the panels stay in step.
     */
    public void updateCallState(int state) {
        CallSessionManager.getInstance().setState(state);
        onSceneChanged(state);
    }

    /**
     * Runs initRtcEngine first, so the engine is ready before any call. On success the caller
     * dials unless the direct join path already ran, and the callee enters the incoming state,
     * accepting at once when auto_accept is set. On failure a dialog offers settings or ends the
     * invite.
     */
    public final void onPermissionResult(boolean isSuccess) {
        initRtcEngine();
        if (isSuccess) {
            if (isCall) {
                if (!permissionChecked) {
                    if (chatInfo != null) {
                        videoFlag = chatInfo.video_flag;
                        startCall(new AVChatExtraMessage(chatInfo));
                    }
                }
                return;
            }
            if (chatInfo == null) {
                Logger.log(mTag, "接口异常");
                return;
            }
            // AudioRouteHelper starts for the incoming state; acceptCall and rejectCall stop it.
            AudioRouteHelper.start();
            receiveCall(new AVChatExtraMessage(chatInfo));
            if (chatInfo.auto_accept) {
                // Auto accept hides the buttons, posts a balance refresh, accepts and reports
                // CONNECT_SUCCESS for the match.
                binding.callPanel.buttonLayout.setVisibility(View.INVISIBLE);
                binding.callPanel.acceptAnimation.setClickable(false);
                EventBus.getDefault().post(new BalanceChangedEvent());
                acceptCall();
                IMUserInfo targetUser = chatInfo.target_user;
                long uid = targetUser != null ? targetUser.uid : 0L;
                chatService.reportMatchResult(this, "CONNECT_SUCCESS", isVideo ? "VIDEO" : "AUDIO", uid, successType,
                        chatInfo.video_flag);
            }
        } else {
            String message = isVideo
                    ? "收到视频通话，你未开启相机、麦克风权限暂时无法接听，请在设置中打开[相机]、[麦克风]权限"
                    : "收到语音通话，你未开启麦克风权限暂时无法接听，请在设置中打开[麦克风]权限";
            if (permissionDialog == null) {
                // Confirm opens app settings and marks a recheck for onResume; cancel ends the
                // invite from whichever side this is.
                permissionDialog = new CommonDialog(this, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        PermissionUtils.openAppSettings(AVChatActivity.this);
                        pendingPermissionRetry = true;
                    }

                    @Override
                    public void onCancel(boolean isFinish) {
                        if (isCall) {
                            cancelCall();
                        } else {
                            rejectCall();
                        }
                    }
                });
            }
            BaseDialog baseDialog = permissionDialog;
            baseDialog.setTitleText("提示");
            baseDialog.setMessageText(message);
            baseDialog.setDismissOnConfirm(true);
            baseDialog.setConfirmText("前往开启");
            baseDialog.setOutsideCancelable(false);
            baseDialog.showDialog();
        }
    }

    /**
     * Only during a call: true shows the video container and hides the background and cover, false
     * does the reverse.
     */
    public final void setLocalPreviewVisible(boolean isOpen) {
        if (CallSessionManager.getInstance().isInCall()) {
            if (isOpen) {
                binding.backgroundImage.setVisibility(View.GONE);
                binding.videoContainer.setVisibility(View.VISIBLE);
                binding.remoteCoverView.setVisibility(View.GONE);
            } else {
                binding.backgroundImage.setVisibility(View.VISIBLE);
                binding.videoContainer.setVisibility(View.GONE);
                binding.remoteCoverView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wraps one status string, picked from the camera state, as tracking params.
     */
    public final String buildCameraStatusParams(boolean isOpen) {
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("status", getString(isOpen ? R.string.av_camera_closed : R.string.av_camera_opened));
        return builder.build().toString();
    }

    /**
     * Cleans up snapshot checks, then maps the code to a finish type: 1 USER_TERMINATE, 2
     * USER_CANCEL, 9 USER_REFUSE, 15 NO_RESPONSE, 16 JOIN_FAIL, 17 SERVER_COMMAND, anything else
     * UNKNOWN_REASON. It reports END with the call length and, when isFinish is set, leads to
     * releaseAndFinish once the response is handled.
     */
    public void finishCallWithReason(int finishCode, boolean isFinish, String errorMessage) {
        AudioRouteHelper.stop();
        SnapshotReporter.getInstance().cancel(timestamps);
        if (handler != null) {
            handler.removeCallbacks(heartBeatRunnable);
        }
        callbackCounter.set(0);
        isIdle.set(true);
        CallSessionManager.getInstance().setExtraMessage(null);
        String finishType;
        switch (finishCode) {
            case 1:
                finishType = "USER_TERMINATE";
                break;
            case 2:
                finishType = "USER_CANCEL";
                break;
            case 9:
                finishType = "USER_REFUSE";
                break;
            case 15:
                finishType = "NO_RESPONSE";
                break;
            case 16:
                finishType = "JOIN_FAIL";
                break;
            case 17:
                finishType = "SERVER_COMMAND";
                break;
            default:
                finishType = "UNKNOWN_REASON";
                break;
        }
        // Reward info is posted as an event. Rating info shows the rating dialog the first time,
        // and with isFinish teardown waits for that dialog's callback. A later response while the
        // dialog exists but is hidden finishes directly. Errors and empty responses finish at once
        // when isFinish is set.
        chatService.reportCallEnd(this, chatInfo, "END", finishType, errorMessage, elapsedSeconds,
                new ApiCallback<VideoRewardWrapper>() {
            @Override
            public void onError(ApiException apiException) {
                if (isFinish) {
                    releaseAndFinish();
                }
            }

            @Override
            public void onSuccess(VideoRewardWrapper wrapper) {
                if (wrapper == null) {
                    if (isFinish) {
                        releaseAndFinish();
                    }
                    return;
                }
                if (wrapper.getReward_info() != null) {
                    EventBus.getDefault().post(new RewardEvent(wrapper.getReward_info(), "TYPE_AV_CHAT"));
                }
                if (wrapper.getRating_info() != null) {
                    long uid = (chatInfo != null && chatInfo.target_user != null) ? chatInfo.target_user.uid : 0L;
                    if (ratingDialog == null) {
                        ratingDialog = new AVChatRatingDialog(mActivity);
                        if (isFinish) {
                            ratingDialog.show(wrapper.getRating_info(), videoFlag, isVideo, uid, () -> {
                                releaseAndFinish();
                                return null;
                            });
                        } else {
                            ratingDialog.show(wrapper.getRating_info(), videoFlag, isVideo, uid, () -> null);
                        }
                    } else if (!ratingDialog.isShowing() && isFinish) {
                        releaseAndFinish();
                    }
                } else if (isFinish) {
                    releaseAndFinish();
                }
            }
        });
        // The clock stops right away rather than after the report returns.
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
    }

    public final void showRemoteVideo(String accountId) {
        rtcEngine.setupRemoteVideo(binding.videoContainer, accountId);
    }

    /**
     * Confirm keeps chatting and only tracks; cancel hangs up with code 1.
     */
    public final void showHangUpDialog(String message) {
        BaseDialog dialog = new CommonDialog(this);
        dialog.setMessageText(message);
        dialog.setDismissOnConfirm(true);
        dialog.setConfirmText("再聊聊");
        dialog.setCancelText("确认挂断");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onCancel(boolean isFinish) {
                DialogCallback.super.onCancel(isFinish);
                endCallWithReason(1, true, "用户主动关闭");
            }

            @Override
            public void onConfirm() {
                DialogCallback.super.onConfirm();
                EventTracker.trackClick(AVChatActivity.this, -315L, isVideo ? 9 : 11);
            }
        });
        dialog.showDialog();
        EventTracker.trackView(this, -315L, isVideo ? 9 : 11);
    }

    /**
     * Registers the check with SnapshotReporter under timestamp, then, when opened, asks the
     * engine for a frame from the local preview tagged with the same timestamp.
     */
    public void requestSnapshotCheck(boolean opened, long timestamp, boolean ojRequired, boolean facialDetection, long id,
                                     String remark, SnapshotCallback callback) {
        SnapshotReporter.getInstance().request(timestamp, ojRequired, facialDetection, id, remark, callback);
        if (opened) {
            if (rtcEngine != null) {
                rtcEngine.setupLocalVideoOnlyFrame(binding.chattingPanel.localVideoContainer, timestamp);
            }
        }
    }

    /**
     * Video calls need camera permission first. Type 3 maps to state 3, 2 to 9, 1 to 5 and others
     * to 11. After IM login, or at once when already logged in, it stores the extra message, sets
     * the state and dials; a login failure only shows a toast.
     */
    public void startCall(AVChatExtraMessage extraMessage) {
        if (extraMessage.isVideo && !PermissionUtils.hasCameraPermission(this)) {
            showToast("请先开启相机权限");
            return;
        }
        int type = extraMessage.chatType;
        chatType = type;
        int state = type != 3 ? type == 2 ? 9 : type == 1 ? 5 : 11 : 3;
        ImLoginCallback callback = new ImLoginCallback() {
            @Override
            public void onFail() {
                showToast("云信登录失败，请稍后重试");
            }

            @Override
            public void onSuccess() {
                CallSessionManager.getInstance().setExtraMessage(extraMessage);
                updateCallState(state);
                startOutgoingCall();
            }
        };
        if (!AuthSession.isLoggedIn()) {
            AuthSession.login(callback);
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Type 3 maps to state 2, 1 to 4, 2 to 8 and others to 10. The extra message is stored before
     * the state change, where heartBeatRunnable later reads it.
     */
    public void receiveCall(AVChatExtraMessage extraMessage) {
        if (extraMessage == null) {
            return;
        }
        int type = extraMessage.chatType;
        chatType = type;
        int state = type != 3 ? type == 1 ? 4 : type == 2 ? 8 : 10 : 2;
        CallSessionManager.getInstance().setExtraMessage(extraMessage);
        updateCallState(state);
    }

    /**
     * Adds one dot every 500 ms, cycling 0 to 3 dots by dotCount modulo 4; Long.MAX_VALUE keeps it
     * running until cancelDotsTimer.
     */
    public final void startLoadingDots(TextView dotView) {
        if (dotView == null) {
            return;
        }
        loadingDotsTimer = new CountDownTimer(Long.MAX_VALUE, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                dotCount = dotCount + 1;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < dotCount % 4; i++) {
                    builder.append(".");
                }
                dotView.setText(builder.toString());
            }

            @Override
            public void onFinish() {
            }
        };
        loadingDotsTimer.start();
    }

    /**
     * Scene changes sent from elsewhere apply only for the AUDIO_VIDEO type and do not go through
     * CallSessionManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SceneEvent event) {
        if (event != null && TextUtils.equals(event.type, "AUDIO_VIDEO")) {
            onSceneChanged(event.scene);
        }
    }

    /**
     * Loads the cover first; with a video URL it plays muted and repeating, and hides the cover
     * once the player is prepared.
     */
    public final void playIntroVideo(String videoUrl, String coverUrl) {
        if (!TextUtils.isEmpty(coverUrl)) {
            binding.mediaCallPanel.coverImage.loadUrl(coverUrl);
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        binding.mediaCallPanel.videoPlayer.setOnPreparedListener(() -> {
            binding.mediaCallPanel.videoPlayer.start();
            binding.mediaCallPanel.coverImage.setVisibility(View.GONE);
        });
        binding.mediaCallPanel.videoPlayer.setRepeatMode(2);
        binding.mediaCallPanel.videoPlayer.setVolume(0.0F);
        binding.mediaCallPanel.videoPlayer.setVideoPath(videoUrl);
    }

    /**
     * Only asks the engine to hang up, passing the code, the flag and the reason text.
     */
    public final void endCallWithReason(int callType, boolean defaultCancel, String message) {
        rtcEngine.hangupCall(callType, defaultCancel, message);
    }

    /**
     * Queues the gift, then shows the next one if no banner is up. Each banner stays 3 seconds,
     * then the handler hides it and calls again with null to drain the queue.
     */
    public final void showGiftAnimation(ConversationItem item, GiftAttachment attachment) {
        if (giftQueue == null) {
            giftQueue = new LinkedList<>();
        }
        if (attachment != null) {
            giftQueue.offer(attachment);
        }
        if (!giftQueue.isEmpty() && !isShowingGift) {
            GiftAttachment next = giftQueue.poll();
            if (next == null) {
                showGiftAnimation(item, null);
                return;
            }
            boolean received = true;
            isShowingGift = true;
            int giftNum = next.gift.gift_num;
            String nickName;
            // Received is true only when the gift targets this user; any lookup error counts as
            // sent and drops the name.
            try {
                long targetUid = next.target_user.uid;
                long selfUid = UserSession.getUid();
                if (targetUid != selfUid) {
                    received = false;
                }
                try {
                    nickName = chatInfo.target_user.nick_name;
                } catch (Exception e) {
                    e.printStackTrace();
                    nickName = null;
                }
            } catch (Exception e) {
                received = false;
                e.printStackTrace();
                nickName = null;
            }
            StringBuilder builder = new StringBuilder();
            List<String> hlParts = new ArrayList<>();
            builder.append(received ? "收到" : "送给");
            // Names longer than 4 characters are cut. Example: a 7-character name shows its first
            // 4 characters followed by three dots.
            if (!TextUtils.isEmpty(nickName)) {
                if (nickName.length() > 4) {
                    nickName = nickName.substring(0, 4) + "...";
                }
                builder.append(" ");
                builder.append(nickName);
                builder.append(" ");
                builder.append(received ? "送的" : "礼物");
                hlParts.add(nickName);
            }
            builder.append("「");
            builder.append(next.gift.name);
            builder.append("」");
            if (giftNum > 0) {
                builder.append("x" + giftNum);
                binding.giftLayout.giftMultiplyImage.setVisibility(View.VISIBLE);
                binding.giftLayout.giftNumberFirst.setVisibility(View.GONE);
                binding.giftLayout.giftNumberSecond.setVisibility(View.GONE);
                binding.giftLayout.giftNumberThird.setVisibility(View.GONE);
                // Each digit indexes the 10-entry icon array, so only counts below 1000 get digit images.
                // Examples: 7 shows one image, 42 shows 4 and 2, 305 shows 3, 0 and 5.
                if (giftNum <= 9) {
                    binding.giftLayout.giftNumberFirst.setVisibility(View.VISIBLE);
                    binding.giftLayout.giftNumberFirst.setImageResource(giftNumberIcons[giftNum]);
                } else if (giftNum <= 99) {
                    int tens = giftNum / 10;
                    int units = giftNum % 10;
                    binding.giftLayout.giftNumberFirst.setVisibility(View.VISIBLE);
                    binding.giftLayout.giftNumberFirst.setImageResource(giftNumberIcons[tens]);
                    binding.giftLayout.giftNumberSecond.setVisibility(View.VISIBLE);
                    binding.giftLayout.giftNumberSecond.setImageResource(giftNumberIcons[units]);
                } else if (giftNum < 1000) {
                    int hundreds = giftNum / 100;
                    int rest = giftNum % 100;
                    int tens = rest / 10;
                    int units = rest % 10;
                    binding.giftLayout.giftNumberFirst.setVisibility(View.VISIBLE);
                    binding.giftLayout.giftNumberFirst.setImageResource(giftNumberIcons[hundreds]);
                    binding.giftLayout.giftNumberSecond.setVisibility(View.VISIBLE);
                    binding.giftLayout.giftNumberSecond.setImageResource(giftNumberIcons[tens]);
                    binding.giftLayout.giftNumberThird.setVisibility(View.VISIBLE);
                    binding.giftLayout.giftNumberThird.setImageResource(giftNumberIcons[units]);
                }
            }
            binding.giftLayout.giftText.setText(ColorParser.highlight(this, builder.toString(), hlParts, R.color.av_gift_highlight));
            binding.giftLayout.giftIcon.loadUrl(next.gift.icon);
            binding.giftLayout.getRoot().setVisibility(View.VISIBLE);
            binding.giftLayout.getRoot().removeCallbacks(null);
            // The handler is recreated here if it is null.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(() -> {
                try {
                    isShowingGift = false;
                    binding.giftLayout.getRoot().setVisibility(View.GONE);
                    showGiftAnimation(item, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    isShowingGift = false;
                }
            }, 3000L);
        }
    }

    /**
     * Shows the countdown until reward_count_down_seconds, then the done state. Example with 60:
     * at 45 it shows 15s left; at 60 it shows the done background and posts a 6 second hide; from
     * 61 on the else branch hides it.
     */
    public final void updateRewardCountdown(int seconds) {
        int rewardCountDown = chatInfo.reward_count_down_seconds;
        if (rewardCountDown > 0 && rewardCountDown >= seconds) {
            binding.chattingPanel.rewardText.setVisibility(View.VISIBLE);
            int left = chatInfo.reward_count_down_seconds - seconds;
            if (left > 0) {
                binding.chattingPanel.rewardText.setText(left + "s后可获得奖励");
            } else {
                binding.chattingPanel.rewardText.setBackgroundResource(R.drawable.av_reward_done);
                binding.chattingPanel.rewardText.setText("已获得奖励");
                if (handler != null) {
                    handler.postDelayed(() -> binding.chattingPanel.rewardText.setVisibility(View.GONE), 6000L);
                }
            }
        } else {
            binding.chattingPanel.rewardText.setVisibility(View.GONE);
        }
    }

    /**
     * Peer entered: report CONNECT, start the clock, enter the chatting state, show local video
     * for video calls, tell the engine, then remember the peer for leave checks.
     */
    public final void onUserEnter(String accountId) {
        chatService.reportCallAction(this, chatInfo, "CONNECT", "");
        startElapsedTimer();
        enterChatScene();
        if (isVideo) {
            showVideoView();
        }
        notifyEngineConnected();
        peerAccountId = accountId;
        String.format("onUserEnter  accId:%s", accountId);
    }

    /**
     * Runs after an order check; when the server handled it, the low balance countdown, dialog and
     * bar are cleared so the next low balance notice opens the dialog again.
     */
    @Override
    public void onOrderChecked(boolean serverIsHandle) {
        if (!serverIsHandle) {
            return;
        }
        remainingSeconds = 0;
        if (diamondCountDownTimer != null) {
            diamondCountDownTimer.cancel();
            diamondTimerStarted = false;
        }
        if (diamondLessDialog != null) {
            diamondLessDialog.dismiss();
        }
        if (binding != null) {
            binding.chattingPanel.diamondLessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only an opened remote video in a video call is bound; the container shows only when the
     * engine reports remote video open.
     */
    public final void updateRemoteVideo(String accountId, boolean opened) {
        if (isVideo && opened) {
            binding.videoContainer.setVisibility(rtcEngine.isRemoteVideoOpen() ? View.VISIBLE : View.GONE);
            showRemoteVideo(accountId);
        }
    }

    /**
     * Counts down to open_red_pack_time, an epoch millisecond time, with the claim button
     * disabled; a null or past pack hides the layout. Example: a pack opening 90 seconds from now
     * shows 01:30 and counts down.
     */
    public final void showRedPackage(AvChatRedPackageWrapperBean.AvChatRedPackageBean packageBean) {
        redPackage = packageBean;
        if (packageBean == null) {
            binding.chattingPanel.redPackLayout.setVisibility(View.GONE);
            return;
        }
        long remainMillis = packageBean.open_red_pack_time - System.currentTimeMillis();
        if (remainMillis <= 0L) {
            binding.chattingPanel.redPackLayout.setVisibility(View.GONE);
            return;
        }
        if (redPackCountDownTimer != null) {
            redPackCountDownTimer.cancel();
            redPackCountDownTimer = null;
        }
        EventTracker.trackView(mActivity, -3026L, isVideo ? 9 : 11);
        binding.chattingPanel.redPackLayout.setVisibility(View.VISIBLE);
        binding.chattingPanel.redPackButton.setEnabled(false);
        if (!TextUtils.isEmpty(packageBean.remind_content)) {
            binding.chattingPanel.redPackRemindText.setText(packageBean.remind_content);
        }
        redPackCountDownTimer = new CountDownTimer(remainMillis, 1000L) {
            @Override
            public void onFinish() {
                // At zero the button enables; a claim in flight blocks repeats, and success chains
                // to next_red_pack_info, which hides the layout when null.
                binding.chattingPanel.redPackTimeText.setText("可领取");
                binding.chattingPanel.redPackButton.setEnabled(true);
                binding.chattingPanel.redPackButton.setOnClickListener(v -> {
                    if (chatService != null) {
                        if (isClaimingRedPack) {
                            showToast("正在领取中");
                            return;
                        }
                        isClaimingRedPack = true;
                        chatService.claimRedPackage(mActivity, videoFlag, new ApiCallback<AvChatRedPackageWrapperBean>() {
                            @Override
                            public void onSuccess(AvChatRedPackageWrapperBean bean) {
                                super.onSuccess(bean);
                                if (bean != null && !TextUtils.isEmpty(bean.reward_tip)) {
                                    ToastUtil.showWithGravity(mActivity, bean.reward_tip, Gravity.CENTER);
                                } else {
                                    ToastUtil.showWithGravity(mActivity, "领取成功", Gravity.CENTER);
                                }
                                String args;
                                if (bean != null) {
                                    ParamsBuilder builder = ParamsBuilder.create();
                                    builder.put("amount", Long.valueOf(bean.reward_amount));
                                    args = builder.build().toString();
                                    showRedPackage(bean.next_red_pack_info);
                                } else {
                                    args = "";
                                }
                                EventTracker.trackClick(mActivity, -3026L, isVideo ? 9 : 11, args);
                                isClaimingRedPack = false;
                            }

                            @Override
                            public void onError(ApiException apiException) {
                                super.onError(apiException);
                                isClaimingRedPack = false;
                                EventTracker.trackClick(mActivity, -3026L, isVideo ? 9 : 11);
                                if (!TextUtils.isEmpty(apiException.getMessage())) {
                                    showToast(apiException.getMessage());
                                } else {
                                    showToast(getString(R.string.chat_room_failed));
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {
                binding.chattingPanel.redPackTimeText.setText(TimeFormatter.format(millisUntilFinished, "mm:ss"));
            }
        };
        redPackCountDownTimer.start();
    }

    /**
     * Needs a target user; opens the gift dialog for AUDIO_VIDEO rooms with the given source.
     */
    public final void showGiftDialog(String source) {
        if (chatInfo != null && chatInfo.target_user != null) {
            new GiftDialog(this, this).showForRoom("AUDIO_VIDEO", chatInfo.target_user.uid, isVideo, source);
        }
    }

    @Override
    public JSONObject getStatisticsJson() {
        return EventTracker.build(hasBackgroundMedia ? -330L : -10L, isVideo ? 9 : 11);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void closeUI() {
    }

    @Override
    public String getChatID() {
        return null;
    }

    /**
     * Hands every key to the default handling, which tracks the back key so that its release
     * reaches onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRecentContactChange(List<RecentContact> contacts) {
    }

    @Override
    public void onRecentContactDeleted(RecentContact recentContact) {
    }

    @Override
    public void update(Observable o, Object arg) {
    }
}
