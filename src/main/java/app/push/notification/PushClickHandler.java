/*
 * Handles a tap on a notification built by PushNotifier, reading back the extras that
 * PushNotifier.createPendingIntent packed into the Bundle. It records a click event and sends
 * click feedback to the push SDK, then parses the stored JSON payload and navigates according to
 * its type value. Missing extras read as empty strings, and a payload that does not parse leads to
 * no navigation.
 */
package app.push.notification;

import android.content.Context;
import android.os.Bundle;

import cn.lannenia.maybe.bean.PushModel;

import com.igexin.sdk.PushManager;

import app.core.common.Logger;
import app.core.common.ParamsBuilder;
import app.core.common.json.JsonUtils;
import app.core.common.stat.EventTracker;
import deeplink.RouterUtils;

public class PushClickHandler {
    /**
     * Takes PushNotifier's name, and PushNotifier stores this value as the "from_" extra of each
     * notification intent.
     */
    public final static String TAG = PushNotifier.class.getSimpleName();
    public static String KEY_PUSH_CONTENT = "push_content";

    public static void onNotificationClicked(Context context, Bundle data) {
        if (data == null) {
            return;
        }
        String push_content = getStringOrDefault(data, KEY_PUSH_CONTENT, "");
        String msg_id = getStringOrDefault(data, "messageid", "");
        String taskid = getStringOrDefault(data, "taskid", "");
        PushModel pushModel = JsonUtils.fromJson(push_content, PushModel.class);
        Logger.info("push消息点击 msg_id :" + msg_id + "---task_id :" + taskid);
        ParamsBuilder paramsBuilder = ParamsBuilder.create();
        paramsBuilder.put("push_id", msg_id);
        EventTracker.onEvent(context, "push-message-click", paramsBuilder.build().toString(), 1);
        // Code 90004 is sent on click, while PushNotifier.postNotification sends 90005 when the
        // notification is shown.
        PushManager.getInstance().sendFeedbackMessage(context, taskid, msg_id, 90004);
        routeToPage(pushModel);
    }

    public static void routeToPage(PushModel pushModel) {
        if (pushModel == null) {
            return;
        }
        // pushModel.a picks the route: 0, 1 and 6 open the main page with tab argument -1, 2 uses
        // 0 and 3 uses 2; 4 wraps pushModel.u for the web page, 5 navigates to pushModel.u as is,
        // and any other value does nothing.
        switch (pushModel.a) {
            case 0:
            case 1:
            case 6:
                RouterUtils.navigate("/main/main", JsonUtils.mainTabArgs(-1, null));
                break;
            case 2:
                RouterUtils.navigate("/main/main",  JsonUtils.mainTabArgs(0, null));
                break;
            case 3:
                RouterUtils.navigate("/main/main",  JsonUtils.mainTabArgs(2, null));
                break;
            case 4:
                RouterUtils.navigate("/web/activity",  JsonUtils.wrapUrl(pushModel.u));
                break;
            case 5:
                RouterUtils.navigate(pushModel.u);
                break;

            default:
                break;
        }
    }

    public static String getStringOrDefault(Bundle data, String key, String defaultValue) {
        String val = data.getString(key);
        return val == null ? defaultValue : val;
    }
}
