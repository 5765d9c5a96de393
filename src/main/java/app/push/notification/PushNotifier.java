/*
 * Turns incoming push payloads into system notifications and keeps the device's push registration
 * in step with the user. handlePushMessage parses the JSON, fires a video-invite event when one is
 * present, and may load a small image before handing off to postNotification. postNotification
 * builds the notification, posts it under a rotating id from NotificationIdStore, and reports
 * display feedback and a view event. The static lastNotificationTime links consecutive posts so
 * that bursts get lights only. bindAliasAndTags and unbindLastAlias record the last bound alias
 * and tags in PrefsStore, so repeat calls skip unchanged tags and logout unbinds the alias that
 * was bound.
 */
package app.push.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import cn.lannenia.maybe.bean.PushModel;
import cn.lannenia.maybe.bean.VideoInviteEntranceBean;
import cn.lannenia.maybe.push.GetuiPushService;
import cn.lannenia.maybe.push.PushIntentService;
import cn.lannenia.maybe.push.UriSchemeProcessActivity;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import app.account.UserSession;
import app.core.common.DataCallback;
import app.core.common.DensityUtil;
import app.core.common.Logger;
import app.core.common.ParamsBuilder;
import common.PrefsStore;
import app.account.DeviceInfo;
import app.common.image.ImageLoader;
import app.core.common.json.JsonUtils;
import app.core.common.stat.EventTracker;
import app.event.VideoInviteEvent;

import cn.lannenia.maybe.R;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PushNotifier {
    public Context context;
    /**
     * Created lazily by getInstance and holding the application context; the static helpers take
     * their context as an argument instead.
     */
    public static PushNotifier instance;

    public PushNotifier(Context context) {
        this.context = context;
    }

    public static void show(Context context, String messageid, String taskId, PushModel pushModel, Bitmap image) {
        postNotification(context, messageid, taskId, pushModel, image);
    }

    /**
     * synchronized so that concurrent first calls create only one instance, and it stores the
     * application context rather than whatever context the caller passed.
     */
    public synchronized static PushNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotifier(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The stored alias is cleared whether or not the SDK unbind succeeds, and the tag and
     * client-id records are always wiped, so the next bindAliasAndTags sends tags even if they are
     * unchanged.
     */
    public static void unbindLastAlias(Context context) {
        String lastBindAlias = PrefsStore.getString("last_bind_alias");
        if (!TextUtils.isEmpty(lastBindAlias)) {//之前绑定过alias 要解绑
            boolean unBindResult = PushManager.getInstance().unBindAlias(context, lastBindAlias, true);
            PrefsStore.putString("last_bind_alias", "");
            if (unBindResult) {
                Logger.debug(new Object[]{"解绑push成功，alias  = " + lastBindAlias});
            } else {
                Logger.debug(new Object[]{"解绑push失败 ，alias = " + lastBindAlias});
            }
        }
        PrefsStore.putString("last_bind_tag", "");
        PrefsStore.putString("last_push_client_id", "");
    }

    public synchronized void bindAliasAndTags(String uId) {
        PrefsStore.getString("last_bind_alias");
        // An empty uid skips only the alias binding; tags are still compared and sent.
        if (!TextUtils.isEmpty(uId)) {//未登录状态下不绑定alias
            bindAlias2(uId);
        }

        List<String> tagList = collectTags();
        String tag = TextUtils.join(",", tagList);
        String tagBindLast = PrefsStore.getString("last_bind_tag");
        // Tags are sent only when their comma-joined form differs from the last successful set;
        // for example, ["id1","2.3.0","ch","1"] becomes "id1,2.3.0,ch,1", and an identical stored
        // string skips the SDK call.
        if (TextUtils.isEmpty(tagBindLast) || !TextUtils.equals(tag, tagBindLast)) {
            setTags(tagList);
        }
    }

    public void initPush() {
        // Starts the SDK with GetuiPushService and registers PushIntentService as its intent
        // service.
        PushManager.getInstance().initialize(context, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(context, PushIntentService.class);
    }

    /**
     * 调接口上传你的alias,推送的时候根据你传的alias 唯一推送到某个设备
     *
     * @param alias
     * @return 是否绑定成功
     */
    public boolean bindAlias2(String alias) {
        boolean result = PushManager.getInstance().bindAlias(context, alias);
        // Only a successful bind is remembered; a failed one stores "", so unbindLastAlias has
        // nothing to unbind.
        PrefsStore.putString("last_bind_alias", result ? alias : "");
        Logger.debug(new Object[]{"push bind ALias result = " + result + " , alias = " + alias});
        return result;
    }

    /**
     * As handlePushMessage calls it, actionId carries the message id and messageid carries the
     * task id; createPendingIntent stores them as the "messageid" and "taskid" extras that
     * PushClickHandler reads back. A null model returns at once, and an empty title falls back to
     * the app name.
     */
    public static void postNotification(Context context, String actionId, String messageid, PushModel pushModel, Bitmap image) {
        if (pushModel == null) {
            return;
        }
        String title = pushModel.t;
        String content = pushModel.d;

        // Ids run from -90000 to -90009, so the eleventh notification reuses the first one's id
        // and replaces it if it is still shown.
        int notificationId = nextNotificationId(context, -1);
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        long currentTime = System.currentTimeMillis();
        // One timestamp serves both to make the intent action unique and to compare against the
        // previous post.
        Notification notification = buildNotification(context, title, content, createPendingIntent(context, actionId, messageid, pushModel, currentTime), image, currentTime);
        // Set only after buildNotification, so the burst check there compares against the previous
        // post and not this one.
        lastNotificationTime = currentTime;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);
        // The argument order (task id, message id) matches the click feedback in PushClickHandler.
        PushManager.getInstance().sendFeedbackMessage(context, messageid, actionId, 90005);
        ParamsBuilder paramsBuilder = ParamsBuilder.create();
        paramsBuilder.put("push_id", actionId);
        EventTracker.onEvent(context, "push-message-view", paramsBuilder.build().toString(), 1);
    }

    public boolean setTags(List<String> tags) {
        // A null or empty list returns false without calling the SDK.
        if (tags == null || tags.size() == 0) {
            return false;
        }
        int size = tags.size();
        Tag[] pushTags = new Tag[size];
        for (int i = 0; i < size; i++) {
            Tag all = new Tag();
            all.setName(tags.get(i));
            pushTags[i] = all;
        }
        int code = PushManager.getInstance().setTag(context, pushTags, "");
        // An SDK result of 0 counts as success, and only then is the joined string stored; after a
        // failure the old record stays, so the next bindAliasAndTags tries again.
        boolean success = code == 0;
        if (success) {
            String tagT = TextUtils.join(",", tags);
            PrefsStore.putString("last_bind_tag", tagT);
            Logger.debug(new Object[]{"push bind TAG success  , tag = " + tagT});
        }
        return success;
    }

    /**
     * Builds tags in this order: device id, app version name, channel (falling back to the backup
     * channel), and the sex value unless it is -1. Empty values are left out, and a missing
     * package info drops only the version.
     */
    public final List<String> collectTags() {
        List<String> tagList = new ArrayList<>();
        String id = DeviceInfo.getDeviceId(context);
        if (!TextUtils.isEmpty(id)) {
            tagList.add(id);
        }
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(version)) {
                tagList.add(version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String channel = DeviceInfo.getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = DeviceInfo.getBackupChannel();
        }
        if (!TextUtils.isEmpty(channel)) {
            tagList.add(channel);
        }

        int sex = UserSession.getSex();
        if (sex != -1) {
            tagList.add(String.valueOf(sex));
        }
        return tagList;
    }


    /**
     * The argument named clientId is the JSON payload parsed into PushModel; if it fails to parse,
     * nothing further happens, including the video-invite event.
     */
    public static void handlePushMessage(Context context, String clientId, String messageId, String taskid) {
        final PushModel pushModel = JsonUtils.fromJson(clientId, PushModel.class);
        if (pushModel == null) {
            return;
        }
        // A type 7 payload with an e field also posts a VideoInviteEvent on the default EventBus,
        // then continues to the notification checks.
        if (pushModel.a == 7 && !TextUtils.isEmpty(pushModel.e)) { //视频邀请
            VideoInviteEntranceBean bean = JsonUtils.fromJson(pushModel.e, VideoInviteEntranceBean.class);
            if(bean!=null) org.greenrobot.eventbus.EventBus.getDefault().post(new VideoInviteEvent(bean));
        }

        // Without text in pushModel.d, no notification is shown.
        if (TextUtils.isEmpty(pushModel.d)) {
            return;
        }
        final String imageUrl = pushModel.i;
        // The image is skipped when the URL is empty, does not match Patterns.WEB_URL, or the
        // device brand is xiaomi in any letter case.
        if (TextUtils.isEmpty(imageUrl) || Build.BRAND.equalsIgnoreCase("xiaomi") || !Patterns.WEB_URL.matcher(imageUrl).matches()) {
            postNotification(context, messageId, taskid, pushModel, null);
        } else {
            try {
                // Requests a square bitmap 20 dp on each side, converted to pixels.
                int imageLength = DensityUtil.dp2px(context, 20.0F);
                // On the main thread the loader's callback form is used, and on other threads the
                // blocking overload runs inline; both paths post without an image when loading
                // fails or gives a null or recycled bitmap.
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    ImageLoader.loadBitmap(context.getApplicationContext(), imageUrl, imageLength, imageLength, new DataCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap img) {
                            if (img == null || img.isRecycled()) {
                                show(context, messageId, taskid, pushModel, null);
                            } else {
                                show(context, messageId, taskid, pushModel, img);
                            }
                        }

                        @Override
                        public void onFailure() {
                            show(context, messageId, taskid, pushModel, null);
                        }
                    });
                } else {
                    Bitmap img = ImageLoader.loadBitmap(context.getApplicationContext(), imageUrl, imageLength, imageLength);
                    if (img == null || img.isRecycled()) {
                        postNotification(context, messageId, taskid, pushModel, null);
                    } else {
                        postNotification(context, messageId, taskid, pushModel, img);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shared by all posts, set only in postNotification and 0 at start, so the first notification
     * never counts as part of a burst.
     */
    public static long lastNotificationTime;

    public static Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent, Bitmap image, long currentTime) {
        NotificationCompat.Builder builder = createBuilder(context);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.bigText(content);
        builder.setStyle(notificationStyle);
        builder.setLargeIcon(image);
        // From 07:00 to 20:59 the notification gets high priority, the large badge icon type and
        // every default (-1); from 21:00 to 06:59 it gets lights only (4), so a push at 22:30
        // makes no sound or vibration.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//21时-7点 手机静音
        if (hour >= 7 && hour < 21) {
            builder.setPriority(1);
            builder.setBadgeIconType(2);
            builder.setDefaults(-1);
        } else {
            builder.setDefaults(4);
        }

        //避免短时间内大量的push通知同时出现 相互撞声形成噪声
        if ((currentTime - lastNotificationTime) <= 5000) {
            builder.setDefaults(4);
        }
        return builder.build();
    }

    public static PendingIntent createPendingIntent(Context context, String actionId, String messageid, PushModel pushModel, long currentTime) {
        Intent intent = new Intent(context, UriSchemeProcessActivity.class);
        intent.putExtra("messageid", actionId);
        intent.putExtra("taskid", messageid);
        intent.putExtra("from_", PushClickHandler.TAG);
        intent.putExtra(PushClickHandler.KEY_PUSH_CONTENT, JsonUtils.toJson(pushModel));
        // The action is part of intent equality, so each timestamp gives a distinct PendingIntent;
        // otherwise request code 0 with FLAG_UPDATE_CURRENT would overwrite earlier notifications'
        // extras with the newest payload.
        intent.setAction("push_" + currentTime);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressLint("NewApi")
    public static NotificationCompat.Builder createBuilder(Context context) {
        NotificationCompat.Builder builder;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later the "default" channel is created on every call; earlier
        // versions take no channel, and NotificationCompat ignores the id there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default",
                    "Maybe", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            builder = new NotificationCompat.Builder(context, "default");
            manager.createNotificationChannel(channel);
        } else {
            builder = new NotificationCompat.Builder(context, "default");
        }
        return builder;
    }

    public static int nextNotificationId(Context context, int category) {
        // The category is passed through to the store; a stored counter of 2 advances to 3 and
        // gives -90003.
        return -90000 - NotificationIdStore.from(context).nextId(category);
    }

    /** Logout: the account's alias is unbound and the push client stops until the next initPush. */
    public static void stop(Context context) {
        unbindLastAlias(context);
        PushManager.getInstance().stopService(context);
    }
}
