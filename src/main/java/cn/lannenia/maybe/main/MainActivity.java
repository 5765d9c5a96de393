package cn.lannenia.maybe.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.bean.InvitedEventBean;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.AVMatchCallingAttachment;
import cn.lannenia.im.custom.command.AVStopWaitMatchCallAttachment;
import cn.lannenia.im.custom.command.CallbackAttachment;
import cn.lannenia.im.custom.command.ChargeDialogAttachment;
import cn.lannenia.im.custom.command.ChatApplyAttachment;
import cn.lannenia.im.custom.command.ChatInputAttachment;
import cn.lannenia.im.custom.command.FirstChargeRewardSelectAttachment;
import cn.lannenia.im.custom.command.FloatScreenMsgAttachment;
import cn.lannenia.im.custom.command.GroupChatVoiceRoomUpdateAttachment;
import cn.lannenia.im.custom.command.GroupInfoRefreshAttachment;
import cn.lannenia.im.custom.command.GuardTipAttachment;
import cn.lannenia.im.custom.command.LevelUpMsgAttachment;
import cn.lannenia.im.custom.command.RealAuthStatusMsgAttachment;
import cn.lannenia.im.custom.command.RefreshFirstChargeFloatDialogAttachment;
import cn.lannenia.im.custom.command.RefreshUserInfoAttachment;
import cn.lannenia.im.custom.command.ShowAvChatGuideAttachment;
import cn.lannenia.im.custom.command.TaskCenterRewardAttachment;
import cn.lannenia.im.custom.command.VideoMatchAutoJoinAttachment;
import cn.lannenia.im.nertcvideocall.service.CallService;
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AVChatIntentWrapperBean;
import cn.lannenia.maybe.bean.ChatGuideBean;
import cn.lannenia.maybe.bean.Combine;
import cn.lannenia.maybe.bean.FloatDialogBean;
import cn.lannenia.maybe.bean.FloatDialogBeanWrapper;
import cn.lannenia.maybe.bean.Guard;
import cn.lannenia.maybe.bean.HomePopupBean;
import cn.lannenia.maybe.bean.ImagePopupBean;
import cn.lannenia.maybe.bean.JoinGroupGuideBean;
import cn.lannenia.maybe.bean.SignWrapperBean;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.func.SendMsgLimit;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.dialog.FirstChargeRewardDialog;
import cn.lannenia.maybe.dialog.StatusSwitchDialog;
import cn.lannenia.maybe.makefriends.MakeFriendsFragment;
import cn.lannenia.maybe.match.AVChatActivity;
import cn.lannenia.maybe.message.MessageFragment;
import cn.lannenia.maybe.my.SettingsActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.core.annotation.TrackActivity;
import app.core.base.mvp.request.BaseRequest;
import app.core.base.ui.BaseFragment;
import app.core.common.ActivityManager2;
import app.core.common.ChatConfig;
import app.core.common.DataCallback;
import app.core.common.Logger;
import app.core.common.NetworkUtils;
import app.core.common.NotificationUtils;
import app.core.common.ParamsBuilder;
import common.PrefsStore;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.json.JsonUtils;
import app.core.common.stat.EventTracker;
import common.time.TimeFormatter;
import app.core.common.toast.ToastUtil;
import app.account.AudioPickupTimer;
import app.account.UserSession;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.core.feature.avchat.AvCallManager;
import app.avchat.DirectCallHelper;
import app.core.feature.avchat.match.AvMatchManager;
import lib.core.app.match.danmaku.DanmakuManager;
import app.core.feature.avchat.popup.FriendAddedPopup;
import app.core.feature.avchat.popup.MatchStateManager;
import app.core.main.call.CallStarter.CallStarterHolder;
import app.chat.session.RecentContactsManager;
import app.core.feature.chat.TrendFragment;
import app.core.feature.chat.room.RoomServiceManager;
import app.core.feature.chat.square.home.SquareFragment;
import app.core.feature.chat.voice.VoiceRoomController;
import app.core.chat.session.voiceroom.VoiceRoomManager;
import app.ui.binding.AvatarBinding;
import app.core.feature.dialog.CallbackDialog;
import app.chat.guide.ChatGuideDialog;
import app.chat.guide.CommonDialog;
import app.core.main.dialog.DialogCallback;
import app.chat.guide.FirstChargeGuideDialog;
import app.core.feature.dialog.FirstChargeRewardSelectDialog;
import app.core.feature.dialog.FreeTrialDialog;
import app.core.feature.dialog.GuardTipDialog;
import app.core.feature.dialog.ImagePopupDialog;
import app.core.feature.dialog.JoinGroupGuideDialog;
import app.core.feature.dialog.LevelUpDialog;
import app.core.feature.dialog.MatchCallingDialog;
import app.core.feature.dialog.PromoDialog;
import app.core.feature.dialog.ReVerifyDialog;
import app.core.feature.dialog.RechargeDialog;
import app.core.feature.dialog.SignInDialog;
import app.core.feature.dialog.StaffDetailDialog;
import app.core.feature.dialog.StaffNoticeDialog;
import app.core.feature.dialog.UploadPhotoTipDialog;
import app.core.feature.dialog.VoiceRoomInviteDialog;
import app.core.feature.event.AddFriendEvent;
import app.core.feature.event.ChatInputEvent;
import app.core.feature.event.ClearSessionEvent;
import app.core.feature.event.DismissMatchCallingEvent;
import app.core.feature.event.ExitVoiceRoomEvent;
import app.core.feature.event.FloatDialogRefreshEvent;
import app.core.feature.event.GroupApplyEvent;
import app.core.feature.event.GroupInfoRefreshEvent;
import app.core.feature.event.GroupVoiceRoomUpdateEvent;
import app.core.feature.event.GuardTipShownEvent;
import app.core.feature.event.JoinVoiceRoomEvent;
import app.core.feature.event.LiveEndedEvent;
import app.core.feature.event.PaySuccessEvent;
import app.core.feature.event.PushEvent;
import app.core.feature.event.RefreshUserInfoEvent;
import app.core.feature.event.ShowChargeDialogEvent;
import app.core.feature.event.ShowSignDialogEvent;
import app.core.feature.event.StaffNoticeEvent;
import app.core.feature.event.SwitchTabEvent;
import app.core.feature.event.UnreadCountEvent;
import app.core.feature.event.UserInfoChangedEvent;
import app.core.feature.event.UserInfoLoadFailedEvent;
import app.core.feature.event.UserInfoLoadedEvent;
import app.core.feature.event.VoiceRoomInviteEvent;
import app.core.feature.guide.ChatGuideLoader;
import app.core.feature.home.BackPressHelper;
import app.core.feature.home.OpenNotificationCallback;
import app.core.feature.home.TabRefreshable;
import app.core.feature.mine.MineFragment;
import app.ui.home.provider.UserApi;
import app.push.notification.PushClickHandler;
import app.push.notification.PushNotifier;
import deeplink.DeepLinkHandler;
import deeplink.RouterUtils;
import app.core.feature.util.FloatScreenMsgHelper;
import app.ui.util.MsgLimitChecker;
import app.core.feature.util.UpdateNotifier;
import app.core.im.AuthSession;
import app.core.im.bean.UnreadContact;
import app.core.im.event.CustomCommandEvent;
import app.core.im.event.CommandEvent;
import app.core.im.event.IncomingCallEvent;
import app.core.im.event.SeatStatusEvent;
import app.core.im.nertc.call.CallUiConfig;
import app.core.im.nertc.call.CallUiProvider;
import app.core.im.nertc.call.manager.CallManager;
import app.core.im.nertc.call.manager.CallUiRegistry;
import app.core.im.util.AuthCallback;
import app.chat.input.MessageHistory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TrackActivity
@Route(path = "/main/main")
public class MainActivity extends BaseActivity implements MainBottomTabHelper.TabListener {
    public BaseFragment makeFriendsTab, trendTab, messageTab, mineTab, squareTab;
    public FriendAddedPopup friendAddedPopup;
    public MatchCallingDialog matchCallingDialog;
    public PromoDialog promoDialog;
    public CommonDialog commonDialog, sendLimitDialog;
    public MainBottomTabHelper bottomTabHelper;
    public ChatGuideLoader chatGuideLoader;
    public ChatGuideDialog chatRequestDialog;
    public HomePopupBean homePopup;
    public FloatScreenMsgHelper floatScreenMsgHelper;
    public BroadcastReceiver statusReceiver;
    public boolean signDialogShowing = false;
    public boolean showExtraTab;
    public boolean freeTrailDialogShown = PrefsStore.getBoolean("has_show_free_trail_dialog", false);//免费试聊时提示弹窗
    public String currentTabTag;
    public long nextJoinGuideTime;//结束静默期的时间戳，毫秒
    public boolean floatDialogHidden = false;
    public ConstraintLayout floatContainer;
    public TextView floatCountdownText;
    public LottieAnimationView floatAnimation;
    public NetImageView floatImage;
    public FloatDialogBean.FirstChargeDialog firstChargeDialog;
    public FloatDialogBean.FirstChargeRewardDialog firstChargeRewardDialog;
    public CountDownTimer floatCountDownTimer;
    public Fragment[] fragmentArray = new Fragment[5];
    public long avChatGuideTime = -1;
    public boolean firstJoinGuide = true;
    public int currentTab = -1;//当前选中的tab

    public BroadcastReceiver messageCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "message_count_change":
                    loadUnreadCount();
                    break;
                case "message_count":
                    updateMessageBadge(intent.getIntExtra("message_num", 0));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showExtraTab = ChatConfig.isFastPlayMode();
        bottomTabHelper = new MainBottomTabHelper(this, findViewById(R.id.tab_container), showExtraTab, this);//初始化bottomTab
        selectTab(getSelectedTabExtra(), false);//选取默认tab
        IntentFilter filter = new IntentFilter("action_cus_nf");
        filter.addAction("message_count_change");
        filter.addAction("message_count");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageCountReceiver, filter);
        EventBus.getDefault().register(this);
        getUserInfo(null);//请求用户信息
        loadUnreadCount();//更新消息未读
        loadCombineInfo();//获取组合接口消息
        ChatConfig.load(this);//获取应用配置
        DanmakuManager.load(this);//获取弹幕类型与今日次数
        AvMatchManager.getInstance();//接收各页面的匹配请求
        initPlaceholder();
        PushNotifier.getInstance(this).initPush();//开始推送
        loadHomePopup();//加载广告弹窗
        registerStatusReceiver(false);//状态广播
        UpdateNotifier.getInstance().check();
        loadFloatDialogs(false);//请求悬浮框
        RoomServiceManager.getInstance().start(mContext, this);
        initNimService();
        initNELivePlayer();
    }

    //登录成功后注册音视频通话
    public final void initNimService() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                // 用户状态变化时会收到回调
                if (status == StatusCode.LOGINED) {
                    NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this, false);
                    try {
                        CallManager.getInstance().init(getApplicationContext(), "YOUR_NERTC_APP_KEY");
                        CallManager.getInstance().login(true, UserSession.getImAccid());
                        CallUiConfig notifyOption = new CallUiConfig(null, new CallUiProvider() {
                            @Override
                            public Class getSingleCallActivity() {
                                return AVChatActivity.class;
                            }

                            @Override
                            public Class getMatchCallActivity() {
                                return AVChatActivity.class;
                            }

                            @Override
                            public Class getGroupCallActivity() {
                                return null;
                            }

                            @Override
                            public int getSmallIcon() {
                                return R.mipmap.ic_launcher;
                            }

                            @Override
                            public int getLargeIcon() {
                                return R.mipmap.ic_launcher;
                            }
                        }, null);
                        CallUiRegistry.getInstance().register(notifyOption.build());
                        CallService.start(getApplicationContext());
                        if (!AuthSession.isLoggedIn()) {
                            AuthSession.login(new AuthCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFail() {

                                }
                            });
                        }
                        // 通知处理
                        Intent intent = getIntent();
                        String.format("onNotificationClicked INVENT_NOTIFICATION_FLAG:%s", intent.hasExtra("com.netease.yunxin.nertc.nertcvideocall" +
                                ".notification.flag"));
                        if (intent.hasExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag") &&
                                intent.getBooleanExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag", false)) {
                            Bundle bundle = intent.getBundleExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");
                            intent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag");
                            intent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");
                            String callType = bundle.getString("invent_call_type");
                            String channelType = bundle.getString("invent_channel_type");
                            String.format("onNotificationClicked callType:%s channelType:%s", callType, channelType);
                            if (TextUtils.equals(String.valueOf(0), callType)) {
                                InvitedEventBean eventBean = new InvitedEventBean();
                                eventBean.setChannelId(bundle.getString("invent_channelId"));
                                eventBean.setRequestId(bundle.getString("invent_requestId"));
                                eventBean.setExt(bundle.getString("invent_ext"));
                                eventBean.setFromAccountId(bundle.getString("invent_fromAccountId"));
                                AVChatIntentWrapperBean wrapperBean = new AVChatIntentWrapperBean(null, eventBean,
                                        TextUtils.equals(String.valueOf(ChannelType.VIDEO.getValue()), channelType),
                                        eventBean.getVideoFlag(), "", eventBean.getSuccessType(), false
                                        , false);
                                RouterUtils.startAvChat(wrapperBean);

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, true);
    }

    public final void initNELivePlayer() {
        NESDKConfig config = new NESDKConfig();
        NELivePlayer.init(this, config);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UpdateNotifier.destroy();
        RoomServiceManager.getInstance().stop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageCountReceiver);//取消消息未读广播
        registerStatusReceiver(true);//取消状态广播
        EventBus.getDefault().unregister(this);//eventbus移除注册
        if (friendAddedPopup != null) {
            friendAddedPopup.dismiss();
        }
        AvMatchManager.getInstance().release();
        AvCallManager.getInstance().release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSignDialogEvent(ShowSignDialogEvent event) {
        loadSignIn(event.force);
    }

    public final void registerStatusReceiver(boolean unRegister) {
        if (unRegister) {
            if (statusReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
                statusReceiver = null;
            }
            return;
        }
        if (statusReceiver == null) {
            statusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    //账号登录过期
                    if (TextUtils.equals("status_logout", action)) {
                        SettingsActivity.clearUserData(MainApplication.getInstance());
                        Activity topActivity = ActivityManager2.getInstance().getTopActivity();
                        if (topActivity == null || topActivity.isFinishing()) {
                            ToastUtil.showWithGravity(MainApplication.getInstance(), "登录已过期，请重新登录",
                                    Gravity.CENTER);
                            return;
                        }
                        if (commonDialog == null) {
                            commonDialog = new CommonDialog(topActivity);
                        }
                        BaseDialog baseDialog = commonDialog;
                        baseDialog.setMessageText("登录已过期，请重新登录");
                        baseDialog.setMessageCenter(true);
                        baseDialog.setCancelVisible(false);
                        baseDialog.setConfirmText("去登录");
                        baseDialog.setCancelableFlag(false);
                        baseDialog.setOutsideCancelable(false);
                        baseDialog.setCallback(new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                SettingsActivity.navigateToLogin(topActivity);
                            }
                        });
                        baseDialog.showDialog();
                    } else if (TextUtils.equals("status_10003", action)) {//状态码为10003发信限制
                        try {
                            SendMsgLimit sendMsgLimit = (SendMsgLimit) JsonUtils.fromJson(intent.getStringExtra("remind"), SendMsgLimit.class);
                            Activity topActivity = ActivityManager2.getInstance().getTopActivity();
                            if (sendMsgLimit == null || topActivity == null ||
                                    topActivity.isFinishing()) {
                                return;
                            }
                            if (sendLimitDialog == null) {
                                sendLimitDialog = new CommonDialog(topActivity);
                            }
                            MsgLimitChecker.checkSendMsgLimit(topActivity, sendMsgLimit,
                                    sendLimitDialog, new DataCallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            if (sendLimitDialog != null) {
                                                sendLimitDialog = null;
                                            }
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals("status_10007", action)) {
                        Activity topActivity = ActivityManager2.getInstance().getTopActivity();
                        if (topActivity == null || topActivity.isFinishing()) {
                            return;
                        }
                        if (topActivity instanceof RxAppCompatActivity) {
                            showPromoDialog(topActivity);
                        }
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("status_logout");
        filter.addAction("status_10003");
        filter.addAction("status_10007");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);

    }

    public final int getSelectedTabExtra() {
        return getIntent().getIntExtra("tab_selected", 3);
    }

    public final void checkAndShowPromo() {
        if (!TextUtils.isEmpty(UserSession.getPhone())) {
            return;
        }
        if (TimeFormatter.isToday(AudioPickupTimer.getLastPromoTime())) {
            return;
        }
        AudioPickupTimer.savePromoTime();
        showPromoDialog(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callIncoming(IncomingCallEvent incomingCall) {
        if (incomingCall == null) {
            return;
        }
        if (incomingCall.canceled) {
            MainApplication.setCurrentUser(null);
            return;
        }
        if (MainApplication.inBackground) {
            MainApplication.setCurrentUser(incomingCall);
            MainApplication.bringToFront();
            if (incomingCall.getSource() == 1) {
                DirectCallHelper directCallHelper = new DirectCallHelper(this, this);
                directCallHelper.sendCallStatus(mContext, "BG_WAIT",
                        incomingCall.isVideo ? "VIDEO" : "AUDIO", 0L
                        , incomingCall.getSuccessType(), incomingCall.getVideoFlag());
            }
        }
        if (matchCallingDialog != null) {
            if (matchCallingDialog.isAccepted()) {
                return;
            }
            matchCallingDialog.release();
        }
        AVChatIntentWrapperBean wrapperBean = new AVChatIntentWrapperBean(null, incomingCall.getInvitedEvent(),
                incomingCall.isVideo, incomingCall.getVideoFlag(), "", incomingCall.getSuccessType(), false
                , false);
        RouterUtils.startAvChat(wrapperBean);
    }

    public final void showPendingAvChatGuide() {
        if (avChatGuideTime > 0 && avChatGuideTime >= System.currentTimeMillis()) {
            avChatGuideTime = -1;
            showChatGuide();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealPush(PushEvent push) {
        EventBus.getDefault().removeStickyEvent(push);
        String schemeUri = PrefsStore.getString("scheme_uri");
        Bundle bundle = PrefsStore.getObject("scheme_bundle", Bundle.class);

        if (!TextUtils.isEmpty(schemeUri)) {
            PrefsStore.remove("scheme_uri");
            RouterUtils.openUrl(schemeUri);
        } else if (bundle != null) {
            PrefsStore.remove("scheme_bundle");
            PushClickHandler.onNotificationClicked(this, bundle);
        }
    }

    public final void initFloatViews() {
        if (floatContainer == null) {
            floatContainer = findViewById(R.id.cl_float_container);
        }
        if (floatCountdownText == null) {
            floatCountdownText = findViewById(R.id.tv_float_countdown);
        }
        if (floatImage == null) {
            floatImage = findViewById(R.id.image_float);
        }
        if (floatAnimation == null) {
            floatAnimation = findViewById(R.id.lottie_float_bk);
        }
    }

    public final void loadHomePopup() {
        Map<String, Object> params = new RequestParams
                .RequestParamsBuilder()
                .build(this);
        BaseRequest request = new BaseRequest(this, this);
        request.execute(ApiClient.getInstance().get(ApiUrls.HOME_POPUP, params,
                new GsonRequest(HomePopupBean.class)), new ApiCallback<HomePopupBean>() {
            @Override
            public void onSuccess(HomePopupBean result) {
                homePopup = result;
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserInfo(RefreshUserInfoEvent startEvent) {
        new UserApi(mContext, this)
                .requestSelfInfo(new ApiCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo result) {
                        super.onSuccess(result);
                        EventBus.getDefault().post(new UserInfoLoadedEvent());
                        if (result == null) {
                            return;
                        }
                        UserSession.updateUserInfo(result);
                        if (bottomTabHelper != null) {
                            bottomTabHelper.updateVisitorBadge(result);
                        }
                        if (signDialogShowing) { // 打开签到页面时不检查实名认证
                            return;
                        }
                        if (AudioPickupTimer.isRealUser() &&
                                UserSession.isVipTrial() && !freeTrailDialogShown) {//真实用户试用会员时弹出提示
                            FreeTrialDialog freeTrialDetailDialog =
                                    new FreeTrialDialog(mContext);
                            freeTrialDetailDialog.show();
                            freeTrailDialogShown = true;
                            PrefsStore.putBoolean("has_show_free_trail_dialog", true);
                        } else {
                            if (result.face_check_result != null) {
                                ReVerifyDialog reVerifyDialog =
                                        new ReVerifyDialog(mContext);
                                reVerifyDialog.show(result.face_check_result);
                            } else {
                                showUploadPhotoTip();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        EventBus.getDefault().post(new UserInfoLoadFailedEvent());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            startService(new Intent(this, ChatService.class));//启动消息接收service
        } catch (Exception e) {
            Logger.warn(mTag, "启动ChatService异常");
        }
        showPendingAvChatGuide();
        updateChattingAccount(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateChattingAccount(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(getSelectedTabExtra(), false);
    }

    public void updateMessageBadge(int count) {
        if (bottomTabHelper != null) {
            count = count + AudioPickupTimer.getCombineUnreadCount() + AudioPickupTimer.getNoticeUnreadCount();
            bottomTabHelper.showBadge(count, currentTab != 0);
            EventBus.getDefault().postSticky(new UnreadCountEvent(count, false));
        }
    }

    @Override
    public void onTabReselected(int position) {
        try {
            Fragment fragment = fragmentArray[currentTab];
            if (fragment instanceof TabRefreshable) {
                ((TabRefreshable) fragment).refresh();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean paddingStatusBar() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    public void loadUnreadCount() {
        new UnreadCountTask().execute();
    }

    public void loadCombineInfo() {
        Map<String, Object> params = new RequestParams
                .RequestParamsBuilder()
                .build(this);
        BaseRequest.request(this, ApiClient.getInstance().get(ApiUrls.COMBINE, params, new GsonRequest(Combine.class)),
                new ApiCallback<Combine>() {
                    @Override
                    public void onSuccess(Combine result) {
                        if (result.unread_count > 0) {
                            AudioPickupTimer.setCombineUnreadCount(result.unread_count);
                            loadUnreadCount();
                        }
                    }
                });
    }

    public final void showChatGuide() {
        if (UserSession.isFemale()) {
            return;
        }
        if (VoiceRoomController.Companion.getInstance().isOnSeat()) {//如果在连麦中不展示邀请
            return;
        }
        if (MatchStateManager.getInstance().isMatching() || MatchStateManager.getInstance().isWaiting()) {
            return;
        }
        if (chatRequestDialog != null && chatRequestDialog.isShowing()) {
            return;
        }
        if (chatGuideLoader == null) {
            chatGuideLoader = new ChatGuideLoader(this);
        }
        chatGuideLoader.load(this, new ApiCallback<ChatGuideBean>() {
            @Override
            public void onSuccess(ChatGuideBean bean) {
                super.onSuccess(bean);
                if (VoiceRoomController.Companion.getInstance().isOnSeat()) {//如果在连麦中不展示邀请
                    return;
                }
                if (MatchStateManager.getInstance().isMatching() || MatchStateManager.getInstance().isWaiting()) {
                    return;
                }
                if (chatRequestDialog != null && chatRequestDialog.isShowing()) {
                    return;
                }
                if (NetworkUtils.isActivityValid(mContext)) {
                    chatRequestDialog = new ChatGuideDialog(mContext);
                    chatRequestDialog.bindCover(bean, new ChatGuideDialog.GuideActionListener() {
                        @Override
                        public void onAction(String actionType, String matchType) {
                            sendAutoMatchEvent("ACCEPT", actionType, matchType);
                        }

                        @Override
                        public void onDirectCall(String actionType, String matchType) {
                            sendAutoMatchEvent("DENY", actionType, matchType);
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载悬浮框
     *
     * @param showPopup 是否弹出弹框
     */
    public final void loadFloatDialogs(boolean showPopup) {
        if (floatDialogHidden) {
            if (showPopup) {
                Activity currentActivity = ActivityManager2.getInstance().getTopActivity();
                if (!NetworkUtils.isActivityValid(currentActivity)) {
                    return;
                }
                if (currentActivity instanceof FragmentActivity) {
                    RechargeDialog.Companion.show(((FragmentActivity) currentActivity).getSupportFragmentManager(), true);
                }
            }
            return;
        }
        Map<String, Object> paramsMap = new RequestParams
                .RequestParamsBuilder()
                .build(this);
        BaseRequest baseRequest = new BaseRequest(this, this);
        baseRequest.execute(ApiClient.getInstance().getAs(ApiUrls.FLOAT_DIALOG, paramsMap,
                FloatDialogBeanWrapper.class), new ApiCallback<FloatDialogBeanWrapper>() {
            @Override
            public void onError(ApiException e) {
                if (e == null) {
                    return;
                }
                if (e.getCode() == 2002) {//首充等信息隐藏时不再请求
                    floatDialogHidden = true;
                }
            }

            @Override
            public void onSuccess(FloatDialogBeanWrapper dialogBeanWrapper) {
                if (dialogBeanWrapper == null) {
                    return;
                }
                floatDialogHidden = (dialogBeanWrapper.status == 2002);
                firstChargeDialog = null;
                if (dialogBeanWrapper.data != null) {
                    if (dialogBeanWrapper.data.first_charge_dialog != null) {
                        firstChargeDialog = dialogBeanWrapper.data.first_charge_dialog;
                    }
                    if (dialogBeanWrapper.data.charge_reward_dialog != null) {
                        firstChargeRewardDialog = dialogBeanWrapper.data.charge_reward_dialog;
                    }
                }

                if (showPopup) {
                    Activity currentActivity = ActivityManager2.getInstance().getTopActivity();
                    if (!NetworkUtils.isActivityValid(currentActivity)) {
                        return;
                    }
                    if (firstChargeDialog != null) {
                        new FirstChargeGuideDialog(currentActivity).showFirstCharge(firstChargeDialog);
                    } else if (currentActivity instanceof FragmentActivity) {
                        RechargeDialog.Companion.show(((FragmentActivity) currentActivity).getSupportFragmentManager());
                    }
                } else {
                    updateFloatView();
                }
            }
        });
    }

    /**
     * 刷新悬浮
     */
    public final void updateFloatView() {
        initFloatViews();
        floatContainer.setVisibility(View.GONE);
        if (firstChargeDialog != null) {// 首充不为空时刷新
            if (TextUtils.isEmpty(firstChargeDialog.float_dialog_bg)) {
                return;
            }
            floatContainer.setVisibility(View.VISIBLE);
            if (firstChargeDialog.left_seconds > 0) {
                if (floatCountDownTimer != null) {
                    floatCountDownTimer.cancel();
                }
                floatCountDownTimer = new CountDownTimer(1000L * firstChargeDialog.left_seconds, 1000L) {
                    @Override
                    public void onFinish() {
                        floatContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (firstChargeDialog != null) {
                            firstChargeDialog.left_seconds = (int) (millisUntilFinished / 1000);
                            floatCountdownText.setText(TimeFormatter.formatSeconds(firstChargeDialog.left_seconds));
                        }
                    }
                };
                floatCountDownTimer.start();
                floatAnimation.cancelAnimation();
                floatAnimation.setVisibility(View.GONE);
                floatImage.setVisibility(View.GONE);
                if (firstChargeDialog.float_dialog_bg.endsWith(".json")) {//动画
                    try {
                        LottieCompositionFactory.fromUrl(mContext, firstChargeDialog.float_dialog_bg).addListener(composition -> {
                            if (composition != null) {
                                floatCountdownText.setVisibility(View.VISIBLE);
                                floatAnimation.setVisibility(View.VISIBLE);
                                floatAnimation.setComposition(composition);
                                floatAnimation.playAnimation();
                            }
                        });
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                } else {
                    floatImage.load(firstChargeDialog.float_dialog_bg, 0, new NetImageView.LoadCallback() {
                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public void onLoadSuccess() {
                            floatCountdownText.setVisibility(View.VISIBLE);
                            floatImage.setVisibility(View.VISIBLE);
                        }
                    });
                }

                floatContainer.setOnClickListener(view -> {
                    if (firstChargeDialog != null) {
                        Activity activity = ActivityManager2.getInstance().getTopActivity();
                        if (!NetworkUtils.isActivityValid(activity)) {
                            return;
                        }
                        if (DeepLinkHandler.handleUri(firstChargeDialog.float_dialog_schema, null)) {
                            return;
                        }
                        FirstChargeGuideDialog guideDialog = new FirstChargeGuideDialog(activity);
                        guideDialog.showFirstCharge(firstChargeDialog);
                    }
                });
            }
        } else if (firstChargeRewardDialog != null) {//首充奖励不为空
            if (firstChargeRewardDialog.reward_items != null && firstChargeRewardDialog.reward_items.size() > 0 &&
                    !TextUtils.isEmpty(firstChargeRewardDialog.float_dialog_bg)) {
                floatContainer.setVisibility(View.VISIBLE);
                floatAnimation.cancelAnimation();
                floatAnimation.setVisibility(View.GONE);
                floatCountdownText.setVisibility(View.GONE);
                floatImage.setVisibility(View.GONE);
                if (firstChargeRewardDialog.float_dialog_bg.endsWith(".json")) {//动画
                    try {
                        LottieCompositionFactory.fromUrl(mContext, firstChargeRewardDialog.float_dialog_bg).addListener
                                (composition -> {
                                    if (composition != null) {
                                        floatAnimation.setVisibility(View.VISIBLE);
                                        floatAnimation.setComposition(composition);
                                        floatAnimation.playAnimation();
                                    }
                                });
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                } else {
                    floatImage.load(firstChargeRewardDialog.float_dialog_bg, 0, new NetImageView.LoadCallback() {
                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onLoadSuccess() {
                            floatImage.setVisibility(View.VISIBLE);
                        }
                    });
                }
                floatContainer.setOnClickListener(view -> {
                    if (firstChargeRewardDialog != null) {
                        Activity activity = ActivityManager2.getInstance().getTopActivity();
                        if (!NetworkUtils.isActivityValid(activity)) {
                            return;
                        }
                        FirstChargeRewardDialog rewardDialog = new FirstChargeRewardDialog(activity);
                        rewardDialog.show(firstChargeRewardDialog);
                    }
                });
            }
        }
    }

    public final void showUploadPhotoTip() {
        if (UserSession.getSex() == 0 && UserSession.getUserInfo().medias != null
                && UserSession.getUserInfo().medias.size() < 3
                && !TimeFormatter.isToday(PrefsStore.getLong("LAST_SHOW_UPLOAD_PHOTO_TIP_DIALOG"))) {
            UploadPhotoTipDialog uploadTipDialog = new UploadPhotoTipDialog(this);
            uploadTipDialog.show();
            PrefsStore.putLong("LAST_SHOW_UPLOAD_PHOTO_TIP_DIALOG", System.currentTimeMillis());
        }
    }

    @Override
    public void onBackPressed() {
        if (BackPressHelper.shouldExitDirectly()) {
            super.onBackPressed();
        } else {
            UnreadContact contact = null;
            boolean hasUnreadContact;
            if (!UserSession.isFemale() && (contact = RecentContactsManager.getInstance().findUnreadPrivateChat()) != null) {
                hasUnreadContact = true;
            } else {
                hasUnreadContact = false;
            }
            CommonDialog exitDialog = new CommonDialog(this);
            exitDialog.setMessageCenter(true);
            exitDialog.setCancelText("忍痛离开");
            exitDialog.setOutsideCancelable(false);
            exitDialog.setCancelableFlag(false);
            if (hasUnreadContact) {
                ParamsBuilder builder = ParamsBuilder.create();
                builder.put("uid", String.valueOf(contact.getUid()));
                String trackArgs = builder.build().toString();
                EventTracker.trackView(mContext, -2691L, 10, trackArgs);
                EventTracker.trackView(mContext, -2692L, 10, trackArgs);
                AvatarBinding binding = AvatarBinding.inflate(getLayoutInflater());
                binding.avatarImg.loadAvatar(contact.getAvatar(), R.drawable.icon_avatar_default);
                exitDialog.setMessageText("她发来消息还没有查看，确定不看一看吗？");
                exitDialog.setConfirmText("前往查看");
                exitDialog.setConfirmVisible(true);
                exitDialog.setBodyView(binding.getRoot());
                UnreadContact unreadContact = contact;
                exitDialog.setCallback(new DialogCallback() {
                    @Override
                    public void onCancel(boolean clicked) {
                        if (clicked) {
                            MainApplication.getInstance().reportAction("CLOSE_APP");
                            EventTracker.trackClick(mContext, -2692L, 10, trackArgs);
                            VoiceRoomController.Companion.getInstance().leave(MainActivity.this, false, true);
                            VoiceRoomManager.Companion.reset();
                            MainActivity.this.finish();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        EventTracker.trackClick(mContext, -2691L, 10, trackArgs);
                        RouterUtils.openChat(unreadContact.getNickName(), unreadContact.getAvatar(),
                                unreadContact.getContactId(), unreadContact.getUid());
                    }
                });
            } else {
                exitDialog.setMessageText("真的要退出吗？\n舍不得你走，嘤嘤嘤(\uff61\u2022\u0301\ufe3f\u2022\u0300\uff61)");
                exitDialog.setConfirmText("我再看看");
                exitDialog.setCallback(new DialogCallback() {
                    @Override
                    public void onCancel(boolean clicked) {
                        MainApplication.getInstance().reportAction("CLOSE_APP");
                        EventTracker.trackClick(mContext, -268L, 10);
                        VoiceRoomController.Companion.getInstance().leave(MainActivity.this, false, true);
                        VoiceRoomManager.Companion.reset();
                        MainActivity.this.finish();
                    }

                    @Override
                    public void onConfirm() {
                        EventTracker.trackClick(mContext, -267L, 10);
                    }
                });
                EventTracker.trackView(mContext, -266L, 10);
            }
            exitDialog.showDialog();
        }
    }

    public final void initPlaceholder() {
    }

    @Override
    public void onTabSelected(int position) {
        selectTab(position, true);
    }

    public void selectTab(int position, boolean isPressed) {
        if (position < 0 || position > (showExtraTab ? 4 : 3)) {
            position = 3;
        }
        if (currentTab == position) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideTabFragments(transaction);//隐藏以前选中的
        currentTab = position;
        setTabBadge(position);
        loadUnreadCount();
        updateChattingAccount(false);
        loadJoinGroupGuide(position);
        switch (position) {
            case 0:
                if (messageTab == null) {
                    messageTab = new MessageFragment();
                    fragmentArray[0] = messageTab;
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TabFragmentNames.messageTag);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.add(R.id.fragment_container, messageTab, TabFragmentNames.messageTag);
                } else {
                    transaction.show(messageTab);
                }
                UserInfo user = UserSession.getUserInfo();
                if (user.show_user_control) {
                    long nextTime = PrefsStore.getLong("NEXT_SHOW_STATUS_DIALOG_DATE");
                    if (nextTime <= System.currentTimeMillis()) {
                        StatusSwitchDialog.Companion.show(getSupportFragmentManager(), true);
                    }
                }
                showTabImagePopup(position);
                break;
            case 1:
                if (trendTab == null) {
                    trendTab = new TrendFragment();
                    fragmentArray[1] = trendTab;
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TabFragmentNames.trendTag);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.add(R.id.fragment_container, trendTab, TabFragmentNames.trendTag);
                } else {
                    transaction.show(trendTab);
                }
                showTabImagePopup(position);
                break;
            case 2:
                if (mineTab == null) {
                    mineTab = new MineFragment();
                    fragmentArray[2] = mineTab;
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TabFragmentNames.mineTag);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.add(R.id.fragment_container, mineTab, TabFragmentNames.mineTag);
                } else {
                    transaction.show(mineTab);
                }
                showTabImagePopup(position);
                checkAndShowPromo();
                break;
            case 3:
                if (makeFriendsTab == null) {
                    makeFriendsTab = new MakeFriendsFragment();
                    fragmentArray[3] = makeFriendsTab;
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TabFragmentNames.makeFriendsTag);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    EventTracker.trackView(this, -10, 8);
                    transaction.add(R.id.fragment_container, makeFriendsTab, TabFragmentNames.makeFriendsTag);
                } else {
                    transaction.show(makeFriendsTab);
                }
                showTabImagePopup(position);
                break;
            case 4:
                if (squareTab == null) {
                    squareTab = new SquareFragment();
                    fragmentArray[4] = squareTab;
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TabFragmentNames.squareTag);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.add(R.id.fragment_container, squareTab, TabFragmentNames.squareTag);
                } else {
                    transaction.show(squareTab);
                }
                showTabImagePopup(position);
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 显示弹框
     *
     * @param position 当前tab
     */
    public final void showTabImagePopup(int position) {
        if (homePopup == null) {
            return;
        }
        List<ImagePopupBean> popups = homePopup.getTabImagePopups(position);
        if (popups == null || popups.isEmpty()) {
            return;
        }
        ImagePopupBean popup = null;
        HomePopupBean popupBean = AudioPickupTimer.getShownHomePopup();
        if (popupBean == null) {
            popup = popups.get(0);
        } else {
            List<ImagePopupBean> bottomPopups = popupBean.getTabImagePopups(position);
            if (bottomPopups == null || bottomPopups.isEmpty()) {
                popup = popups.get(0);
            } else {
                boolean isFound = false;
                for (int i = 0; i < popups.size(); i++) {
                    ImagePopupBean localPopup = popups.get(i);
                    boolean isNext = false;
                    for (int k = 0; k < bottomPopups.size(); k++) {
                        ImagePopupBean bottomPopup = bottomPopups.get(k);
                        if (bottomPopup.id == localPopup.id) {
                            if (bottomPopup.todayShowCount >= localPopup.show_count) {
                                isNext = true;
                                continue;
                            }
                            localPopup.todayShowCount = bottomPopup.todayShowCount;
                            popup = localPopup;
                            isFound = true;
                            isNext = true;
                            break;
                        }
                    }
                    if (isFound) {
                        break;
                    }
                    if (!isNext) {
                        //还未展示过的弹框直接展示
                        popup = localPopup;
                        break;
                    }
                }
            }
        }
        if (popup == null) {
            return;
        }
        ImagePopupDialog dialog = new ImagePopupDialog(mContext);
        dialog.show(popup, position);
    }

    public final void showFriendAddedPopup(AddFriendEvent popupEvent) {
        friendAddedPopup = new FriendAddedPopup(mContext, findViewById(R.id.container_day));
        friendAddedPopup.show(popupEvent.avatar, popupEvent.content, popupEvent.nickName);
    }

    public final void showSignInDialog(SignWrapperBean signWrapperBean) {
        signDialogShowing = true;
        PrefsStore.putLong("last_check_in_time", System.currentTimeMillis());
        SignInDialog signInDialog = new SignInDialog(this);
        signInDialog.setOnDismissListener(dialogInterface -> {
            signDialogShowing = false;
            if (!NotificationUtils.isEnabled(this)) {
                BaseDialog promptDialog = new CommonDialog(this);
                promptDialog.setTitleText("别错过交友消息");
                promptDialog.setMessageText("打开推送通知，第一时间收到对方消息");
                promptDialog.setMessageCenter(true);
                promptDialog.setMessageTextSize(14);
                promptDialog.setTopView(LayoutInflater.from(this).inflate(R.layout.dialog_notification_top, null));
                promptDialog.setCancelVisible(false);
                promptDialog.setConfirmText("开启通知");
                promptDialog.setConfirmVisible(true);
                promptDialog.setOutsideCancelable(false);
                promptDialog.setCallback(new OpenNotificationCallback(this));
                promptDialog.setBodyView(LayoutInflater.from(this).inflate(R.layout.dialog_layout_notification_note, null));
                promptDialog.showDialog();
            }
        });
        signInDialog.show(signWrapperBean);
    }

    public final void loadSignIn(boolean force) {
        if (force || !TimeFormatter.isToday(PrefsStore.getLong("last_check_in_time"))) {
            Map<String, Object> params = new RequestParams
                    .RequestParamsBuilder()
                    .build(this);
            BaseRequest.request(this, ApiClient.getInstance().post(ApiUrls.CHECK_IN, params, new HashMap<>(),
                    new GsonRequest(SignWrapperBean.class)),
                    new ApiCallback<SignWrapperBean>() {
                        @Override
                        public void onSuccess(SignWrapperBean result) {
                            super.onSuccess(result);
                            if (result != null && result.getCheck_in_result() != null) {
                                showSignInDialog(result);
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            signDialogShowing = false;
                        }
                    });
        }
    }

    public final void updateChattingAccount(boolean hideTab) {
        if (hideTab | currentTab != 0) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    /**
     * 群弹幕
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CommandEvent event) {
        if (event == null || event.getCommand() == null) {
            return;
        }
        try {
            IAttachmentBean command = event.getCommand().getData();
            if (command instanceof FloatScreenMsgAttachment) {
                if (floatScreenMsgHelper == null) {
                    floatScreenMsgHelper = new FloatScreenMsgHelper();
                }
                floatScreenMsgHelper.show((FloatScreenMsgAttachment) command);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 解析自定义消息
     *
     * @param event 自定义消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CustomCommandEvent event) {
        if (event == null || event.getCommand() == null) {
            return;
        }
        try {
            Activity currentActivity = ActivityManager2.getInstance().getTopActivity();
            IAttachmentBean command = event.getCommand().getData();
            if (command instanceof LevelUpMsgAttachment) {//等级升级
                LevelUpMsgAttachment levelUpMsg = (LevelUpMsgAttachment) command;
                LevelUpDialog levelUpDialog = new LevelUpDialog(
                        currentActivity);
                levelUpDialog.show(levelUpMsg.getTitle(), levelUpMsg.getContent(), levelUpMsg.getIcon());
            } else if (command instanceof AVMatchCallingAttachment) {//连麦匹配通知
                if (!(currentActivity instanceof FragmentActivity)) {
                    return;
                }
                MainApplication.bringToFront();
                if (matchCallingDialog != null) {
                    matchCallingDialog.dismiss();
                }
                matchCallingDialog = new MatchCallingDialog((FragmentActivity) currentActivity, this);
                matchCallingDialog.show((AVMatchCallingAttachment) command);
            } else if (command instanceof GuardTipAttachment) {//守护通知
                if (!NetworkUtils.isActivityValid(currentActivity)) {
                    return;
                }
                EventBus.getDefault().post(new GuardTipShownEvent());
                GuardTipDialog noticeDialog = new GuardTipDialog(currentActivity);
                Guard guard = new Guard(((GuardTipAttachment) command).getAvatar(),
                        ((GuardTipAttachment) command).getAvatar_dress(), null, ((GuardTipAttachment) command).getBtn_text(),
                        "", ((GuardTipAttachment) command).getText(), -1L, 0
                        , 0L);
                noticeDialog.show(guard, -1L);
            } else if (command instanceof RealAuthStatusMsgAttachment) {//实名认证信息
                UserSession.getUserInfo().real_auth_status = ((RealAuthStatusMsgAttachment) command).getStatus();
                EventBus.getDefault().post(new UserInfoLoadedEvent());
            } else if (command instanceof RefreshUserInfoAttachment) {//刷新用户信息
                EventBus.getDefault().post(new RefreshUserInfoEvent());
            } else if (command instanceof ChargeDialogAttachment) {//首充活动，充值奖励 请求，展示
                loadFloatDialogs(true);
            } else if (command instanceof AVStopWaitMatchCallAttachment) {//撤销匹配
                DirectCallHelper directCallHelper = new DirectCallHelper(this, this);
                directCallHelper.sendCallStatus(mContext, "STOP_WAIT_CALL", "", 0L, "",
                        ((AVStopWaitMatchCallAttachment) command).video_flag);
                if (matchCallingDialog != null) {
                    matchCallingDialog.onStopWait((AVStopWaitMatchCallAttachment) command);
                }
            } else if (command instanceof ShowAvChatGuideAttachment) {//连接音视频
                long intervale = ((ShowAvChatGuideAttachment) command).valid_interval;
                if (MainApplication.inBackground) {//如果在后台，预约通知
                    avChatGuideTime = System.currentTimeMillis() + intervale;
                } else {
                    //在主页立马弹出，否则预约
                    if (currentActivity instanceof MainActivity) {
                        showChatGuide();
                    } else {
                        avChatGuideTime = System.currentTimeMillis() + intervale;
                    }
                }
            } else if (command instanceof ChatApplyAttachment) {//申请进群，出群
                EventBus.getDefault().post(new GroupApplyEvent((ChatApplyAttachment) command));
            } else if (command instanceof ChatInputAttachment) {//输入事件
                EventBus.getDefault().post(new ChatInputEvent(
                        (ChatInputAttachment) command));
            } else if (command instanceof GroupInfoRefreshAttachment) {//群信息改变
                EventBus.getDefault().post(new GroupInfoRefreshEvent(
                        (GroupInfoRefreshAttachment) command));
            } else if (command instanceof FirstChargeRewardSelectAttachment) {//弹窗请求
                FirstChargeRewardSelectDialog rewardSelect = new FirstChargeRewardSelectDialog(this);
                rewardSelect.show((FirstChargeRewardSelectAttachment) command);
            } else if (command instanceof CallbackAttachment) {//视频回拨
                if (!NetworkUtils.isActivityValid(currentActivity)) {
                    return;
                }
                CallbackDialog callback = new CallbackDialog(currentActivity);
                callback.show((CallbackAttachment) command);
            } else if (command instanceof RefreshFirstChargeFloatDialogAttachment) {//请求刷新悬浮框
                floatDialogHidden = false;
                loadFloatDialogs(false);
            } else if (command instanceof GroupChatVoiceRoomUpdateAttachment) {//通知群语音房更新
                EventBus.getDefault().post(new GroupVoiceRoomUpdateEvent(((GroupChatVoiceRoomUpdateAttachment) command).group_id,
                        ((GroupChatVoiceRoomUpdateAttachment) command).voice_room_info));
            } else if (command instanceof TaskCenterRewardAttachment) {
                RouterUtils.openUrl(((TaskCenterRewardAttachment) command).url);
            } else if (command instanceof VideoMatchAutoJoinAttachment) {
                if (((VideoMatchAutoJoinAttachment) command).video_info == null) {
                    return;
                }
                if (MainApplication.inBackground) {
                    DirectCallHelper callHelper = new DirectCallHelper(MainActivity.this, MainActivity.this);
                    callHelper.sendCallStatus(mContext, "BG_WAIT",
                            ((VideoMatchAutoJoinAttachment) command).match_type, 0L,
                            ((VideoMatchAutoJoinAttachment) command).success_type, ((VideoMatchAutoJoinAttachment) command)
                                    .video_info.video_flag);
                    return;
                }
                if (((VideoMatchAutoJoinAttachment) command).msg_expire_time < System.currentTimeMillis()) {
                    DirectCallHelper callHelper = new DirectCallHelper(MainActivity.this, MainActivity.this);
                    callHelper.sendCallStatus(mContext, "CONNECT_TIME_OUT", ((VideoMatchAutoJoinAttachment) command).match_type, 0L
                            , ((VideoMatchAutoJoinAttachment) command).success_type, ((VideoMatchAutoJoinAttachment) command)
                                    .video_info.video_flag);
                    return;
                }
                CallStarterHolder.getInstance().setState(1);
                if (((VideoMatchAutoJoinAttachment) command).video_info != null) {
                    AVChatIntentWrapperBean wrapperBean = new AVChatIntentWrapperBean
                            (((VideoMatchAutoJoinAttachment) command).video_info, "VIDEO".equals(((VideoMatchAutoJoinAttachment) command).match_type),
                                    ((VideoMatchAutoJoinAttachment) command).video_info.caller,
                                    false);
                    RouterUtils.startAvChat(wrapperBean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void hideTabFragments(FragmentTransaction transaction) {
        attachFragment(makeFriendsTab, transaction, TabFragmentNames.makeFriendsTag);
        attachFragment(trendTab, transaction, TabFragmentNames.trendTag);
        attachFragment(messageTab, transaction, TabFragmentNames.messageTag);
        attachFragment(mineTab, transaction, TabFragmentNames.mineTag);
        attachFragment(squareTab, transaction, TabFragmentNames.squareTag);

    }

    public final void attachFragment(Fragment fragment, FragmentTransaction trans, String tag) {
        if (fragment != null) {
            trans.hide(fragment);
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                trans.remove(fragment);
            }
        }
    }

    public final void setTabBadge(int position) {
        if (bottomTabHelper != null) {
            bottomTabHelper.selectTab(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendSuccess(AddFriendEvent popupEvent) {
        showFriendAddedPopup(popupEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowChargeDialogEvent event) {
        loadFloatDialogs(true);
    }

    public final void showPromoDialog(Activity activity) {
        if (promoDialog != null) {
            promoDialog.dismiss();
        }
        promoDialog = new PromoDialog(activity, null);
        promoDialog.show();
    }

    public final boolean isSameTab(boolean matchTab, int position) {
        if (!matchTab) {
            String campaignTab;
            switch (position) {
                case 0:
                    campaignTab = "MSG_TAB";
                    break;
                case 1:
                    campaignTab = "TREND_TAB";
                    break;
                case 2:
                    campaignTab = "MINE_TAB";
                    break;
                case 3:
                    campaignTab = "FRIEND_TAB";
                    break;
                case 4:
                    campaignTab = "SQUARE_TAB";
                    break;
                default:
                    campaignTab = "";
                    break;
            }
            if (!campaignTab.equals(currentTabTag)) {
                return false;
            }
        }
        if (nextJoinGuideTime < 0) {
            return false;
        }
        if (System.currentTimeMillis() < nextJoinGuideTime) {
            return false;
        }
        return true;
    }

    public final void loadJoinGroupGuide(int position) {
        if (!isSameTab(firstJoinGuide, position)) {
            return;
        }
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("first", Boolean.valueOf(firstJoinGuide));
        Map<String, Object> params = builder.build(this);
        BaseRequest.request(this, ApiClient.getInstance().get(ApiUrls.JOIN_GROUP_GUIDE, params,
                new GsonRequest(JoinGroupGuideBean.class)),
                new ApiCallback<JoinGroupGuideBean>() {
                    @Override
                    public void onSuccess(JoinGroupGuideBean bean) {
                        if (bean.next_req_time >= 0L) {
                            nextJoinGuideTime = System.currentTimeMillis() + bean.next_req_time;
                        } else {
                            nextJoinGuideTime = -1L;
                        }
                        if (!TextUtils.isEmpty(bean.popup_tab)) {
                            firstJoinGuide = false;
                            currentTabTag = bean.popup_tab;
                        }
                        if (NetworkUtils.isActivityValid(mContext)) {
                            new JoinGroupGuideDialog(mContext).show(bean);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        nextJoinGuideTime = System.currentTimeMillis() + 60000L;
                    }
                });
    }

    public final void sendAutoMatchEvent(String eventType, String actionType, String autoMatchType) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("action_type", actionType);
        builder.put("auto_match_type", autoMatchType);
        builder.put("event_type", eventType);
        Map<String, Object> params = builder.build(this);
        new BaseRequest(this, this)
                .execute(ApiClient.getInstance().get(ApiUrls.AUTO_MATCH_EVENT, params, new GsonRequest(String.class)),
                        new ApiCallback());
    }

    /**
     * 处理未读消息数
     */
    public static class UnreadCountTask extends AsyncTask<Void, Void, Integer> {

        public UnreadCountTask() {
        }

        @Override
        public Integer doInBackground(Void... voids) {
            return MessageHistory.getTotalUnreadCount();
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == null) {
                return;
            }
            Intent intent = new Intent("message_count");
            intent.putExtra("message_num", integer);
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabFragmentNames {
        String makeFriendsTag = MakeFriendsFragment.class.getName();
        String trendTag = TrendFragment.class.getName();
        String messageTag = MessageFragment.class.getName();
        String mineTag = MineFragment.class.getName();
        String squareTag = SquareFragment.class.getName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(FloatDialogRefreshEvent event) {
        if (event != null && event.resetHidden) {
            floatDialogHidden = false;
        }
        loadFloatDialogs(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(UserInfoChangedEvent event) {
        if (event == null) {
            return;
        }
        if (bottomTabHelper != null) {
            bottomTabHelper.updateVisitorBadge(UserSession.getUserInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(VoiceRoomInviteEvent event) {
        if (event == null || event.data == null) {
            return;
        }
        Activity currentActivity = ActivityManager2.getInstance().getTopActivity();
        if (currentActivity == null) {
            return;
        }
        new VoiceRoomInviteDialog(currentActivity).show(event.data, () -> {
            EventBus.getDefault().post(new JoinVoiceRoomEvent());
            return null;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(SeatStatusEvent event) {
        VoiceRoomController.Companion.getInstance().onSeatStatusChanged(event.status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(JoinVoiceRoomEvent event) {
        ((VoiceRoomController) VoiceRoomController.Companion.getInstance()).joinSeat(this, new VoiceRoomSeat(-1), true, (error) -> {
            try {
                Activity currentActivity = ActivityManager2.getInstance().getTopActivity();
                ToastUtil.show(currentActivity, error);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(LiveEndedEvent event) {
        try {
            Activity currentActivity = ActivityManager2.getInstance().getTopActivity();
            BaseDialog dialog = new CommonDialog(
                    currentActivity);
            dialog.setTitleText("直播结束了");
            dialog.setMessageText("房主关闭了直播");
            dialog.setMessageCenter(true);
            dialog.setConfirmText("知道了");
            dialog.setCancelVisible(false);
            dialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(PaySuccessEvent payEvent) {
        if (floatContainer != null) {
            floatContainer.setVisibility(View.GONE);
        }
        if (floatCountDownTimer != null) {
            floatCountDownTimer.cancel();
        }
        floatDialogHidden = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(SwitchTabEvent event) {
        selectTab(event.tab, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(DismissMatchCallingEvent event) {
        if (matchCallingDialog == null) {
            return;
        }
        matchCallingDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(StaffNoticeEvent newStaffEvent) {
        if (newStaffEvent == null || newStaffEvent.content == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = ActivityManager2.getInstance().getTopActivity();
                    StaffNoticeDialog dialog = new StaffNoticeDialog(activity);
                    dialog.show(newStaffEvent.content, newStaffEvent.extra, () -> {
                        dialog.close();
                        new StaffDetailDialog(activity).show(newStaffEvent.content, newStaffEvent.extra, false);
                        return null;
                    });
                } catch (Exception e) {
                }
            }
        }, 500L);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ExitVoiceRoomEvent event) {
        try {
            Activity activity = ActivityManager2.getInstance().getTopActivity();
            VoiceRoomController.Companion.getInstance().leave(activity, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ClearSessionEvent event) {
        try {
            RecentContactsManager.getInstance().clear2();
            VoiceRoomManager.Companion.reset();
            Activity activity = ActivityManager2.getInstance().getTopActivity();
            if (activity != null) {
                VoiceRoomController.Companion.getInstance().leave(activity, false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
