/*
 * Holds the signed-in account in two static fields: accountInfo and its nested userInfo. They are
 * loaded from preferences when the class initialises, replaced by saveAccount and cleared by
 * logout. Most getters read userInfo directly and return a fallback ("", 0, -1, false or null)
 * when no user is loaded. getUserInfo instead reloads from preferences and, failing that, installs
 * a blank UserInfo so it never returns null. Setters change only the in-memory object; the phone
 * and diamond setters also persist it through updateUserInfo. checkDiamondEnough gates paid
 * actions on the wallet balance and prompts a recharge when it is short.
 */
package app.account;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.lannenia.common.bean.IncomeBG;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.VersionConfig;
import cn.lannenia.maybe.bean.WalletBean;

import com.umeng.analytics.MobclickAgent;

import app.core.common.ParamsBuilder;
import common.PrefsStore;
import app.core.common.toast.ToastUtil;
import app.chat.guide.QuickRechargeDialog;
import app.chat.guide.DiamondLackDialog;

public class UserSession {

    /**
     * loadAccount and saveAccount set this and userInfo together. getUserInfo can install a blank
     * userInfo while this stays null.
     */
    public static AccountInfo accountInfo;
    /**
     * The object behind nearly every getter; null means no user is loaded and the fallbacks apply.
     */
    public static UserInfo userInfo;

    static {
        loadAccount();
    }

    public static AccountInfo readAccountInfo() {
        return PrefsStore.getObject("account_info", AccountInfo.class);
    }

    /**
     * Stricter than hasLoginInfo: it also requires getSex() to differ from -1, which is the value
     * getSex returns when no user is loaded.
     */
    public static boolean isLoggedIn() {
        return hasLoginInfo() && getSex() != -1;
    }

    public static boolean hasLoginInfo() {
        return getUid() != 0 && !TextUtils.isEmpty(getAccessToken());
    }

    public static boolean isVideoChatOn() {
        // Goes through getUserInfo, which never returns null, so this does not need the null
        // fallback its neighbours use.
        return getUserInfo().video_chat_switch;
    }

    public static boolean isHidePickupOn() {
        return userInfo == null ? false : userInfo.hide_pickup_switch;
    }

    public static boolean isAutoPickupOn() {
        return userInfo == null ? false : userInfo.auto_pickup_switch;
    }

    public static boolean hasFreeUnlockPic() {
        // Zero counts as true here, so free_unlock_pic 0 gives true. canAccessPaidContent
        // additionally demands a value above 0.
        return userInfo == null ? false : userInfo.free_unlock_pic >= 0;
    }

    /**
     * Overwrites the in-memory state with the stored copy, discarding switch changes that were
     * never persisted.
     */
    public static void loadAccount() {
        accountInfo = readAccountInfo();
        userInfo = accountInfo == null ? null : accountInfo.user_info;
    }

    public static boolean isProfileComplete() {
        return userInfo != null && userInfo.complete;
    }

    public static boolean isFemale() {
        return getSex() == 0;
    }

    /**
     * A null account is ignored, so only logout can clear the session. With login true and a user
     * present, the uid is reported to MobclickAgent as a sign-in.
     */
    public static void saveAccount(AccountInfo accountInfo, boolean login) {
        if (accountInfo == null) {
            return;
        }
        UserSession.accountInfo = accountInfo;
        userInfo = accountInfo.user_info;
        PrefsStore.put("account_info", accountInfo);
        if (login && accountInfo.user_info != null) {
            MobclickAgent.onProfileSignIn(String.valueOf(accountInfo.user_info.uid));
        }
    }

    /**
     * This and the next two setters change memory only. They reach storage only when a later
     * updateUserInfo or saveAccount persists the same object.
     */
    public static void setAudioChatSwitch(boolean audioChatSwitch) {
        if (userInfo == null) {
            return;
        }
        userInfo.audio_chat_switch = audioChatSwitch;
    }

    public static void setVideoChatSwitch(boolean videoChatSwitch) {
        if (userInfo == null) {
            return;
        }
        userInfo.video_chat_switch = videoChatSwitch;
    }

    public static void setAutoPickupSwitch(boolean autoPickupSwitch) {
        if (userInfo == null) {
            return;
        }
        userInfo.auto_pickup_switch = autoPickupSwitch;
    }

    public static void setPhone(String phone) {
        if (userInfo == null) {
            return;
        }
        userInfo.phone = phone;
        updateUserInfo(userInfo);
    }

    public static boolean isBindPhoneGrey() {
        return userInfo != null && userInfo.bind_phone_grey == 1;
    }

    /**
     * Does nothing while accountInfo is null, so edits to a blank user from getUserInfo are never
     * stored. The parameter shadows the field; saveAccount then resets the field from
     * accountInfo.user_info.
     */
    public static void updateUserInfo(UserInfo userInfo) {
        if (accountInfo == null || userInfo == null) {
            return;
        }
        accountInfo.user_info = userInfo;
        saveAccount(accountInfo, false);
    }

    public static String getOpenUid() {
        return userInfo == null ? "" : userInfo.open_uid;
    }

    public static String getPhone() {
        return userInfo != null ? userInfo.phone : "";
    }

    public static boolean isAudioChatSwitchOn() {
        return getUserInfo().audio_chat_switch;
    }

    public static int getAge() {
        return userInfo != null ? userInfo.age : 0;
    }

    public static String getCityCode() {
        return userInfo != null ? userInfo.city_code : "";
    }

    public static String getAccessToken() {
        // No account and an account with a null acctk both yield "".
        String token = accountInfo == null ? "" : accountInfo.acctk;
        return token != null ? token : "";
    }

    public static String getAvatar() {
        return userInfo != null ? userInfo.avatar : "";
    }

    public static String getIncomeAnimation() {
        return userInfo != null ? userInfo.income_animation : "";
    }

    //dress avatar
    public static String getAvatarDress() {
        return userInfo != null ? userInfo.avatar_dress : "";
    }

    public static boolean isChargeDialogType() {
        return userInfo != null && userInfo.charge_dialog_type == 1;
    }

    public static UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        // Reloads in case storage changed after the class loaded. The blank fallback lives only in
        // memory, and once it is installed the other getters read its fields instead of returning
        // their no-user fallbacks.
        loadAccount();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public static String getNickName() {
        return userInfo != null ? userInfo.nick_name : "";
    }

    public static int getSex() {
        return userInfo != null ? userInfo.sex : -1;
    }

    public static String getSexQuery() {
        ParamsBuilder builder = ParamsBuilder.create();
        // Sex 0 maps to "2" and anything else maps to "1". That includes -1, so a session with no
        // user is queried as "1".
        builder.put("sex", getSex() == 0 ? "2" : "1");
        return builder.build().toString();
    }


    public static long getUid() {
        return userInfo != null ? userInfo.uid : 0;
    }

    public static String getImAccid() {
        return (userInfo == null || userInfo.im_account == null) ? "" : userInfo.im_account.accid;
    }

    public static String getImToken() {
        String token = (userInfo == null || userInfo.im_account == null) ? "" : userInfo.im_account.token;
        return token != null ? token : "";
    }

    public static String getAgoraRtmToken() {
        String token = userInfo != null ? userInfo.agora_rtm_token : "";
        return token != null ? token : "";
    }

    public static void setAgoraRtmToken(String token) {
        if (userInfo == null) return;
        userInfo.agora_rtm_token = token;
    }

    public static String getWealthPic() {
        return userInfo != null ? userInfo.wealth_pic : "";
    }

    /**
     * Creates the wallet when it is missing, then persists the whole account through
     * updateUserInfo.
     */
    public static void setDiamond(int diamond) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.wallet == null) {
            userInfo.wallet = new WalletBean();
        }
        userInfo.wallet.diamond = diamond;
        updateUserInfo(userInfo);
    }

    public static int getDiamond() {
        return (userInfo == null || userInfo.wallet == null) ? 0 : userInfo.wallet.diamond;
    }

    public static WalletBean getWallet() {
        return userInfo == null ? null : userInfo.wallet;
    }

    public static boolean isSupported() {
        return true;
    }

    public static IncomeBG getIncomeBg() {
        return userInfo == null ? null : userInfo.income_bg;
    }


    public static int getCreateLiveEntrance() {
        return userInfo != null ? userInfo.create_live_entrance : 0;
    }

    /**
     * 是否有VIP权限
     */
    public static boolean isVip() {
        return userInfo != null ? userInfo.vip : false;
    }

    public static boolean isVipTrial() {
        return userInfo == null ? false : userInfo.vip_trial;
    }

    public static boolean canAccessPaidContent() {
        // The free-unlock branch requires at least one remaining unlock. hasFreeUnlockPic being
        // true means userInfo is non-null, so getUserInfo returns it unchanged.
        return isVip() || isVipTrial() || (hasFreeUnlockPic() && UserSession.getUserInfo().free_unlock_pic > 0);
    }

    /**
     * null is valid
     */
    public static boolean checkDiamondEnough(AppCompatActivity activity, String source, boolean showDialog) {
        // Each overload funnels into the four-argument version with recharge_num 0, which requires
        // a strictly positive balance.
        return checkDiamondEnough(activity, 0, source, showDialog);
    }

    public static boolean checkDiamondEnough(AppCompatActivity activity, String source) {
        return checkDiamondEnough(activity, 0, source);
    }

    /**
     * 检查钻石是否足够
     */
    public static boolean checkDiamondEnough(AppCompatActivity activity, int recharge_num, String source) {
        return checkDiamondEnough(activity, recharge_num, source, false);
    }

    /**
     * 钻石不足时，GTEqual 为 true 弹出弹窗，否则提示并打开充值入口
     */
    public static boolean checkDiamondEnough(AppCompatActivity activity, int recharge_num, String source, boolean GTEqual) {
        // With no user or wallet, the method returns false without showing anything, even when an
        // activity is given.
        if (userInfo == null || userInfo.wallet == null) {
            return false;
        }
        // A positive recharge_num needs balance >= recharge_num, otherwise balance > recharge_num.
        // For example, 10 against 10 is enough, but 0 against 0 is not.
        boolean diamondEnough = recharge_num > 0 ? userInfo.wallet.diamond >= recharge_num : userInfo.wallet.diamond > recharge_num;
        // With a null activity, a shortfall still returns false; it just shows nothing.
        if (!diamondEnough && activity != null) {
            if (GTEqual) {
                new DiamondLackDialog(activity).show();
            } else {
                ToastUtil.show(activity, R.string.un_enough_diamond);
                QuickRechargeDialog.Companion.show(activity.getSupportFragmentManager());
            }
            return false;
        }
        return diamondEnough;
    }

    public static void logout() {
        // Clears memory and the stored account, then signs off analytics. A later getUserInfo
        // finds nothing stored and installs a blank user.
        userInfo = null;
        accountInfo = null;
        PrefsStore.remove("account_info");
        MobclickAgent.onProfileSignOff();
    }

    public static boolean isPostTrendFeeRequired() {
        return userInfo != null && userInfo.post_trend_fee == 1;
    }

    /**
     * -1 without a user; otherwise the server's school-auth state (2 is authenticated, 1 under
     * review).
     */
    public static int getSchoolAuthStatus() {
        return userInfo != null ? userInfo.school_auth_status : -1;
    }

    public static boolean isSchoolAuthed() {
        return getSchoolAuthStatus() == 2;
    }

    public static boolean isImageMsgEnabled() {
        return userInfo != null && userInfo.image_msg_enabled;
    }

    public static boolean isRewardReceived() {
        return userInfo != null && userInfo.reward_received;
    }

    /**
     * Never null: a user without a config gets a blank one.
     */
    public static VersionConfig getVersionConfig() {
        // Goes through getUserInfo, so calling this with no session installs a blank user as a
        // side effect.
        VersionConfig config = getUserInfo().version_config;
        return config != null ? config : new VersionConfig();
    }

    public static boolean isShowOneKeyPickup() {
        return userInfo != null ? userInfo.show_one_key_pickup : false;
    }


    /** The user's role in the make-friends home: 0 for a woman (the pick-up switch), 1 for a man (recommendations). */
    public static int getUserRole() {
        // Returns getSex unchanged, so it is -1 when no user is loaded.
        return getSex();
    }

    public static boolean isPickupSwitchHidden() {
        return isHidePickupOn();
    }

    public static boolean isPickupSwitchOn() {
        return isAutoPickupOn();
    }
}
