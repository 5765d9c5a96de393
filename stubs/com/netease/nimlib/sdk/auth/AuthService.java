// Stands in for the NetEase IM SDK: signs the client in to backend.ImServer with the account and token the backend issued, and relays what the server tells it.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

import backend.ImServer;

public class AuthService implements ImServer.Client {
    private volatile String account;
    private volatile StatusCode status = StatusCode.UNLOGIN;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        setStatus(StatusCode.LOGINING);
        // The token is checked against ImServer at once, so the status is already LOGINED or
        // PWD_ERROR when login returns. The SDK logs in asynchronously and reports the result only
        // later.
        if (info == null || !ImServer.get().login(info.getAccount(), info.getToken(), this)) {
            setStatus(StatusCode.PWD_ERROR);
            return InvocationFuture.failure(ResponseCode.RES_EUIDPASS);
        }
        account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        // SYNC_COMPLETED is sent straight after login with no data synced, whereas the SDK sends
        // it only once its post-login sync finishes.
        observers().loginSync.notify(LoginSyncStatus.SYNC_COMPLETED);
        return InvocationFuture.success(info);
    }

    public void logout() {
        if (account != null) {
            ImServer.get().logout(account, this);
        }
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    public String account() {
        return account;
    }

    public StatusCode status() {
        return status;
    }

    private void setStatus(StatusCode code) {
        status = code;
        observers().onlineStatus.notify(code);
    }

    private static AuthServiceObserver observers() {
        return NIMClient.getService(AuthServiceObserver.class);
    }

    private static MsgServiceObserve msg() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    @Override
    public void onStatus(StatusCode code) {
        if (code != StatusCode.LOGINED) {
            account = null;
        }
        setStatus(code);
    }

    @Override
    public void onMessages(List<IMMessage> messages) {
        msg().receiveMessage.notify(messages);
    }

    @Override
    public void onRecentContacts(List<RecentContact> contacts) {
        msg().recentContact.notify(contacts);
    }

    @Override
    public void onRecentContactDeleted(RecentContact contact) {
        msg().recentContactDeleted.notify(contact);
    }

    @Override
    public void onCustomNotification(CustomNotification notification) {
        msg().customNotification.notify(notification);
    }

    @Override
    public void onBroadcast(BroadcastMessage message) {
        msg().broadcastMessage.notify(message);
    }

    @Override
    public void onUserInfos(List<NimUserInfo> infos) {
        NIMClient.getService(UserServiceObserve.class).userInfoUpdate.notify(infos);
    }

    @Override
    public void onChatRoomMessages(List<ChatRoomMessage> messages) {
        NIMClient.getService(ChatRoomServiceObserver.class).receiveMessage.notify(messages);
    }

    @Override
    public void onChatRoomKickOut(ChatRoomKickOutEvent event) {
        NIMClient.getService(ChatRoomServiceObserver.class).kickOut.notify(event);
    }
}
