package deeplink;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.WebViewActivity;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.CommonErrorResultBean;
import cn.lannenia.maybe.bean.CommonNoticeDialogBean;
import cn.lannenia.maybe.bean.CommonRedPackageBean;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.my.SettingsActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.work.route.provider.DialogFragmentProvider;

import app.core.common.ActivityManager2;
import app.core.common.DataCallback;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.permission.PermissionCallback;
import app.core.common.ChatConfig;
import app.core.common.stat.EventTracker;
import app.core.common.Logger;
import app.core.common.toast.ToastUtil;
import app.core.common.PermissionUtils;
import app.core.common.NetworkUtils;
import app.core.im.ChatRoomMemberRepository;
import app.core.im.callback.ChatRoomCallback;
import app.core.im.callback.ChatRoomResult;
import app.core.main.image.loader.ImageFileLoader;
import app.core.main.dialog.DialogCallback;
import app.chat.guide.CommonDialog;
import app.core.main.dialog.RechargeDialogHolder;
import app.chat.guide.RedPacketDialog;
import app.core.main.dialog.TaskRedPacketDialog;
import app.core.main.dialog.CommonRedPacketDialog;
import app.core.main.dialog.WebDialogHolder;
import app.account.UserSession;
import app.pay.EventBusHelper;
import app.chatroom.ui.ChatRoomPresenter;
import app.core.main.chat.session.ChatSessionHelper;
import app.core.main.call.CallStarter;
import app.core.main.share.ShareHelper;
import app.core.main.event.IntimacyTabEvent;
import app.module.main.event.OpenGiftPanelEvent;
import app.core.main.event.CheckinAlertEvent;
import app.core.main.pay.PayManager;
import app.core.common.json.JsonUtils;
import com.base.router.helper.dialog.DialogRouter;
import com.util.image.codec.ImageUtils;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Holds only static members, so nothing is instantiated and the only state kept between calls is
 * the knownLinks list.
 */
public class DeepLinkHandler {
    /**
     * Base links without query strings that isKnownLink accepts; the list is public, static and
     * mutable, and handleUri does its own prefix matching without reading it.
     */
    public static List<String> knownLinks;//预知的链接类型

    static {
        // Filled once when the class is loaded, before any caller can reach isKnownLink.
        knownLinks = new ArrayList<>();

        knownLinks.add("wlmaybe://main/tab");//主界面切换tab
        knownLinks.add("wlmaybe://login");//登录页面
        knownLinks.add("wlmaybe://me/rose/buy");//购买玫瑰页面
        knownLinks.add("wlmaybe://me/vip/info");//VIP页面
        knownLinks.add("wlmaybe://me/rose/record");//玫瑰明细
        knownLinks.add("wlmaybe://me/setting");//设置页面
        knownLinks.add("wlmaybe://me/wallet");//钱包页面
        knownLinks.add("wlmaybe://me/info/edit");//编辑个人信息页面
        knownLinks.add("wlmaybe://me/avatar/upload");//上传头像
        knownLinks.add("wlmaybe://me/id_card/auth");//证件认证
        knownLinks.add("wlmaybe://webview/pop");
        knownLinks.add("wlmaybe://webview/back");
        knownLinks.add("wlmaybe://mine/shop/diamond");//充值弹窗
        knownLinks.add("wlmaybe://notification/friends");//好友通知列表
        knownLinks.add("wlmaybe://notification/system");//系统通知
        knownLinks.add("wlmaybe://trend/user");//用户主页
        knownLinks.add("wlmaybe://trend/recommend");//动态推荐页
        knownLinks.add("wlmaybe://trend/detail");//动态详情页
        knownLinks.add("wlmaybe://wechat/share");//微信分享
        knownLinks.add("wlmaybe://vip/unlock/shop");//解锁会员
        knownLinks.add("wlmaybe://setting/video/female");//通话设置
        knownLinks.add("wlmaybe://alert/checkin");//打卡弹窗
        knownLinks.add("wlmaybe://userinfo/edit");//编辑用户信息页面
        knownLinks.add("wlmaybe://chat/p2p");//点对点聊天
        knownLinks.add("wlmaybe://chat/chatroom");//进入聊天室
        knownLinks.add("wlmaybe://back/pack/list");//进入背包列表
        knownLinks.add("wlmaybe://video/dating");//视频交友页面
        knownLinks.add("wlmaybe://quick/match");//快速匹配
        knownLinks.add("wlmaybe://manage/overlay/permission");//悬浮窗权限管理
        knownLinks.add("wlmaybe://trend/post");//发布动态页面
        knownLinks.add("wlmaybe://real/auth");//实名认证
        knownLinks.add("wlmaybe://market/details");//应用市场详情页
        knownLinks.add("wlmaybe://audio/fate");
        knownLinks.add("wlmaybe://my/audio/fate");
        knownLinks.add("wlmaybe://gift/wall");//礼物墙
        knownLinks.add("wlmaybe://voice/room/create");//创建语音房
        knownLinks.add("wlmaybe://voice/room/live");//进入语音房
        knownLinks.add("wlmaybe://dialog/activity/open");//活动弹窗
        knownLinks.add("wlmaybe://group/profile");//IM群组，群资料
        knownLinks.add("wlmaybe://group/create");//IM群组，创建群
        knownLinks.add("wlmaybe://mine/setting/pickup");//搭讪消息列表
        knownLinks.add("wlmaybe://logout");//退出登录
        knownLinks.add("wlmaybe://mine/pool");
        knownLinks.add("wlmaybe://mine/intimacy");//亲密度
        knownLinks.add("wlmaybe://gift/send/dialog");//礼物bottomDialog
        knownLinks.add("wlmaybe://order/pay");//订单支付
        knownLinks.add("wlmaybe://task/center/reward");//任务中心奖励红包
    }

    public static boolean isKnownLink(String link) {
        //是否为预知的链接（忽略参数）
        if (!TextUtils.isEmpty(link)) {
            if (link.contains("?")) {
                return knownLinks.contains(link.substring(0, link.indexOf("?")));
            }
            return knownLinks.contains(link);
        }
        return false;
    }

    /**
     * Returns false only for a null, empty or blank link and for a main/tab link without a
     * parseable index. Every other input returns true, including links that no branch recognises,
     * so callers cannot use the result to tell whether an action ran. additionInfo is forwarded
     * only by the settings branch. Because branches are tried in order with startsWith, a new
     * prefix that begins with an earlier one has to be placed before it.
     */
    public static boolean handleUri(String link, Bundle additionInfo) {
        if(TextUtils.isEmpty(link))return false;
        // The second emptiness check comes after trimming, so "   " is rejected there with false.
        link = link.trim();//去除前后空格
        if(TextUtils.isEmpty(link))return false;
        if (link.startsWith("wlmaybe://main/tab")) {//主界面切换tab
            Uri uri = Uri.parse(link);
            String index = uri.getQueryParameter("index");
            String tab_type = uri.getQueryParameter("tab_type");
            if (!TextUtils.isEmpty(index)) {
                try {
                    navigate("/main/main", JsonUtils.mainTabArgs(Integer.parseInt(index), tab_type));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        } else if (link.startsWith("wlmaybe://login")) {//跳转登陆页面
            ARouter.getInstance().build("/login/login").navigation();
            return true;
        } else if (link.startsWith("wlmaybe://me/rose/buy")) {
            ARouter.getInstance().build("/me/rose/buy").navigation();
            return true;
        } else if (link.startsWith("wlmaybe://me/vip/info")) {
            // The link path me/vip/info routes to /me/vip/buy, not to a path of the same name.
            ARouter.getInstance().build("/me/vip/buy").navigation();
            return true;
        } else if (link.startsWith("wlmaybe://me/rose/record")) {
            ARouter.getInstance().build("/me/rose/record").navigation();
            return true;
        } else if (link.startsWith("wlmaybe://me/setting")) {
            // The only branch that passes the caller's additionInfo bundle on to the destination.
            navigate("/setting/setting", additionInfo);
            return true;
        } else if (link.startsWith("wlmaybe://me/wallet")) {
            ARouter.getInstance().build("/wallet/wallet").navigation();
            return true;
        } else if (link.startsWith("wlmaybe://me/info/edit")) {
            // getQueryParameter returns null when location is absent, so position can reach the
            // router as null as well as the empty default.
            String position = "";
            try {
                position = Uri.parse(link).getQueryParameter("location");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ARouter.getInstance().build("/me/info/edit").withString("position", position).navigation();
            return true;
        } else if (link.startsWith("wlmaybe://me/avatar/upload")) {
            navigate("/me/info/upload_avatar", null);
            return true;
        } else if (link.startsWith("wlmaybe://me/id_card/auth")) {
            navigate("/me/card_auth", JsonUtils.fromArgs("from_upload_avatar"));
            return true;
        } else if (link.startsWith("wlmaybe://mine/shop/diamond")) {
            try {
                String is_popup = Uri.parse(link).getQueryParameter("popup");
                if(TextUtils.equals(is_popup,"1")){
                    Activity curActivity = getTopActivity();
                    if(curActivity == null){
                        navigate("/setting/recharge", null);
                        return true;
                    }
                    if(!(curActivity instanceof FragmentActivity)){
                        navigate("/setting/recharge", null);
                        return true;
                    }
                    // Showing the dialog needs the support fragment manager of a FragmentActivity,
                    // which is why the two guards above fall back to the page.
                    RechargeDialogHolder.dialog.show(((FragmentActivity) curActivity).getSupportFragmentManager());
                }else{
                    navigate("/setting/recharge", null);
                }
            } catch (Exception e) {
                navigate("/setting/recharge", null);
                e.printStackTrace();
            }
            return true;
        } else if (link.startsWith("wlmaybe://notification/friends")) {//导向互动通知
            navigate("/message/interactive/list", null);
            return true;
        } else if (link.startsWith("wlmaybe://notification/system")) {//导向系统通知
            navigate("/message/system_notice", null);
            return true;
        } else if (link.startsWith("wlmaybe://trend/user")) {//跳转到用户主页
            // Long.parseLong on a null or non-numeric uid throws and is caught, so uid stays 0 and
            // the user page still opens with userBundle(0).
            Uri uri = Uri.parse(link);
            long uid = 0;
            try {
                uid = Long.parseLong(uri.getQueryParameter("uid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            navigate("/me/info", JsonUtils.userBundle(uid));
            return true;
        } else if (link.startsWith("wlmaybe://trend/recommend")) {//跳转动态推荐页
            navigate("/trend/trend_recommend", null);
            return true;
        } else if (link.startsWith("wlmaybe://trend/detail")) {//跳转动态详情页
            // As with uid above, a missing or invalid trend_id leaves 0 and the detail page still
            // opens.
            Uri uri = Uri.parse(link);
            long trend_id = 0;
            try {
                trend_id = Long.parseLong(uri.getQueryParameter("trend_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            navigate("/trend/trend_detail", JsonUtils.trendBundle(trend_id));
            return true;
        } else if (link.startsWith("wlmaybe://wechat/share")) {
            Uri uri = Uri.parse(link);
            String type = uri.getQueryParameter("type");
            String title = uri.getQueryParameter("title");
            String desc = uri.getQueryParameter("desc");
            String image_url = uri.getQueryParameter("image_url");
            String url = uri.getQueryParameter("url");
            String base64 = uri.getQueryParameter("base64");
            // The activity is checked here, on the calling thread, and is captured by the
            // background task. A missing or finishing activity only shows the server-error toast.
            Activity activity = ActivityManager2.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                // True is still returned, so the caller treats the share link as handled even
                // though nothing was shared.
                ToastUtil.show(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.server_error));
                return true;
            }
            // Downloading or decoding and saving the image runs on a pool thread rather than on
            // the caller's thread. The method returns true before the share itself starts.
            Executors.newCachedThreadPool().execute(() -> {
                String path = null;
                // base64 is used only when image_url is empty. The decoded bitmap is saved as a
                // JPEG under a name made unique by the current time in milliseconds.
                if(TextUtils.isEmpty(image_url) && !TextUtils.isEmpty(base64)){
                    path = ImageUtils.saveBitmap(activity,ImageUtils.decodeBase64(base64),"scheme_"+System.currentTimeMillis(),Bitmap.CompressFormat.JPEG);
                }
                File file = null;
                try {
                    // image_url takes priority over the saved base64 file, and a load failure is
                    // caught and leaves file null.
                    if(!TextUtils.isEmpty(image_url)){//URL不为空，下载URL
                        file = ImageFileLoader.loadFile(activity,image_url);

                    }else if(!TextUtils.isEmpty(path)){
                        file = new File(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The SDK share path is taken only when the channel is not "system" and no image
                // file exists. Otherwise, for example on the system channel or when an image was
                // loaded, title, desc and url are joined line by line and sent as text together
                // with the file.
                if(!TextUtils.equals("system",ChatConfig.getShareChannel())
                        && (file == null || !file.exists())){
                    ShareHelper.getInstance().share(activity,type,title,desc,url,file);
                }else {
                    // Example: title "Hi", no desc and url "u" give "Hi\nu"; an empty piece is
                    // skipped together with its newline.
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(title)) {
                        sb.append(title);
                        sb.append("\n");
                    }
                    if (!TextUtils.isEmpty(desc)) {
                        sb.append(desc);
                        sb.append("\n");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        sb.append(url);
                    }
                    ShareHelper.getInstance().shareText(activity,type,sb.toString(),file);
                }
            });

            return true;
        }else if (link.startsWith("wlmaybe://vip/unlock/shop")) {//解锁会员
            // The unlock dialog is shown only over an AppCompatActivity; otherwise nothing
            // happens, but true is still returned.
            Activity activity = getTopActivity();
            if(activity instanceof  AppCompatActivity){
                DialogRouter.create(DialogFragmentProvider.class, "/me/unlock_vip").show(((AppCompatActivity) activity));
            }
            return true;
        }else if (link.startsWith("wlmaybe://setting/video/female")) {//通话设置
            navigate("/me/chat_setting", null);
            return true;
        }else if (link.startsWith("wlmaybe://alert/checkin")) {//直接跳转打卡
            // No screen is opened here; whichever subscriber is registered for CheckinAlertEvent
            // shows the check-in prompt.
            EventBus.getDefault().post(new CheckinAlertEvent(true));
            return true;
        }else if (link.startsWith("wlmaybe://userinfo/edit")) {//完善资料
            navigate("/me/info/edit", null);
            return true;
        }else if (link.startsWith("wlmaybe://chat/p2p")) {//P2P聊天
            Uri uri = Uri.parse(link);
            String uid = uri.getQueryParameter("uid");
            String nim = uri.getQueryParameter("nim_id");
            String nick_name = uri.getQueryParameter("nick_name");
            String avatar = uri.getQueryParameter("avatar");
            if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(nim)) {
                try {
                    RouterUtils.openChat(nick_name, avatar, nim, Long.parseLong(uid.trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }else if (link.startsWith("wlmaybe://system/notification/setting")) {//通知设置
            Activity activity = getTopActivity();
            if(activity != null){
                PermissionUtils.openNotificationSettings(activity);
            }
            return true;
        }else if (link.startsWith("wlmaybe://chat/chatroom")) {//进入聊天室
            try{
                Uri uri = Uri.parse(link);
                String room_id = uri.getQueryParameter("room_id");
                String im_room_id = uri.getQueryParameter("im_room_id");
                String name = uri.getQueryParameter("name");
                name = TextUtils.isEmpty(name)?"":name;
                // Both ids are required. The name defaults to "" so the later calls never receive
                // null.
                if(TextUtils.isEmpty(room_id) || TextUtils.isEmpty(im_room_id)){
                    return true;
                }
                long roomId = 0;
                long imRoomId = 0;
                // A non-numeric id leaves 0 here, while enterRoom below still receives the raw
                // im_room_id string.
                try{
                    roomId = Long.parseLong(room_id);
                    imRoomId = Long.parseLong(im_room_id);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Effectively final copies, so that the anonymous callbacks below can capture
                // them.
                long finalRoomId = roomId;
                long finalImRoomId = imRoomId;
                String finalName = name;
                Activity activity = getTopActivity();
                // Checked before entering the room so that the callbacks always have a context for
                // dialogs and toasts.
                if(activity == null)return true;
                ChatRoomMemberRepository.enterRoom(im_room_id, "", name, new HashMap<>(), new ChatRoomCallback() {
                    @Override
                    public void onSuccess(ChatRoomResult data) {
                        ChatRoomPresenter presenter = new ChatRoomPresenter(activity, null);
                        presenter.loadChatRoom(finalRoomId, new ApiCallback<ChatRoomBean>() {
                            @Override
                            public void onError(ApiException e) {
                                // Code 1201 undoes the IM room entry and reports LEAVE_ROOM
                                // through the presenter, so the user is not left inside the IM
                                // room without the page.
                                if (e.getCode() == 1201) {
                                    ChatRoomMemberRepository.exitRoom(String.valueOf(im_room_id));
                                    presenter.sendRoomEvent(finalRoomId,"LEAVE_ROOM");
                                } else if (e.getCode() == 1302) {//无权限访问
                                    if (e.getData() != null && e.getData() instanceof CommonErrorResultBean) {
                                        CommonErrorResultBean dataBean = ((CommonErrorResultBean) e.getData());
                                        if (dataBean != null && dataBean.no_auth_dialog != null) {
                                            CommonNoticeDialogBean fiveDialog = dataBean.no_auth_dialog;
                                            BaseDialog noAuthDialog = new CommonDialog(activity);
                                            noAuthDialog.setMessageText(fiveDialog.desc);
                                            noAuthDialog.setCloseVisible(true);
                                            noAuthDialog.setCancelVisible(false);
                                            noAuthDialog.setConfirmText(fiveDialog.button_desc);
                                            noAuthDialog.setCallback(new DialogCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    // Confirming calls handleUri again with the dialog's
                                                    // own scheme, so the follow-up action comes from the
                                                    // server response. A null or empty scheme just makes
                                                    // that call return false.
                                                    DeepLinkHandler.handleUri(fiveDialog.scheme, null);
                                                    EventTracker.trackClick(activity, -2815L, 10);
                                                }
                                            });
                                            noAuthDialog.showDialog();
                                            // The view event is recorded when the dialog is shown
                                            // and the click event on confirm, both with the same
                                            // ids, so the two can be matched.
                                            EventTracker.trackView(activity, -2815L, 10);
                                            return;
                                        }
                                        ToastUtil.show(activity, e.getMessage());
                                    } else {
                                        ToastUtil.show(activity, e.getMessage());
                                    }
                                } else {
                                    ToastUtil.show(activity, e.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(ChatRoomBean bean) {
                                try {
                                    RouterUtils.enterChatRoom(finalRoomId, finalImRoomId, finalName, bean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(int i) {
                        // Only an integer failure code arrives here; it is not shown, and the user
                        // gets the generic enter-room error text.
                        ToastUtil.show(activity, activity.getString(R.string.room_enter_room_error));
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            return true;
        }else if (link.startsWith("wlmaybe://back/pack/list")) {//背包列表
            try{
                RouterUtils.navigate("/me/back_pack", null);
            }catch (Exception e){
                e.printStackTrace();
            }

            return true;
        }else if (link.startsWith("wlmaybe://video/dating")) {//视频交友
            try{
                RouterUtils.navigate("/me/video_dating", null);
            }catch (Exception e){
                e.printStackTrace();
            }

            return true;
        }else if (link.startsWith("wlmaybe://quick/match")) {//快速匹配
            try{
                Uri uri = Uri.parse(link);
                String type_str = uri.getQueryParameter("type");
                if(TextUtils.isEmpty(type_str)){
                    return true;
                }
                boolean isVideoMatch = false;
                boolean isVoiceMatch = false;
                isVideoMatch = "VIDEO_QUICK_MATCH".equals(type_str.toUpperCase());
                isVoiceMatch = "VOICE_QUICK_MATCH".equals(type_str.toUpperCase());
                if(isVideoMatch || isVoiceMatch){
                    CallStarter.holder.getCallManager().startQuickMatch(isVideoMatch?"VIDEO":"AUDIO",true,false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if (link.startsWith("wlmaybe://manage/overlay/permission")) {//悬浮窗权限管理
            try{
                Activity activity = getTopActivity();
                if(activity == null)return true;
                PermissionUtils.openOverlaySettings(activity);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if (link.startsWith("wlmaybe://trend/post")) {//发布动态界面
            try{
                RouterUtils.navigate("/trend/publish_trend", null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if (link.startsWith("wlmaybe://real/auth")) {//实名认证
            try{
                if(UserSession.getUserInfo().isRealAuthNone()){
                    if(ChatConfig.isRealAuthGuideEnabled()){
                        RouterUtils.navigate("/me/real_auth_guide", null);
                    }else{
                        RouterUtils.navigate("/me/real_auth", null);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://market/details")){//跳转应用市场详情页
            Activity activity = getTopActivity();
            if(activity == null)return true;
            try{
                String pkgName = Uri.parse(link).getQueryParameter("pkg");
                Uri uri = Uri.parse("market://details?id="+(TextUtils.isEmpty(pkgName)? activity.getPackageName() :pkgName).trim());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://audio/fate")){
            try{
                RouterUtils.navigate("/me/audio_fate", null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://my/audio/fate")){
            try{
                RouterUtils.navigate("/me/my_audio_fate", null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://gift/wall")){//礼物墙页面
            try{
                String uid = Uri.parse(link).getQueryParameter("uid");
                // uid is parsed as an int, so a non-numeric value or one beyond the int range
                // throws and is caught without opening the wall.
                if(!TextUtils.isEmpty(uid))RouterUtils.openGiftWall(Integer.parseInt(uid),"");
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://voice/room/create")){//创建语音房
            Activity activity = getTopActivity();
            if(activity == null)return true;
            if(PermissionUtils.hasAudioPermission(activity)){
                RouterUtils.navigate("/chat/voice_room_open", null);
            }else{
                if(!(activity instanceof FragmentActivity))return true;
                PermissionUtils.requestPermissions(((FragmentActivity) activity), new PermissionCallback() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        super.onResult(hasPermission);
                        if(hasPermission){
                            RouterUtils.navigate("/chat/voice_room_open", null);
                        }else{
                            // On denial, a non-cancelable dialog explains the missing microphone
                            // permission, and its confirm button opens the app's settings page.
                            BaseDialog noAuthDialog = new CommonDialog(activity, new DialogCallback(){
                                @Override
                                public void onConfirm() {
                                    DialogCallback.super.onConfirm();
                                    PermissionUtils.openAppSettings(activity);
                                }
                            });
                            noAuthDialog.setTitleText("提示");
                            noAuthDialog.setMessageText("你未开启麦克风权限暂时无法创建语音房，请在设置中打开[麦克风]权限");
                            noAuthDialog.setMessageCenter(true);
                            noAuthDialog.setConfirmText("前往开启");
                            noAuthDialog.setCancelableFlag(false);
                            noAuthDialog.showDialog();
                        }
                    }
                }, new String[]{Manifest.permission.RECORD_AUDIO});
            }
            return true;
        }else if(link.startsWith("wlmaybe://voice/room/live")){//进入语音房
            try{
                Uri uri = Uri.parse(link);
                String room_id = uri.getQueryParameter("room_id");
                String jump_from = uri.getQueryParameter("jump_from");
                // room_id is required. jump_from is only recorded for tracking and does not change
                // the destination.
                if(TextUtils.isEmpty(room_id))return true;
                if(!TextUtils.isEmpty(jump_from)){
                    Activity activity = getTopActivity();
                    if(activity != null)EventTracker.trackJumpFrom(activity, jump_from);
                }
                // Passes a callback that enters the room through the voice-room manager with the
                // same id. A non-numeric room_id throws before anything is entered, and the
                // exception is caught.
                RouterUtils.enterVoiceRoom(null, Long.parseLong(room_id), ()->
                    ChatSessionHelper.holder
                            .getVoiceRoomManager().enterVoiceRoom(null,Long.parseLong(room_id)));
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://dialog/activity/open")) {//活动弹窗
            Uri uri = Uri.parse(link);
            String img = uri.getQueryParameter("img");
            String content = uri.getQueryParameter("content");
            String eventId = uri.getQueryParameter("event_id");
            Activity activity = getTopActivity();
            // All three parameters and an unpaused activity are needed; otherwise nothing is shown
            // and true is returned.
            if(TextUtils.isEmpty(img) || TextUtils.isEmpty(content) || TextUtils.isEmpty(eventId) || activity == null)
                return true;
            try {
                // getQueryParameter has already decoded the value once, so this second decode
                // turns a twice-encoded image URL into a plain one; URLDecoder also turns "+" into
                // a space. Failures are only logged.
                img = URLDecoder.decode(new String(img.getBytes(), "UTF-8"), "UTF-8");
                new RedPacketDialog(activity).showRedPacket(img,content,eventId);
            } catch (Exception e) {
                Log.e("toURLDecoded error:"+img, e.toString());
            }
            return true;
        }else if(link.startsWith("wlmaybe://group/profile")){//群组资料
            try{
                Uri uri = Uri.parse(link);
                String group_id = uri.getQueryParameter("group_id");
                String invite_uid = uri.getQueryParameter("invite_uid");
                long inviteUID = 0;
                if(!TextUtils.isEmpty(invite_uid)){
                    inviteUID = Long.parseLong(invite_uid);
                }
                long groupInfo = 0;
                if(!TextUtils.isEmpty(group_id)){
                    groupInfo = Long.parseLong(group_id);
                }
                if(groupInfo > 0)RouterUtils.navigate("/message/group_profile", JsonUtils.groupArgs(groupInfo,inviteUID));
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://group/create")){//创建群聊
            try{
                navigate("/message/create_group", null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://mine/setting/pickup")) {//搭讪消息列表
            try{
                navigate("/me/accost_message_list", null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://logout")) {//退出登录
            // User data is cleared first, and then the login page is opened.
            SettingsActivity.clearUserData(MainApplication.getInstance());
            navigate("/login/login", null);
            return true;
        }else if(link.startsWith("wlmaybe://mine/pool")) {
            try{
                Uri uri = Uri.parse(link);
                String uidStr = uri.getQueryParameter("uid");
                String sexStr = uri.getQueryParameter("sex");
                long uid = 0;
                int sex = 0;
                if(!TextUtils.isEmpty(uidStr))uid = Long.parseLong(uidStr);
                if(!TextUtils.isEmpty(sexStr))sex = Integer.parseInt(sexStr);
                RouterUtils.openFishPool(uid,sex);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(link.startsWith("wlmaybe://mine/intimacy")) {
            try{
                Uri uri = Uri.parse(link);
                String tabStr = uri.getQueryParameter("tab");
                int tab = 0;
                if(!TextUtils.isEmpty(tabStr))tab = Integer.parseInt(tabStr);
                EventBus.getDefault().post(new IntimacyTabEvent(tab));
            }catch (Exception e){
                EventBus.getDefault().post(new IntimacyTabEvent());
            }
            return true;
        }else if(link.startsWith("wlmaybe://gift/send/dialog")) {//礼物bottomDialog
            try {
                Uri uri = Uri.parse(link);
                String from = uri.getQueryParameter("from");//视图来源
                String giftTabType = uri.getQueryParameter("tab_type");//礼物页标签
                EventBus.getDefault().post(new OpenGiftPanelEvent(from, giftTabType));
            }catch (Exception e){
                Logger.error(e.getMessage());
            }
            return true;
        }else if(link.startsWith("wlmaybe://order/pay")) {
            try {
                Uri uri = Uri.parse(link);
                String idStr = uri.getQueryParameter("id");
                String channel = uri.getQueryParameter("channel");
                if(TextUtils.isEmpty(idStr) || TextUtils.isEmpty(channel))return true;
                long id = Long.parseLong(idStr);
                Activity activity = getTopActivity();
                if(!NetworkUtils.isActivityValid(activity))return true;
                PayManager payManager = new PayManager(((FragmentActivity) activity));
                payManager.pay(channel, id, new PayManager.PayCallback() {
                    @Override
                    public void onPayResult(String result, String sign, String result_data, long order  ) {
                        // Only "success" triggers the order check. When the check confirms it, a
                        // WebViewActivity host is told to run its pay-success handling. "cancel"
                        // shows a cancel toast, and any other result shows a failure toast.
                        if(TextUtils.equals("success", result)){
                            EventBusHelper.getInstance().checkOrder(activity,order, new DataCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    if(activity instanceof WebViewActivity)((WebViewActivity) activity).onPaySuccess();
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        }else {
                            ToastUtil.show(activity,TextUtils.equals(result,"cancel")? "支付取消" : "支付失败");
                        }
                    }

                    @Override
                    public void onPayError(String msg) {
                        ToastUtil.show(activity,msg);
                    }
                });
            }catch (Exception e){
                Logger.error(e.getMessage());
            }
            return true;
        }else if(link.startsWith("wlmaybe://task/center/reward")){//任务中心奖励
            Uri uri = Uri.parse(link);
            String taskName = uri.getQueryParameter("task_name");//任务名
            String rewardAmount = uri.getQueryParameter("reward_amount");//奖励数量
            String rewardUnit = uri.getQueryParameter("reward_unit");//奖励单位
            String missionType = uri.getQueryParameter("mission_type");//任务类型
            String taskTitle = uri.getQueryParameter("task_title");//任务标题
            String rewardTitle = uri.getQueryParameter("reward_title");//奖励标题
            Activity activity = getTopActivity();
            if(!NetworkUtils.isActivityValid(activity))return true;
            try {
                taskTitle = TextUtils.isEmpty(taskTitle)? "任务奖励" : taskTitle;
                rewardTitle = TextUtils.isEmpty(rewardTitle)? "获得任务奖励" : rewardTitle;
                CommonRedPackageBean redPackageBean = new CommonRedPackageBean("",taskName,"",taskTitle,"",rewardTitle,rewardUnit,rewardAmount);
                if(!TextUtils.isEmpty(taskName)){
                    TaskRedPacketDialog redPacketDialog = new TaskRedPacketDialog(activity);
                    redPacketDialog.show(redPackageBean, missionType, () -> {
                        redPacketDialog.dismissDialog();
                        // The activity may have closed while the first dialog was open, so its
                        // validity is checked again before the reward dialog is shown.
                        if(!NetworkUtils.isActivityValid(activity))return null;
                        if(!TextUtils.isEmpty(rewardAmount) && !TextUtils.isEmpty(rewardUnit)){
                            CommonRedPacketDialog taskRewardDialog = new CommonRedPacketDialog(activity);
                            taskRewardDialog.show(redPackageBean,missionType,true);
                        }
                        return null;
                    });
                }else if(!TextUtils.isEmpty(rewardAmount) && !TextUtils.isEmpty(rewardUnit)) {
                    CommonRedPacketDialog taskRewardDialog = new CommonRedPacketDialog(activity);
                    taskRewardDialog.show(redPackageBean,missionType,true);
                }
            }catch(Exception e){

            }
            return true;
        }else if(Patterns.WEB_URL.matcher(link).matches()) {
            String is_popup = Uri.parse(link).getQueryParameter("popup");
            if(TextUtils.equals(is_popup,"1")){
                Activity curActivity = getTopActivity();
                if(curActivity == null){
                    return true;
                }
                if(!(curActivity instanceof FragmentActivity)){
                    return true;
                }
                WebDialogHolder.popup.show(link, ((FragmentActivity) curActivity).getSupportFragmentManager());
            }else {
                navigate("/web/activity", JsonUtils.wrapUrl(link));
            }
            return true;
        }else {
            return true;
        }
    }

    /**
     * Builds an ARouter request for path, attaches bundle (many callers pass null) and starts
     * navigation with no explicit context or result callback.
     */
    public static void navigate(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * Reads ActivityThread's activity records through reflection and returns the activity of the
     * first record whose paused flag is false. When several records are unpaused, the one returned
     * depends on the map's iteration order. Returns null when no record is unpaused or when any
     * reflective step throws.
     */
    public static Activity getTopActivity() {//获取当前未暂停的Activity
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, hence the null receiver passed to invoke.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            // setAccessible is needed because mActivities, and the paused and activity fields read
            // below, are non-public.
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
