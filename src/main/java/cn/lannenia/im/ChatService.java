/*
 * Keeps the app attached to the NIM SDK's event streams for as long as the service lives: onCreate
 * registers a fixed set of observers, and onDestroy releases the dispatcher and unregisters the
 * same observer instances. Most events, from incoming and chat-room messages to status, receipts,
 * revokes, recent contacts and user info, go straight to one MessageDispatcher, which is also the
 * binder returned to clients. Broadcast messages and custom notifications are parsed with
 * CustomAttachParser and, when they yield a CommandAttachment, posted to EventBus. A status that
 * will not auto-login sends a local "status_logout" broadcast, and registering starts a login
 * through AuthSession when none is active.
 */
package cn.lannenia.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CustomAttachParser;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import app.core.common.Logger;
import app.core.im.util.AuthCallback;
import app.chat.input.MessageHistory;
import app.core.im.MessageDispatcher;
import app.core.im.AuthSession;
import app.core.im.event.CommandEvent;
import app.core.im.event.CustomCommandEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChatService extends Service {

    /**
     * Shared by onBind and every forwarding observer, so bound clients and SDK callbacks reach one
     * object; released in onDestroy.
     */
    public MessageDispatcher dispatcher = new MessageDispatcher();
    /**
     * One parser reused by the broadcast and custom-notification observers to turn raw content
     * into an attachment.
     */
    public CustomAttachParser attachParser = new CustomAttachParser();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns this same instance, so all clients share the dispatcher's state.
        return dispatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Passing true registers every observer and may also start a login.
        registerObservers(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatcher.release();
        // The observers are fields rather than fresh lambdas so that passing false here removes
        // exactly the instances registered in onCreate.
        registerObservers(false);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public Observer<RecentContact> recentContactDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            dispatcher.onRecentContactDeleted(recentContact);
            // Besides the forward to the dispatcher, a deletion also makes MessageHistory refresh
            // its counts.
            MessageHistory.refreshCounts();
        }
    };

    public Observer<BroadcastMessage> broadcastObserver = new Observer<BroadcastMessage>() {
        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            // Content is logged before parsing, so content that fails to parse is still recorded.
            Logger.log("ChatService", "广播消息:" + broadcastMessage.getContent());
            if (getApplicationContext() != null) {
                try {
                    // Only a CommandAttachment is posted, as CommandEvent; any other type or a
                    // null result is dropped, and a parse exception is printed and swallowed so it
                    // never escapes the SDK callback.
                    MsgAttachment attachment = attachParser.parse(broadcastMessage.getContent());
                    if (attachment instanceof CommandAttachment) {
                        EventBus.getDefault().post(new CommandEvent((CommandAttachment) attachment));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 被踢下线
     */
    public Observer<StatusCode> onlineStatusObserver = statusCode -> {
        // wontAutoLogin marks statuses after which the SDK will not reconnect by itself; any other
        // status change is ignored here.
        if (statusCode.wontAutoLogin()) {
            Logger.log("ChatService", "IM被踢出");
            // Receivers registered with LocalBroadcastManager for this action handle the logout;
            // this service only signals it.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("status_logout"));
        }
    };

    /**
     * 监听其他设备登录
     */
    public Observer<List<OnlineClient>> otherClientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
        }
    };

    /**
     * 监听登录同步数据完成通知
     */
    public Observer<LoginSyncStatus> loginSyncObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus loginSyncStatus) {

        }
    };

    /**
     * Batches of incoming messages reach the dispatcher unchanged, as do the other list observers
     * below.
     */
    public Observer<List<IMMessage>> receiveMessageObserver = list -> dispatcher.onReceiveMessages(list);

    public Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            dispatcher.onMessageStatus(imMessage);
        }
    };

    public Observer<AttachmentProgress> attachmentProgressObserver = progress -> dispatcher.onAttachmentProgress(progress);

    public Observer<List<MessageReceipt>> messageReceiptObserver = list -> dispatcher.onMessageReceipts(list);


    public Observer<RevokeMsgNotification> revokeMessageObserver = notification -> dispatcher.onRevokeMessage(notification);

    public Observer<List<RecentContact>> recentContactObserver = list -> dispatcher.onRecentContactsChanged(list);

    public Observer<ChatRoomKickOutEvent> kickOutObserver = event -> {
    };

    public Observer<List<ChatRoomMessage>> chatRoomMessageObserver = list -> dispatcher.onReceiveChatRoomMessages(list);

    public Observer<List<NimUserInfo>> userInfoObserver = list -> dispatcher.onUserInfoUpdate(list);

    public Observer<CustomNotification> customNotificationObserver = notification -> {
        String sessionId = notification.getFromAccount();
        Logger.log("自定义通知", notification.getContent());
        if (getApplicationContext() != null) {
            try {
                MsgAttachment attachment = attachParser.parse(notification.getContent());
                if (attachment instanceof CommandAttachment) {
                    // Same parsing as the broadcast observer, but posted as CustomCommandEvent so
                    // EventBus subscribers can tell a custom notification from a broadcast.
                    EventBus.getDefault().post(new CustomCommandEvent((CommandAttachment) attachment));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 注册消息到达监听事件
     */
    public final void registerObservers(boolean register) {
        // One flag applies to every observer, so this method both subscribes and unsubscribes; the
        // SDK services are looked up again on each call.
        AuthServiceObserver authService = NIMClient.getService(AuthServiceObserver.class);
        // 监听在线状态
        authService.observeOnlineStatus(onlineStatusObserver, register);
        // 监听其他设备登录
        authService.observeOtherClients(otherClientsObserver, register);
        // 监听登录同步数据完成通知
        authService.observeLoginSyncDataStatus(loginSyncObserver, register);
        // 单聊消息
        MsgServiceObserve msgService = NIMClient.getService(MsgServiceObserve.class);
        // 接收消息
        msgService.observeReceiveMessage(receiveMessageObserver, register);
        // 消息状态
        msgService.observeMsgStatus(msgStatusObserver, register);
        // 消息回执
        msgService.observeMessageReceipt(messageReceiptObserver, register);
        // 最近联系人
        msgService.observeRecentContact(recentContactObserver, register);
        // 消息撤回
        msgService.observeRevokeMessage(revokeMessageObserver, register);
        // 消息附件上传进度
        msgService.observeAttachmentProgress(attachmentProgressObserver, register);
        // 自定义通知
        msgService.observeCustomNotification(customNotificationObserver, register);
        msgService.observeRecentContactDeleted(recentContactDeletedObserver, register);
        // Broadcast messages bypass the dispatcher and go through the attachment parser and
        // EventBus instead.
        msgService.observeBroadcastMessage(broadcastObserver, register);
        // Chat-room events come from a separate SDK service from the single-chat ones above.
        ChatRoomServiceObserver chatRoomObserver = NIMClient.getService(ChatRoomServiceObserver.class);
        // 被踢
        chatRoomObserver.observeKickOutEvent(kickOutObserver, register);
        // 接收消息
        chatRoomObserver.observeReceiveMessage(chatRoomMessageObserver, register);
        //用户信息变更监听
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoObserver, register);
        // Runs only when registering, so a login is started on create when the session is not
        // logged in. With a null callback the result is not observed here.
        if (register && !AuthSession.isLoggedIn()) {
            AuthSession.login((AuthCallback) null);
        }
    }
}
