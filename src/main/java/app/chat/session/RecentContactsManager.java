/*
 * Turns the IM SDK's recent-contact list into app conversation items and keeps them in shared
 * lists by category: all, intimate friends, interactive and team sessions, plus a map by account.
 * loadRecentContactsPage queries the SDK, passes the result through buildConversations, refills
 * the all list and then calls the caller back. findUnreadPrivateChat and clear2 also read the
 * recent adapter held statically by RecentContactsFragment, so they work on whatever that list
 * currently holds.
 */
package app.chat.session;

import android.text.TextUtils;

import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.GuideAVChatAttachment;
import cn.lannenia.im.custom.command.TipActionAttachment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.chat.input.MessageHistory;
import app.core.common.DataCallback;
import app.core.im.AuthSession;
import app.module.im.user.UserInfoCache;
import app.module.im.session.ConversationItem;
import app.module.im.session.RecentContactUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 会话管理器
 */
public class RecentContactsManager {

    //会话管理器
    public static RecentContactsManager instance;

    /**
     * Created on the first call and returned on every later one; the public static field can also
     * be set directly.
     */
    public static RecentContactsManager getInstance() {
        if (instance == null) {
            instance = new RecentContactsManager();
        }
        return instance;
    }

    /**
     * key 是通讯录id, value 通讯录信息
     */
    public Map<String, ConversationItem> conversationMap = new HashMap<>();

    /**
     * 所有的会话
     */
    public List<ConversationItem> allConversations = new ArrayList<>();

    /**
     * 亲密好友的会话
     */
    public List<ConversationItem> intimacyConversations = new ArrayList<>();

    /**
     * 群组列表
     */
    public List<RecentContact> teamContacts = new ArrayList<>();

    /**
     * 互动的会话
     */
    public List<ConversationItem> interactConversations = new ArrayList<>();

    /**
     * 讲网易返回的会话列表转换成自定义会话列表
     *
     * @param recentContacts 网易会话结构
     * @return 自定义会话集合
     */
    public final List<ConversationItem> buildConversations(List<RecentContact> recentContacts) {
        // Null or empty input returns a new empty list before any category list is reset, so the
        // lists from the previous build stay as they were.
        if (recentContacts == null || recentContacts.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> requestAccounts;
        List<ConversationItem> conversations = new ArrayList<>();
        List<IMMessage> commandMessages;
        // The category lists are replaced on each non-empty build. conversationMap is kept and
        // only written by account, so entries from earlier builds remain until clear2.
        intimacyConversations = new ArrayList<>();
        interactConversations = new ArrayList<>();
        teamContacts = new ArrayList<>();

        RecentContactUser contactUser;
        requestAccounts = new ArrayList<>();
        for (RecentContact recentContact : recentContacts) {
            if (null == recentContact) continue;
            String account = recentContact.getContactId();
            LoginInfo loginInfo = AuthSession.getLoginInfo();
            // The logged-in user's own session is skipped; with no login info, nothing is skipped
            // here.
            if (loginInfo != null && TextUtils.equals(account, loginInfo.getAccount())) {
                continue;
            }

            // 群聊单独处理
            if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                // Team sessions go only to teamContacts: they are not returned, not mapped and not
                // sent for a user info fetch.
                teamContacts.add(recentContact);
                continue;
            }

            // 提示类指令消息改为取其前一条消息，没有则跳过
            IAttachmentBean tempAttachment = CommandAttachmentUtil.getAttachment(recentContact);
            if (tempAttachment instanceof TipActionAttachment || tempAttachment instanceof GuideAVChatAttachment) {
                // For a tip or AV chat guide command, the one message before it is looked up,
                // anchored one time unit earlier: a command at time 1000 anchors at 999. With no
                // earlier message, the contact is dropped entirely.
                commandMessages = MessageHistory.queryMessages(account, MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, recentContact.getTime() - 1L), 1);
                if (commandMessages == null || commandMessages.isEmpty()) {
                    continue;
                }
            } else {
                commandMessages = null;
            }

            // Only contacts that reach this point are requested in the batch user info fetch
            // below.
            requestAccounts.add(account);

            // The third argument is the earlier message found above, or null for any other
            // contact.
            contactUser = new RecentContactUser(recentContact,
                    UserInfoCache.getUserInfo(account),
                    commandMessages != null && commandMessages.size() > 0 ? commandMessages.get(0) : null);

            // 最后消息来自自己的单聊文本消息
            if (recentContact.getSessionType() == SessionTypeEnum.P2P
                    && loginInfo != null
                    && TextUtils.equals(recentContact.getFromAccount(), loginInfo.getAccount())
                    && recentContact.getMsgType() == MsgTypeEnum.text) {
                // 解析扩展字段
                IMMessage message = MessageHistory.queryMessage(recentContact.getRecentMessageId());
                // The extra content is read only for a P2P text whose last message was sent by the
                // current user and whose remote extension holds ex_content.
                if (null != message && null != message.getRemoteExtension() && message.getRemoteExtension().containsKey("ex_content")) {
                    contactUser.setExtraContent((String) message.getRemoteExtension().get("ex_content"));
                }
            }

            contactUser.setFriend(NIMClient.getService(FriendService.class).getFriendByAccount(account));
            // Friend info decides the sub-lists. One contact can be in both the intimacy and
            // interact lists, and a non-friend is in neither.
            if (contactUser.getFriendInfo() != null) {
                //是否是亲密好友的会话
                if (contactUser.getFriendInfo().isIntimacyFriend()) {
                    intimacyConversations.add(contactUser);
                }
                //是否是互动的会话
                if (contactUser.getFriendInfo().isInteract()) {
                    interactConversations.add(contactUser);
                }
            }
            conversations.add(contactUser);
            // A later contact with the same account overwrites the map entry.
            conversationMap.put(account, contactUser);
        }

        // 拉取这些会话的用户信息
        if (requestAccounts.size() > 0) {
            // The fetch is skipped when every contact was filtered out.
            UserInfoCache.fetchUserInfos(requestAccounts);
        }

        return conversations;
    }

    /**
     * 获取第一条有未读消息的私聊会话
     *
     * @return 带有未读消息的私聊会话，优先返回在线用户
     */
    public RecentContactUser findUnreadPrivateChat() {
        //会话adapter
        BaseQuickAdapter recentAdapter = RecentContactsFragment.recentAdapter;
        // With no adapter set, there is nothing to search.
        if (recentAdapter == null) {
            return null;
        }
        List conversations = recentAdapter.getData();
        RecentContactUser targetContact = null;

        if (conversations.isEmpty()) {
            return null;
        }

        // Scans in adapter order. The first unread P2P item of type 1 is kept as a fallback, and
        // the first online one found replaces it and ends the scan. For [A offline, B online] B is
        // returned; for [A offline, C offline] A is returned.
        for (Object conversation : conversations) {
            if (!(conversation instanceof RecentContactUser)) {
                continue;
            }
            RecentContactUser recentContact = (RecentContactUser) conversation;

            if (recentContact.getItemType() != 1) {
                continue;
            }

            // 未读消息为空,或不是私聊
            if (recentContact.getSessionType() != SessionTypeEnum.P2P || recentContact.getUnreadNum() <= 0) {
                continue;
            }

            if (targetContact == null) {
                targetContact = recentContact;
            }
            if (recentContact.isOnline()) {
                targetContact = recentContact;
                break;
            }
        }
        return targetContact;
    }

    /**
     * 清理所有
     */
    public void clear2() {
        // Each collection is cleared in place, so any holder of these list objects sees them empty
        // too.
        if (conversationMap != null) {
            conversationMap.clear();
        }
        if (allConversations != null) {
            allConversations.clear();
        }
        if (intimacyConversations != null) {
            intimacyConversations.clear();
        }
        if (interactConversations != null) {
            interactConversations.clear();
        }
        if (teamContacts != null) {
            teamContacts.clear();
        }
        //会话adapter
        BaseQuickAdapter conversationAdapter = RecentContactsFragment.recentAdapter;
        if (conversationAdapter != null) {
            // The adapter's backing data list is emptied as well.
            conversationAdapter.getData().clear();
        }
    }

    /**
     * 加载会话列表
     *
     * @param queryAllConversations 加载全部
     * @param callback              结果回调
     */
    public void loadRecentContacts(boolean queryAllConversations, final DataCallback<List<ConversationItem>> callback) {
        // Loads at most 100 contacts unless queryAllConversations is true, in which case the count
        // is ignored.
        loadRecentContactsPage(100, queryAllConversations, callback);
    }

    /**
     * 从网易加载近期会话
     *
     * @param number               加载条数
     * @param queryAllCoversations 加载全部
     * @param callback             结果回调
     */
    public void loadRecentContactsPage(int number, boolean queryAllCoversations, final DataCallback<List<ConversationItem>> callback) {
        RequestCallback<List<RecentContact>> requestCallback = new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> param) {
                // 转化为自定义会话集合
                List<ConversationItem> conversationItemList = buildConversations(param);
                // The shared all list is cleared and refilled with the same items before the
                // caller is told, so it matches the list passed on.
                allConversations.clear();
                allConversations.addAll(conversationItemList);
                callback.onSuccess(conversationItemList);
            }

            @Override
            public void onException(Throwable exception) {
                // Both exceptions and failure codes reach the caller as a bare onFailure, with no
                // detail.
                callback.onFailure();
            }

            @Override
            public void onFailed(int code) {
                callback.onFailure();
            }
        };
        // get() runs while requestCallback is still held in a local variable, so it returns that
        // same callback.
        WeakReference<RequestCallback> reference = new WeakReference<>(requestCallback);
        if (queryAllCoversations) {
            NIMClient.getService(MsgService.class).queryRecentContacts()
                    .setCallback(reference.get());
        } else {
            NIMClient.getService(MsgService.class).queryRecentContacts(number).setCallback(reference.get());
        }

    }


}
