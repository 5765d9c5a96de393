// Stands in for the NetEase IM SDK: observers of what reaches the signed-in account (messages, sessions, commands, broadcasts).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

/**
 * Exposes each observer list as a public field so that other code, such as MsgService.sendMessage,
 * can notify it; the SDK offers no such fields. Each observe method only registers or unregisters
 * on its list.
 */
public class MsgServiceObserve {
    public final Observers<List<IMMessage>> receiveMessage = new Observers<>();
    public final Observers<IMMessage> msgStatus = new Observers<>();
    public final Observers<List<MessageReceipt>> messageReceipt = new Observers<>();
    public final Observers<List<RecentContact>> recentContact = new Observers<>();
    public final Observers<RevokeMsgNotification> revokeMessage = new Observers<>();
    public final Observers<AttachmentProgress> attachmentProgress = new Observers<>();
    public final Observers<CustomNotification> customNotification = new Observers<>();
    public final Observers<RecentContact> recentContactDeleted = new Observers<>();
    public final Observers<BroadcastMessage> broadcastMessage = new Observers<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveMessage.observe(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        msgStatus.observe(observer, register);
    }

    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        messageReceipt.observe(observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentContact.observe(observer, register);
    }

    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        revokeMessage.observe(observer, register);
    }

    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        attachmentProgress.observe(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        customNotification.observe(observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        recentContactDeleted.observe(observer, register);
    }

    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        broadcastMessage.observe(observer, register);
    }
}
