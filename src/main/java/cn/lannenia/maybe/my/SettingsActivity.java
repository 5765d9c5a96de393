package cn.lannenia.maybe.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.SetCache;
import cn.lannenia.maybe.bean.UserBindInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.WXUserInfoBean;
import cn.lannenia.maybe.login.LoginPhoneActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.core.common.json.JsonUtils;
import app.account.AudioPickupTimer;
import app.account.UserSession;
import app.account.DeviceInfo;
import app.core.main.dialog.DialogCallback;
import app.chat.guide.MessageDialog;
import app.chat.guide.PhoneBindDialog;
import lib.common.app.event.LogoutEvent;
import lib.common.app.event.WXAuthEvent;
import app.push.notification.PushNotifier;
import deeplink.RouterUtils;
import app.chat.setting.CacheManager;
import app.chat.setting.PhoneBindListener;
import app.chat.setting.SettingItem;
import lib.common.app.web.url.WebUrls;
import lib.common.app.wechat.EventPoster;
import lib.common.app.wechat.WeChatBindHelper;
import app.core.im.AuthSession;
import app.common.image.ImageLoader;
import app.core.common.ColorParser;
import app.util.io.HashUtils;
import app.core.common.NetworkUtils;
import lib.common.util.SessionCleaner;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/setting/setting")
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.root_view)
    public View mRootView;

    @BindView(R.id.layout_user_phone)
    public View mLayoutUserPhone;

    @BindView(R.id.layout_wechat)
    public View mLayoutWeChat;

    @BindView(R.id.layout_common_problem)
    public View mLayoutCommonProblem;

    @BindView(R.id.layout_user_protocol)
    public View mLayoutUserProtocol;

    @BindView(R.id.layout_cancel_account)
    public View mLayoutCancelAccount;

    @BindView(R.id.layout_trend_block)
    public View layoutTrendBlock;

    @BindView(R.id.layout_privacy_protocol)
    public View mLayoutPrivacyProtocol;

    @BindView(R.id.layout_clear_cache)
    public View mLayoutClearCache;

    @BindView(R.id.layout_settings_privacy)
    public View mLayoutSettingPrivacy;

    @BindView(R.id.ll_setting_item_ver_name)
    public View mLayoutVerName;

    @BindView(R.id.layout_switch_privacy)
    public View mLayoutPrivacySwitcher;

    @BindView(R.id.tv_title_layout_right)
    public TextView mTvRightTitle;

    @BindView(R.id.tv_title_layout_title)
    public TextView mTvTitle;

    public SettingItem phoneItem;

    public SettingItem weChatItem;

    public PhoneBindDialog bindPhoneDialog;

    public WeChatBindHelper wxLoginPresenter;

    //版本信息对话框
    public long lastClickTime = 0;
    public int clickCount = 0;

    public Handler handler = new Handler();

    public final void setupItems() {
        mTvTitle.setText(R.string.title_setting);
        UserInfo user = UserSession.getUserInfo();
        if (user != null) {
            String phone = null;
            boolean phoneBind = false;
            if (!TextUtils.isEmpty(user.phone)) {
                phone = user.phone;
                phoneBind = true;
            } else {
                phone = "";
            }
            phoneItem = new SettingItem(mLayoutUserPhone,
                    0,
                    getString(R.string.bind_phone_title),
                    phone,
                    0, !phoneBind);
            if (!phoneBind) {
                phoneItem.setItemClickListener(view -> {
                    if (bindPhoneDialog == null) {
                        bindPhoneDialog = new PhoneBindDialog(this, new PhoneBindListener(this));
                    }
                    bindPhoneDialog.show();
                });
            }

            String wechat = null;
            boolean wechatBind = false;
            UserBindInfo bindInfo = user.user_bind_info;
            if (bindInfo != null) {
                wechatBind = bindInfo.hasBindWeChat();
                wechat = bindInfo.wx_nick_name;
                if (wechatBind && TextUtils.isEmpty(wechat)) {
                    wechat = "";
                }
            } else {
                wechat = "";
            }
            weChatItem = new SettingItem(mLayoutWeChat,
                    0,
                    getString(R.string.bind_wechat_title),
                    wechat,
                    0, !wechatBind);
            if (!wechatBind) {
                weChatItem.setItemClickListener(view -> EventPoster.getInstance().post("WX_STATE_GET_AUTH_AND_USERINFO"));
            }
        }

        SettingItem userProtocol = new SettingItem(mLayoutUserProtocol,
                0,
                getString(R.string.user_protocol),
                "",
                0, true);
        userProtocol.setItemClickListener(view -> RouterUtils.navigate(
                "/web/activity", JsonUtils.wrapUrl(WebUrls.USER_PROTOCOL_URL)));
        SettingItem privacyProtocol = new SettingItem(mLayoutPrivacyProtocol,
                0,
                getString(R.string.privacy_protocol),
                "",
                0, true);
        privacyProtocol.setItemClickListener(view -> RouterUtils.navigate(
                "/web/activity", JsonUtils.wrapUrl(WebUrls.PRIVACY_PROTOCOL_URL)));

        SettingItem cancelAccount = new SettingItem(mLayoutCancelAccount,
                0,
                "",
                "",
                0, true);
        cancelAccount.setItemClickListener(view -> RouterUtils.navigate(
                "/web/activity", JsonUtils.wrapUrl(WebUrls.CANCEL_ACCOUNT_URL)));

        SettingItem commonProblem = new SettingItem(mLayoutCommonProblem,
                0,
                "",
                "",
                0, true);
        commonProblem.setItemClickListener(view -> RouterUtils.navigate(
                "/web/activity", JsonUtils.wrapUrl(WebUrls.COMMON_PROBLEM_URL)));

        // version name
        String verName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verName += packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SettingItem versionName = new SettingItem(mLayoutVerName,
                0,
                "",
                verName,
                0, false);

        SetCache setCache = CacheManager.getCache();
        SettingItem clearCache = new SettingItem(mLayoutClearCache,
                0,
                getString(R.string.clear_cache),
                setCache.getCacheString(),
                0, true);

        clearCache.setItemClickListener(view -> {
            clearCache.setValue("");

            boolean noCache = setCache.noCache();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearCache.setValue("");
                    ToastUtil.show(mContext, "");
                    CacheManager.clearCache();
                    setCache.clear();
                }
            }, noCache ? 200 : 2000);
        });

        SettingItem privacySetting = new SettingItem(mLayoutSettingPrivacy,
                0,
                getString(R.string.txt_setting_privacy),
                "",
                0, true);
        privacySetting.setItemClickListener(view -> RouterUtils.navigate("/setting/privacy", null));

        SettingItem privacySwitcher = new SettingItem(mLayoutPrivacySwitcher,
                0,
                getString(R.string.txt_setting_privacy_switcher),
                "",
                0, true);
        privacySwitcher.setItemClickListener(view -> RouterUtils.navigate("/setting/privacy/switcher", null));

        SettingItem mTrendBlock = new SettingItem(layoutTrendBlock,
                0,
                getString(R.string.txt_setting_privacy_block_trend),
                "",
                0, true);
        mTrendBlock.setItemClickListener(view -> RouterUtils.navigate("/me/shield_set_list", null));
    }

    public final void showVersionInfoDialog() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            clickCount = 0;
        } else {
            clickCount++;
        }

        if (clickCount == 4) {
            String verName = "";
            String verNumber = "";
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                verNumber = String.valueOf(Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
                verName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            MessageDialog versionInfoDialog = new MessageDialog(this);
            versionInfoDialog.setCanceledOnTouchOutside(false);

            CharSequence msg = TextUtils.concat("", getPackageName()
                    , "\nchannel：", DeviceInfo.getChannel() // 渠道号
                    , "", verName
                    , "", verNumber
                    , "", "3965"
                    , "\nOSVersion：", String.valueOf(ColorParser.getOsVersion())
                    , "\nUid：", String.valueOf(UserSession.getUid())
                    , "\nNetDebug：", String.valueOf(false)
                    , "\nBuildTime：", ""
                    , "\nDfid：", HashUtils.md5Hex(DeviceInfo.getDeviceIdShort(this).getBytes()));

            versionInfoDialog.setTitleText("");
            versionInfoDialog.setMessageText(msg.toString());
            versionInfoDialog.setMessageTextSize(15);
            versionInfoDialog.setCancelVisible(false);
            versionInfoDialog.setCloseVisible(false);
            versionInfoDialog.setConfirmText("");
            versionInfoDialog.show();
            versionInfoDialog.getMessageView().setTextIsSelectable(true);
        }
    }

    //退出登录对话框
    public final void showLogoutDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageText("确认退出登录吗？");
        messageDialog.setCancelText("");
        messageDialog.setConfirmText("");
        messageDialog.setCallback(new DialogCallback() {

            @Override
            public void onConfirm() {
                clearUserData(SettingsActivity.this);
                navigateToLogin(SettingsActivity.this);
                finish();
            }
        });
        messageDialog.show();

    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @OnClick({R.id.tv_title_layout_right, R.id.tv_title_layout_title, R.id.tv_title_layout_back, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_layout_back:
                finish();
                break;
            case R.id.tv_title_layout_title:
                showVersionInfoDialog();
                break;

            case R.id.tv_title_layout_right:
                startActivity(new Intent().setClassName(mContext, "cn.lannenia.maybe.debug.DebugActivity"));
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        setupItems();

        mRootView.setPadding(0, NetworkUtils.getStatusBarHeight(mContext), 0, 0);
        mTvRightTitle.setVisibility(View.GONE);
        wxLoginPresenter = new WeChatBindHelper(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAuthSuccess(WXAuthEvent wxAuthEvent) {
        if (wxAuthEvent == null || !TextUtils.equals("WX_STATE_GET_AUTH_AND_USERINFO", wxAuthEvent.state)
                || TextUtils.isEmpty(wxAuthEvent.accessToken)
                || TextUtils.isEmpty(wxAuthEvent.openId)) {
            return;
        }
        wxLoginPresenter.getUserInfo(mContext, wxAuthEvent.openId, wxAuthEvent.accessToken, new ApiCallback<WXUserInfoBean>() {
            @Override
            public void onSuccess(WXUserInfoBean wxUserInfoBean) {
                if (wxUserInfoBean == null) {
                    return;
                }
                wxLoginPresenter.bind(mContext, wxUserInfoBean.openid,
                        wxAuthEvent.accessToken, new ApiCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                ToastUtil.show(mContext, "");
                                UserBindInfo bindInfo = new UserBindInfo();
                                bindInfo.wx_nick_name = wxUserInfoBean.nickname;
                                bindInfo.wx_openid = wxUserInfoBean.openid;
                                bindInfo.wx_unionid = wxUserInfoBean.unionid;
                                if (UserSession.getUserInfo() != null)
                                    UserSession.getUserInfo().user_bind_info = bindInfo;
                                if (weChatItem != null) {
                                    weChatItem.setValue(bindInfo.wx_nick_name);
                                    weChatItem.setArrowVisible(false);
                                    weChatItem.setItemClickListener(view -> {
                                    });
                                }
                            }

                            @Override
                            public void onError(ApiException apiException) {
                                ToastUtil.show(mContext, apiException == null ? getString(R.string.wx_bind_failed) : apiException.getMessage());
                            }
                        });
            }
        });
    }

    public static void clearUserData(Context context) {
        SessionCleaner.clear();

        EventBus.getDefault().post(new LogoutEvent());
        AuthSession.clear();

        PushNotifier.stop(context);

        UserSession.logout();

        ImageLoader.get(context).clear();

        AudioPickupTimer.stop();
    }

    public static void navigateToLogin(Context context) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
