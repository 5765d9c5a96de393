// Stand-in for the Getui push SDK's PushManager: the device side of push, in process; messages come from backend.PushServer.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

import backend.PushServer;

/**
 * One client per process. initialize starts it under a new client id, which the registered
 * GTIntentService hears; bound aliases and tags are kept by PushServer, whose messages reach the
 * intent service on the main thread while the client runs.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private Class<? extends GTIntentService> intentService;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        this.context = context.getApplicationContext();
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            main.post(() -> {
                GTIntentService service = service();
                if (service != null) {
                    service.onReceiveClientId(this.context, clientId);
                }
            });
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** Stops the client: no message reaches it until the next initialize, which gives a new client id. */
    public synchronized void stopService(Context context) {
        if (clientId != null) {
            PushServer.forget(clientId);
        }
        clientId = null;
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        return clientId != null && PushServer.bindAlias(clientId, alias);
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean onlyThisClient) {
        return clientId != null && PushServer.unbindAlias(clientId, alias);
    }

    /** 0 when the tags were set; 20001 (Getui's "not started") when the client is not running. */
    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        if (clientId == null) {
            return 20001;
        }
        String[] names = new String[tags.length];
        for (int i = 0; i < tags.length; i++) {
            names[i] = tags[i].getName();
        }
        PushServer.setTags(clientId, names);
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        PushServer.feedback(taskId, messageId, actionId);
        return true;
    }

    /** A transmission message from the push server for this client: handed to the intent service on the main thread. */
    public synchronized boolean receive(String clientId, GTTransmitMessage message) {
        if (this.clientId == null || !this.clientId.equals(clientId)) {
            return false;
        }
        main.post(() -> {
            GTIntentService service = service();
            if (service != null) {
                service.onReceiveMessageData(context, message);
            }
        });
        return true;
    }

    private GTIntentService service() {
        try {
            return intentService == null ? null : intentService.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
