package cn.lannenia.maybe.push;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

import app.account.UserSession;
import app.push.notification.PushNotifier;
import common.PrefsStore;

/**
 * Hears the push client: a new client id binds the signed-in account's alias and the tags; a
 * message becomes a notification.
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PrefsStore.putString("last_push_client_id", clientId);
        PushNotifier.getInstance(context).bindAliasAndTags(UserSession.hasLoginInfo() ? String.valueOf(UserSession.getUid()) : "");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        PushNotifier.handlePushMessage(context, new String(message.getPayload(), StandardCharsets.UTF_8),
                message.getMessageId(), message.getTaskId());
    }
}
