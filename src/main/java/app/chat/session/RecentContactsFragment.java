/*
 * Builds the messages tab: a scrolling list of server-provided summary entries, an optional
 * mystery-people entrance and IM recent contacts, under a header that holds a live-users row, chat
 * room cards, group cards and an ad banner. loadData asks RecentContactsManager for contacts and
 * bindList lays them out as pinned entries, then the entrance, then contacts; reportPushStatus
 * fetches a Combine that applyCombine turns into the pinned entries, the entrance and the banner.
 * Live IM changes arrive through onRecentContactChange and onRecentContactDeleted and land right
 * after the top block, whose size getTopItemCount reports. The lists chatRooms, chatRoomViews and
 * chatRoomListeners share indexes, as do groups and groupViews. onViewCreated creates the handler
 * and header and registers for EventBus events; onDestroyView unregisters and drops room
 * listeners.
 */
package app.chat.session;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.bean.keep.IMFriendServerEx;
import cn.lannenia.im.bean.keep.IMGroupExtension;
import cn.lannenia.im.bean.keep.UserInfoEx;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.FirstChatRewardAttachment;
import cn.lannenia.im.custom.command.GuideAVChatAttachment;
import cn.lannenia.im.custom.command.TipActionAttachment;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.Combine;
import cn.lannenia.maybe.bean.MysteryPeopleEntranceBean;
import cn.lannenia.maybe.bean.MysteryPeopleInfo;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.bean.VoiceRoomLiveUserBean;
import cn.lannenia.maybe.bean.VoiceRoomLiveUserWrapper;
import cn.lannenia.maybe.main.MainActivity;
import cn.lannenia.maybe.message.adapter.RecentContactMultipleAdapter;
import cn.lannenia.maybe.message.group.bean.GroupListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import app.core.base.mvp.request.BaseRequest;
import cn.lannenia.maybe.MainApplication;
import app.core.common.ColorParser;
import app.core.common.DataCallback;
import app.core.common.Logger;
import app.core.common.NotificationUtils;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.json.JsonUtils;
import app.account.DeviceInfo;
import app.core.common.stat.EventTracker;
import common.time.TimeFormatter;
import app.core.common.toast.ToastUtil;
import app.core.im.AuthSession;
import app.core.im.ChatRoomMemberRepository;
import app.core.im.ChatRoomRegistry;
import app.core.im.SessionFilter;
import app.module.im.user.UserInfoCache;
import app.core.im.event.ChatRoomMessageEvent;
import app.core.im.event.ChatRoomUpdateEvent;
import app.core.im.event.ContactRefreshEvent;
import app.chat.input.ChatRoomListener;
import app.chat.input.DialogHelper;
import app.chat.input.MessageHistory;
import app.chat.user.AtUserInfo;
import app.core.im.model.ChatRoomMessageItem;
import app.module.im.session.ConversationItem;
import app.module.im.session.RecentContactUser;
import app.core.im.ui.fragment.recent.BaseRecentFragment;
import app.account.AudioPickupTimer;
import app.account.UserSession;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.ui.binding.RecentGroupItemBinding;
import app.ui.binding.RecentHeaderBinding;
import app.chat.guide.CountDownView;
import app.chat.guide.MysteryPeopleView;
import app.core.chat.event.ChatRoomEvent;
import app.core.chat.event.ChatRoomListEvent;
import app.core.chat.event.ContactListEvent;
import app.core.chat.event.FriendUnlockEvent;
import app.core.feature.event.GroupApplyEvent;
import app.core.chat.event.GroupClearEvent;
import app.core.chat.event.GroupListEvent;
import app.core.chat.event.GroupNotifyEvent;
import app.core.chat.event.InteractiveEvent;
import app.core.chat.event.MessageChangedEvent;
import app.core.chat.event.SessionRefreshEvent;
import app.core.chat.popup.ActionMenu;
import deeplink.DeepLinkHandler;
import deeplink.RouterUtils;
import app.core.chat.session.mark.model.MarkStatus;
import app.core.chat.session.mark.request.MarkRequest;
import app.chatroom.ui.ChatRoomManager;
import cn.lannenia.maybe.message.conversation.CombinedConversation;
import app.core.chat.session.voiceroom.RoomUserActionPresenter;
import app.core.chat.session.voiceroom.VoiceRoomManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentContactsFragment extends BaseRecentFragment {
    /**
     * Main-thread handler created in onViewCreated and nulled in onDestroyView; onResume uses it
     * to post the delayed re-registration of chat room listeners.
     */
    public Handler handler;
    /**
     * Server entries that sit at the very top of the list, rebuilt by applyCombine on each Combine
     * response; every pinned entry is also in recentItems.
     */
    public List<ConversationItem> pinnedItems = new ArrayList<>();
    /**
     * Entries whose unread counts updateUnreadBadge sums; it also holds the interactive entry,
     * which is counted but not pinned.
     */
    public List<ConversationItem> recentItems = new ArrayList<>();
    /**
     * Optional entry placed right after the pinned entries; it is null when the Combine carries
     * none or after the user opens it successfully.
     */
    public MysteryPeopleEntranceBean mysteryEntrance;
    /**
     * Smallest data-list position of an unread chat seen by scrollToFirstUnread; Integer.MAX_VALUE
     * means none is known yet.
     */
    public int firstUnreadIndex = Integer.MAX_VALUE;

    /**
     * Inflated once by ensureHeaderView and added as adapter header 0; header code after that
     * reads it directly.
     */
    public RecentHeaderBinding headerBinding;
    /**
     * Chat rooms shown as header cards, taken from ChatRoomManager when hosted in MainActivity or
     * replaced by ChatRoomListEvent.
     */
    public List<ChatRoomBean> chatRooms;
    /**
     * Group entries shown as header cards; groupViews keeps one binding per entry at the same
     * index.
     */
    public List<GroupListBean> groups;
    /**
     * One binding per chat room at the same index; set to null when there are no rooms so the next
     * non-empty refresh inflates fresh views.
     */
    public List<RecentGroupItemBinding> chatRoomViews;
    public List<RecentGroupItemBinding> groupViews = new ArrayList<>();
    /**
     * Per-room message listeners registered with ChatRoomRegistry, index-aligned with chatRooms so
     * events and rebinds can look them up by room position.
     */
    public List<ChatRoomListener> chatRoomListeners;
    /**
     * Set after ChatRoomUpdateEvent unregisters a room listener; the next onResume clears it and
     * registers all listeners again.
     */
    public boolean pendingRefresh;
    public LiveUserAdapter liveUserAdapter;
    public MysteryPeopleView mysteryView = null;
    public CountDownView countDownView = null;
    /**
     * Set when the user taps the live-users "more" view, which hides the row; loadLiveUsers then
     * does nothing until onDestroyView resets the flag.
     */
    public boolean liveUsersHidden = false;

    /**
     * Static so header views and scroll code can reach the adapter created in createAdapter; each
     * createAdapter call replaces it.
     */
    public static RecentContactMultipleAdapter recentAdapter;

    @Override
    public BaseQuickAdapter<Object, DefaultViewHolder> createAdapter() {
        recentAdapter = new RecentContactMultipleAdapter(null);
        return recentAdapter;
    }

    /**
     * Reports notification and overlay permission state to the notice config endpoint and uses the
     * returned Combine to rebuild the top block of the list.
     */
    public final void reportPushStatus() {
        if (System.currentTimeMillis() - 0L <= 3000L) {
            return;
        }

        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("notice_enable", NotificationUtils.isEnabled(context) ? "1" : "0");
        boolean fm = true;
        // The overlay permission check only exists from API 23 (M); on older versions the flag
        // stays true and is reported as "1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {//没有打开权限
                fm = false;
            }
        }
        builder.put("float_permission", fm ? "1" : "0");
        Map<String, Object> params = builder.build(getContext());
        BaseRequest.request(RecentContactsFragment.this,
                ApiClient.getInstance().request(ApiUrls.NOTICE_CONFIG, params, new GsonRequest(Combine.class)),
                new ApiCallback<Combine>() {
            @Override
            public void onSuccess(Combine combine) {
                // The old entrance row goes first, because applyCombine replaces mysteryEntrance
                // and the old object could no longer be found afterwards.
                removeItem(mysteryEntrance);

                applyCombine(combine);

                // Walking backwards and inserting each entry at 0 keeps the pinned order: for [A,
                // B], B goes to 0, then A goes to 0, giving A, B.
                for (int i = pinnedItems.size() - 1; i >= 0; i--) {
                    ConversationItem item = pinnedItems.get(i);
                    if (item != null) {
                        insertItem(item, 0);
                    }
                }
                // The entrance goes at pinnedItems.size(), directly after the pinned entries; with
                // two pinned entries it lands at position 2.
                if (mysteryEntrance != null) {
                    insertItem(mysteryEntrance, pinnedItems.size());
                }
            }
        });
    }

    /**
     * Scans the data list, not counting header views, for the first type 1 row (one-to-one chat)
     * that shows a positive unread count; returns Integer.MAX_VALUE when none qualifies.
     */
    public final int findFirstUnreadIndex() {
        for (int i = 0; i < getDataList().size(); i++) {
            Object obj = getDataList().get(i);
            if (obj instanceof ConversationItem) {
                ConversationItem item = (ConversationItem) obj;
                if (1 == item.getItemType() && item.showUnreadNum() && item.getUnreadNum() > 0) {
                    return i;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    public int getTopItemCount() {
        // Number of rows above the IM contacts: for example two pinned entries plus a present
        // entrance gives 3, so new contacts are inserted at position 3.
        return pinnedItems.size() + (mysteryEntrance == null ? 0 : 1);
    }

    /**
     * Fetches users currently in voice rooms for the header row; a null response or an error both
     * hide the row through showLiveUsers(null).
     */
    public final void loadLiveUsers() {
        if (liveUsersHidden) {
            return;
        }

        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(getContext());
        BaseRequest.request(this,
                ApiClient.getInstance().request(ApiUrls.LIVE_USERS, params, new GsonRequest(VoiceRoomLiveUserWrapper.class)),
                new ApiCallback<VoiceRoomLiveUserWrapper>() {

            @Override
            public void onSuccess(VoiceRoomLiveUserWrapper wrapper) {
                super.onSuccess(wrapper);
                if (wrapper != null) {
                    showLiveUsers(wrapper.getContent());
                } else {
                    showLiveUsers(null);
                }
            }

            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                showLiveUsers(null);
            }
        });
    }

    public final void refreshChatRooms() {
        // With no rooms the container is emptied and chatRoomViews set to null, so a later
        // non-empty list fails the size check and inflates new views.
        if (chatRooms == null || chatRooms.isEmpty()) {
            if (headerBinding != null) {
                headerBinding.chatRoomContainer.removeAllViews();
                chatRoomViews = null;
            }
            return;
        }

        // Item views are inflated when none exist or the room count changed. Later calls rebind the
        // existing views by index instead of rebuilding them.
        if (chatRoomViews == null || chatRoomViews.size() != chatRooms.size()) {
            chatRoomViews = new ArrayList<>();
            ensureHeaderView();
            headerBinding.chatRoomContainer.removeAllViews();
            // Rebuilding the views also unregisters and clears every old listener, so the per-room
            // loop below registers new ones aligned with the new room order.
            if (chatRoomListeners != null) {
                for (ChatRoomListener old : chatRoomListeners) {
                    ChatRoomRegistry.unregister(context, old);
                }
                chatRoomListeners.clear();
            }
            for (int i = 0; i < chatRooms.size(); i++) {
                RecentGroupItemBinding binding = RecentGroupItemBinding.inflate(LayoutInflater.from(context));
                chatRoomViews.add(binding);
                headerBinding.chatRoomContainer.addView(binding.getRoot());
            }
        }

        for (int i = 0; i < chatRooms.size(); i++) {
            ChatRoomBean chatRoom = chatRooms.get(i);
            RecentGroupItemBinding listItemBinding = chatRoomViews.get(i);
            listItemBinding.avatar.setImage(chatRoom.avatar, chatRoom.avatar_dress);
            listItemBinding.name.setText(chatRoom.name);

            if (TextUtils.isEmpty(chatRoom.tag)) {
                listItemBinding.tagText.setVisibility(View.GONE);
            } else {
                listItemBinding.tagText.setText(chatRoom.tag);
                listItemBinding.tagText.setVisibility(View.VISIBLE);
            }
            // Each room's start and end colors form a left-to-right gradient for the card
            // background.
            int startColor = ColorParser.parse(chatRoom.start_color);
            int endColor = ColorParser.parse(chatRoom.end_color);

            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
            listItemBinding.background.setBackground(drawable);
            // A card tap opens the chat room through a deep link carrying the room id, the IM room
            // id and the URL-encoded room name.
            listItemBinding.getRoot().setOnClickListener(view -> DeepLinkHandler.handleUri(
                    "wlmaybe://chat/chatroom?room_id=" + chatRoom.id
                            + "&im_room_id=" + chatRoom.nim_room_id
                            + "&name=" + Uri.encode(chatRoom.name),
                    null));

            // Loads the single latest message before now to show as the card preview; an empty
            // result leaves the preview unchanged.
            ChatRoomMemberRepository.loadMessages(String.valueOf(chatRoom.nim_room_id), System.currentTimeMillis(), 1, new DataCallback<List<ChatRoomMessage>>() {
                @Override
                public void onSuccess(List<ChatRoomMessage> list) {
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    ChatRoomMessage message = list.get(0);
                    if (message == null) {
                        return;
                    }
                    bindChatRoomMessage(listItemBinding, new ChatRoomMessageItem(message));
                }

                @Override
                public void onEmpty() {

                }
            });

            if (chatRoomListeners == null) {
                chatRoomListeners = new ArrayList<>();
            }

            ChatRoomListener listener = null;

            // get(i) throws when the listener list is shorter than i + 1; the catch leaves
            // listener null so a new one is created and appended below.
            try {
                listener = chatRoomListeners.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An existing listener is kept only when it already watches this room's IM id;
            // otherwise it is unregistered and replaced.
            if (listener == null || !TextUtils.equals(listener.getChatID(), String.valueOf(chatRoom.nim_room_id))) {
                if (listener != null) {
                    ChatRoomRegistry.unregister(context, listener);
                }

                listener = new ChatRoomListener(String.valueOf(chatRoom.nim_room_id), null) {
                    @Override
                    public void onReceiveMessage(ConversationItem conversationItem) {
                        // Messages that SessionFilter rejects never update the preview.
                        if (SessionFilter.isFilteredItem(context, conversationItem)) {
                            return;
                        }
                        if (conversationItem instanceof ChatRoomMessageItem) {
                            bindChatRoomMessage(listItemBinding, (ChatRoomMessageItem) conversationItem);
                        }
                    }

                    @Override
                    public void onAtUser(AtUserInfo atUserInfo) {

                    }
                };
                ChatRoomRegistry.register(context, listener);
                // New listeners replace the one at the same index, or are appended, keeping index
                // alignment with chatRooms.
                if (i < chatRoomListeners.size()) {
                    chatRoomListeners.set(i, listener);
                } else {
                    chatRoomListeners.add(listener);
                }
            }
        }
    }

    /**
     * Discards and re-inflates every group card, merging each group's preview text, unread count
     * and time from the team recent contacts that share its IM id.
     */
    public final void refreshGroups() {
        groupViews.clear();
        if (headerBinding != null) {
            headerBinding.groupContainer.removeAllViews();
        }

        if (groups == null || groups.isEmpty()) {
            return;
        }

        List<RecentContact> teamContacts = RecentContactsManager.getInstance().teamContacts;
        int total = 0;

        for (int i = 0; i < groups.size(); i++) {
            GroupListBean group = groups.get(i);
            // Sums pending join applications across groups; for example counts 2 and 3 give 5,
            // which updateGroupBadgeTotal publishes.
            total += group.getApply_number();

            if (teamContacts != null) {
                // Stops at the first team contact with a matching IM id; groups without one keep
                // their existing content, unread count and time.
                for (RecentContact contact : teamContacts) {
                    if (TextUtils.equals(contact.getContactId(), group.getGroup_im_id())) {
                        group.setContent(getContactSummary(contact));
                        group.setUnreadCount(contact.getUnreadCount());
                        group.setMsgTime(contact.getTime());
                        break;
                    }
                }
            }

            RecentGroupItemBinding binding = RecentGroupItemBinding.inflate(LayoutInflater.from(context));
            bindGroupView(binding, group);
            groupViews.add(binding);
            // Relies on headerBinding existing, which onViewCreated ensures before it first calls
            // this method.
            headerBinding.groupContainer.addView(binding.getRoot());
        }

        updateGroupBadgeTotal(total);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag lets the next created view load live users again.
        liveUsersHidden = false;
        if (handler != null) {
            // Dropping queued callbacks stops the delayed listener re-registration from onResume
            // running after the view is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Every room listener is unregistered and the list emptied; the next onViewCreated
        // rebuilds them through refreshChatRooms.
        if (chatRoomListeners != null) {
            for (ChatRoomListener listener : chatRoomListeners) {
                ChatRoomRegistry.unregister(context, listener);
            }
            chatRoomListeners.clear();
        }

        EventBus.getDefault().unregister(this);
        // The list's rows observe their cards again when the view is recreated and loads them.
        UserInfoCache.removeObserver(this);
    }

    /**
     * Inflates the header only once; it is attached to the adapter only if recentAdapter already
     * exists at that moment.
     */
    public final void ensureHeaderView() {
        if (headerBinding == null) {
            headerBinding = RecentHeaderBinding.inflate(LayoutInflater.from(context));
            if (recentAdapter != null) {
                recentAdapter.addHeaderView(headerBinding.getRoot(), 0);
            }
        }
    }

    /**
     * Any message change redraws every row rather than locating the affected one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageChangedEvent event) {
        if (event != null && recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only avatar taps are handled: a contact in a voice room opens that room, any other avatar
     * tap behaves like tapping the row.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        Object obj = getItem(position);
        if (view.getId() == R.id.avatar_view) {
            if (!(obj instanceof ConversationItem)) {
                return;
            }
            ConversationItem result = (ConversationItem) obj;
            if (result.isInVoiceRoom()) {
                EventTracker.trackEvent(context, "xx_head");
                ParamsBuilder params = ParamsBuilder.create();
                params.put("uid", "" + result.getUid());
                EventTracker.trackEvent(context, -1003L, 5, params.build().toString());
                RoomUserActionPresenter mPresenter = new RoomUserActionPresenter(context);
                // Loads the room info first; RouterUtils then enters the room only if the check
                // lambda returns true.
                mPresenter.loadVoiceRoomInfo(result.getVoiceRoomId(), new ApiCallback<VoiceRoomCombineInfo>() {
                    @Override
                    public void onSuccess(VoiceRoomCombineInfo data) {
                        super.onSuccess(data);
                        RouterUtils.enterVoiceRoom(data, 0L, () -> {
                            // The check asks VoiceRoomManager whether this activity may enter the
                            // room; a non-Activity context or any exception yields false.
                            try {
                                if (context instanceof Activity) {
                                    Activity host = (Activity) context;
                                    return VoiceRoomManager.Companion.getInstance().tryEnter(host, data.getVoice_room().getVoice_room_id());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        });
                    }

                    @Override
                    public void onError(ApiException exception) {
                        super.onError(exception);
                        // Shows the server's error message, or a generic room-status string when
                        // the message is empty.
                        ToastUtil.show(RecentContactsFragment.this.context, !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : getString(R.string.string_voice_room_status_err));
                    }
                });
            } else {
                onItemClick(adapter, view, position);
            }
        }
    }

    /**
     * Handles row taps: type 2 summary entries open a section page, type 1 chats open the
     * conversation, and the mystery entrance opens a countdown or a reveal.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        Object obj = getItem(position);

        if (obj instanceof ConversationItem) {
            ConversationItem item = (ConversationItem) obj;
            if (item.getItemType() == 2) {
                CombinedConversation si = (CombinedConversation) item;
                // Clears the summary entry's unread count before recounting, so the tab badge
                // drops at once instead of waiting for a refresh.
                si.clearUnread();
                updateUnreadBadge();
                RouterUtils.openSectionPage(item.getContactId(), null);
            } else if (item.getItemType() == 1) {
                boolean isSameCity = false;
                RouterUtils.openChat((String) item.getNickName(), (String) item.getAvatar(), item.getContactId(), item.getUid());

                if (item instanceof RecentContactUser) {
                    RecentContactUser dialog = (RecentContactUser) item;
                    UserInfoEx userInfoEx = dialog.getUserInfoEx();
                    // The user's city code comes from the session, falling back to the device's
                    // code when the session has none.
                    String cityCode = UserSession.getCityCode();
                    if (TextUtils.isEmpty(cityCode)) {
                        cityCode = DeviceInfo.getCityCode();
                    }
                    if (userInfoEx != null) {
                        isSameCity = userInfoEx.isSameCity(cityCode);
                    }
                    ParamsBuilder params = ParamsBuilder.create();
                    params.put("uid", String.valueOf(item.getUid()));
                    // The tracking payload reports online as "1" or "2" plus a same_city flag
                    // taken from the contact's extended user info.
                    params.put("online", item.isOnline() ? "1" : "2");
                    params.put("same_city", isSameCity ? "0" : "1");
                    EventTracker.trackEvent(context, -1002L, 5, params.build().toString());
                    // Clearing the subtitle removes any prefix set in onRecentContactChange, and
                    // refreshItem redraws just that row.
                    dialog.setSubtitle("");
                    refreshItem(position);
                }

                // Opening the remembered first-unread row resets it, so the next
                // scrollToFirstUnread can settle on a later unread row instead.
                if (position == firstUnreadIndex) {
                    firstUnreadIndex = Integer.MAX_VALUE;
                }
            }

            MessageHistory.refreshCounts();
            // Hides the row's count and red dot right away, ahead of any data refresh.
            hideBadges(view);
        } else if (obj instanceof MysteryPeopleEntranceBean) {
            MysteryPeopleEntranceBean bean = (MysteryPeopleEntranceBean) obj;
            String status;
            // A positive countdown shows the reusable countdown dialog; otherwise the reveal is
            // requested from the server.
            if (bean.count_down_time > 0) {
                if (countDownView == null) {
                    countDownView = new CountDownView(context);
                }
                countDownView.show(bean);
                status = "倒计时中";
            } else {
                AudioPickupRequest request = new AudioPickupRequest(context, this);
                request.loadMysteryPeopleInfo(new ApiCallback<MysteryPeopleInfo>() {
                    @Override
                    public void onSuccess(MysteryPeopleInfo mysteryPeopleInfo) {
                        // On a successful reveal the entrance row is removed and the field
                        // cleared, so getTopItemCount drops by one for later inserts.
                        removeItem(obj);
                        mysteryEntrance = null;
                        if (mysteryView == null) {
                            mysteryView = new MysteryPeopleView(context);
                        }
                        mysteryView.show(mysteryPeopleInfo);
                    }

                    @Override
                    public void onError(ApiException exception) {
                        super.onError(exception);
                        String message = exception != null ? exception.getMessage() : context.getString(R.string.pls_try_again_later);
                        ToastUtil.show(context, message);
                    }
                });

                // The status label is set before the reveal request returns, so the tracked value
                // records which branch ran, not whether the reveal succeeded.
                status = "立即揭秘";
            }

            ParamsBuilder params = ParamsBuilder.create();
            params.put("status", status);
            EventTracker.trackEvent(context, -1885L, 5, params.build().toString());
        }
    }

    /**
     * Long-pressing a one-to-one chat shows an action menu and consumes the press; other rows fall
     * back to the base behavior.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof ConversationItem) {
            ConversationItem conversationItem = (ConversationItem) item;
            if (conversationItem.getItemType() == 1) {
                MarkRequest request = new MarkRequest(this);
                // The contact id must parse as a long; a non-numeric id throws
                // NumberFormatException here.
                request.loadMarkStatus(Long.parseLong(conversationItem.getContactId()), new ApiCallback<MarkStatus>() {
                    @Override
                    public void onSuccess(MarkStatus status) {
                        // With a known mark status the menu offers toggling the mark and clearing
                        // the session; on error only the clear action is offered.
                        ActionMenu.show(context, view, new MarkToggleItem(conversationItem.getContactId(), status.isMark()),
                                new ClearSessionItem(conversationItem.getContactId(), SessionTypeEnum.P2P));
                    }

                    @Override
                    public void onError(ApiException exception) {
                        super.onError(exception);
                        ActionMenu.show(context, view, new ClearSessionItem(conversationItem.getContactId(), SessionTypeEnum.P2P));
                    }
                });

                return true;
            }
        }

        return super.onItemLongClick(adapter, view, position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(SessionRefreshEvent event) {
        if (event == null) {
            return;
        }

        updateUnreadBadge();
        MessageHistory.refreshCounts();
    }

    /**
     * Sums unread counts only over recentItems, the server summary entries, skipping any that hide
     * their count; for example 3 and 2 publish 5.
     */
    public final void updateUnreadBadge() {
        int count = 0;
        for (ConversationItem item : recentItems) {
            if (item.showUnreadNum()) {
                count += item.getUnreadNum();
            }
        }

        AudioPickupTimer.setUnreadCount(count);
    }

    /**
     * Turns changed IM recent contacts into list rows, dropping filtered, empty, tip, guide, self
     * and outgoing reward contacts and sending team sessions to the group header.
     */
    @Override
    public void onRecentContactChange(List<RecentContact> contacts) {
        super.onRecentContactChange(contacts);
        for (RecentContact contact : contacts) {
            String contactId = contact.getContactId();
            if (TextUtils.isEmpty(contactId)) {
                continue;
            }

            // Filtered contacts never become rows; a delete-friend command for a contact not in
            // conversationMap also removes its stored session.
            if (SessionFilter.isFiltered(context, contact)) {
                String commandMsgType = CommandAttachmentUtil.getCommandMsgType(contact);
                //被删除的好友，如果不在conversationMap中，删除该会话
                if (TextUtils.equals(commandMsgType, "CHAT_DELETE_FRIEND_COMMAND")
                        && !RecentContactsManager.getInstance().conversationMap.containsKey(contactId)) {
                    MessageHistory.removeSession(contactId, contact.getSessionType());
                }

                continue;
            }

            // A contact with neither an attachment nor text has nothing to preview and is skipped.
            if (contact.getAttachment() == null && TextUtils.isEmpty(contact.getContent())) {
                continue;
            }

            IAttachmentBean attachmentBean = CommandAttachmentUtil.getAttachment(contact);
            if (attachmentBean instanceof TipActionAttachment) {
                continue;
            }

            if (attachmentBean instanceof GuideAVChatAttachment) {
                continue;
            }

            String prefix = "";
            LoginInfo loginInfo = AuthSession.getLoginInfo();
            // The user's own account never appears as a contact row.
            if (loginInfo != null && TextUtils.equals(contactId, loginInfo.getAccount())) {
                continue;
            }

            // A first-chat reward sent by the contact gets a fixed subtitle prefix; one sent by
            // the current user is skipped.
            if (attachmentBean instanceof FirstChatRewardAttachment) {
                if (TextUtils.equals(contactId, contact.getFromAccount())) {
                    prefix = "[搭讪礼物]";
                } else {
                    continue;
                }
            }

            // Team sessions update or add a group card in the header instead of a list row.
            if (contact.getSessionType() == SessionTypeEnum.Team) {
                addGroupContact(contact);
                continue;
            }

            // Passing this as observer lets UserInfoCache call update() when the user's card
            // arrives later.
            RecentContactUser item = new RecentContactUser(contact, UserInfoCache.get(contactId, this));
            // For one-to-one text messages sent by the current user, the message's "ex_content"
            // remote extension value becomes the row's extra content.
            if (contact.getSessionType() == SessionTypeEnum.P2P && loginInfo != null
                    && TextUtils.equals(contact.getFromAccount(), loginInfo.getAccount())) {
                if (contact.getMsgType() == MsgTypeEnum.text) {
                    IMMessage imMessage = MessageHistory.queryMessage(contact.getRecentMessageId());
                    if (imMessage != null && imMessage.getRemoteExtension() != null && imMessage.getRemoteExtension().containsKey("ex_content")) {
                        item.setExtraContent((String) imMessage.getRemoteExtension().get("ex_content"));
                    }
                }
            }

            item.setFriend(NIMClient.getService(FriendService.class).getFriendByAccount(contactId));

            // Registering the row in conversationMap lets update() and onRecentContactDeleted find
            // it by contact id.
            RecentContactsManager.getInstance().conversationMap.put(contactId, item);

            if (item.getFriendInfo() != null && item.getFriendInfo().isInteract()) {
                EventBus.getDefault().post(new ChatRoomEvent(item));
            }

            item.setSubtitle(prefix);

            // New rows go directly below the pinned entries and the entrance.
            int pos = getTopItemCount();
            insertItem(item, pos);
        }
    }

    @Override
    public void onRecentContactDeleted(RecentContact recent) {
        // Deleting a team session removes the matching group and its card at the same index,
        // keeping groups and groupViews aligned.
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            if (groups == null) {
                return;
            }
            int deleteIndex = -1;
            for (int index = 0; index < groups.size(); index++) {
                GroupListBean result = groups.get(index);
                if (TextUtils.equals(result.getGroup_im_id(), recent.getContactId())) {
                    deleteIndex = index;
                    break;
                }
            }
            if (deleteIndex >= 0) {
                groups.remove(deleteIndex);
                // The size check avoids an index error when no card was inflated for that group.
                if (deleteIndex < groupViews.size()) {
                    headerBinding.groupContainer.removeView(groupViews.get(deleteIndex).getRoot());
                    groupViews.remove(deleteIndex);
                }
            }

            return;
        }

        List<Object> list = getDataList();

        String sessionId = recent.getContactId();

        // Removing through the iterator allows several rows with the same contact id to be dropped
        // in one pass, with a notify after each removal.
        Iterator<Object> iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();

            if (!(next instanceof ConversationItem)) {
                continue;
            }

            if (TextUtils.equals(((ConversationItem) next).getContactId(), sessionId)) {
                iterator.remove();
                notifyDataChanged();
            }
        }

        // remove cached conversation and user info
        RecentContactsManager.getInstance().conversationMap.remove(sessionId);
        // Cached user info for the session is dropped along with the conversation.
        UserInfoCache.remove(sessionId);
    }

    public static class LiveUserAdapter extends BaseQuickAdapter<VoiceRoomLiveUserBean, BaseViewHolder> {

        public LiveUserAdapter() {
            super(R.layout.live_user_item_layout);
        }

        /**
         * Each bind loads the avatar and logs a view event with the user's uid, so rebinding a row
         * logs it again.
         */
        @Override
        public void convert(BaseViewHolder helper, VoiceRoomLiveUserBean item) {
            NetImageView imageView = helper.getView(R.id.live_user_avatar);
            imageView.loadImage(item.getAvatar(), R.drawable.icon_default_avatar_round_40);
            ParamsBuilder params = ParamsBuilder.create();
            params.put("uid", "" + item.getUid());
            EventTracker.trackView(mContext, -1001L, 5, params.build().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registration happens only once per ChatRoomUpdateEvent, since the flag is cleared
        // before the delayed post.
        if (pendingRefresh && chatRoomListeners != null && chatRoomListeners.size() > 0) {
            pendingRefresh = false;
            // Posted one second later on the main handler; failures during registration are caught
            // and printed.
            handler.postDelayed(() -> {
                try {
                    for (ChatRoomListener listener : chatRoomListeners) {
                        ChatRoomRegistry.register(context, listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactRefreshEvent refreshEvent) {
        // A refresh event reloads with limit 1, which also reruns the push report, live users load
        // and chat room join in loadData.
        loadData(false, 1, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a MainActivity host takes the shared room and group lists; otherwise both stay null
        // and their header sections remain empty.
        if (context instanceof MainActivity) {
            chatRooms = ChatRoomManager.getInstance().chatRooms;
            groups = ChatRoomManager.getInstance().groupList;
        }
        // The handler must exist before onResume posts to it, and the header must exist before
        // refreshGroups adds cards to it.
        handler = new Handler(Looper.getMainLooper());
        ensureHeaderView();
        refreshChatRooms();
        refreshGroups();
        EventBus.getDefault().register(this);
    }

    /**
     * Observer callback from UserInfoCache: an arriving NimUserInfo is set on the matching
     * conversation, and its row is redrawn if it is still in the list.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (arg instanceof NimUserInfo) {
            NimUserInfo info = (NimUserInfo) arg;
            List<Object> list = getDataList();
            if (list == null || list.isEmpty()) {
                return;
            }
            String contactId = info.getAccount();

            ConversationItem conversation = RecentContactsManager.getInstance().conversationMap.get(contactId);
            if (conversation != null) {
                conversation.setUser(info);
                // indexOf finds the row only when the map holds the same object that sits in the
                // list.
                int index = list.indexOf(conversation);
                if (index != -1) {
                    refreshItem(index);
                }
            }
        }
    }

    /**
     * The push report is sent only when a parent fragment is visible, or when there is no parent.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (getParentFragment() != null) {
            if (getParentFragment().isVisible()) {
                reportPushStatus();
            }
        } else {
            reportPushStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendUnlockEvent event) {
        // Only unlock events with a positive uid and unlocked true are handled.
        if (event != null && event.uid > 0L && event.unlocked) {
            if (recentAdapter != null) {
                try {
                    List<Object> data = recentAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        Object obj = data.get(i);
                        // Updates the first row for that uid, creating friend info when missing,
                        // marks it viewable, redraws that single row and stops.
                        if (obj instanceof RecentContactUser && ((RecentContactUser) obj).getUid() == event.uid) {
                            IMFriendServerEx serverEx = ((RecentContactUser) obj).getFriendInfo();
                            if (serverEx == null) {
                                serverEx = new IMFriendServerEx();
                            }
                            serverEx.canViewUnlockUser = true;
                            ((RecentContactUser) obj).setFriendServer(serverEx);
                            recentAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Unregisters the listener of the room that changed and flags it for re-registration on the
     * next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomUpdateEvent event) {
        if (event == null || chatRoomListeners == null || chatRoomListeners.isEmpty()) {
            return;
        }
        if (chatRooms == null || chatRooms.isEmpty()) {
            return;
        }

        try {
            for (int i = 0; i < chatRooms.size(); i++) {
                // The room's position in chatRooms doubles as its index in chatRoomListeners; an
                // out-of-range index is caught and printed.
                if (event.roomId == chatRooms.get(i).id) {
                    ChatRoomRegistry.unregister(context, chatRoomListeners.get(i));
                    pendingRefresh = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the interact conversations, then sets the data as pinned entries, the entrance if
     * present, then recent contacts; null contacts count as an empty list.
     */
    public void bindList(List<ConversationItem> recentContacts, List<ConversationItem> conversationItems, boolean isRefresh, int limit, boolean working, boolean hasMore) {
        EventBus.getDefault().post(new ContactListEvent(conversationItems));
        List<Object> objList = new ArrayList<>();
        objList.addAll(pinnedItems);
        if (mysteryEntrance != null) {
            objList.add(mysteryEntrance);
        }
        objList.addAll(recentContacts == null ? new ArrayList<>() : recentContacts);

        setData(objList, false, hasMore);
    }

    /**
     * An empty or null list hides the four live-users views; a non-empty one ensures the header,
     * shows them and binds the avatars.
     */
    public final void showLiveUsers(List<VoiceRoomLiveUserBean> list) {
        if (list == null || list.size() == 0) {
            if (headerBinding != null) {
                headerBinding.liveUsersTitle.setVisibility(View.GONE);
                headerBinding.liveUsersList.setVisibility(View.GONE);
                headerBinding.liveUsersDivider.setVisibility(View.GONE);
                headerBinding.liveUsersMore.setVisibility(View.GONE);
            }
            return;
        }
        ensureHeaderView();

        headerBinding.liveUsersTitle.setVisibility(View.VISIBLE);
        headerBinding.liveUsersList.setVisibility(View.VISIBLE);
        headerBinding.liveUsersDivider.setVisibility(View.VISIBLE);
        headerBinding.liveUsersMore.setVisibility(View.VISIBLE);

        // Tapping "more" sets liveUsersHidden and hides the row, so later loadLiveUsers calls stop
        // until the view is destroyed.
        headerBinding.liveUsersMore.setOnClickListener(v -> {
            liveUsersHidden = true;
            showLiveUsers(null);
        });

        // The adapter and its horizontal layout are set up once; later calls only replace the
        // data.
        if (liveUserAdapter == null) {
            liveUserAdapter = new LiveUserAdapter();
            liveUserAdapter.setNewData(list);
            liveUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    VoiceRoomLiveUserBean result = liveUserAdapter.getItem(position);
                    EventTracker.trackEvent(context, "xx_top");
                    ParamsBuilder params = ParamsBuilder.create();
                    params.put("uid", result.getUid());
                    EventTracker.trackEvent(context, -1001L, 5, params.build().toString());
                    // Users without a positive voice room id are tracked but open nothing.
                    if (result == null || result.getVoice_room_id() == null || result.getVoice_room_id() <= 0) {
                        return;
                    }
                    RoomUserActionPresenter mPresenter = new RoomUserActionPresenter(context);
                    mPresenter.loadVoiceRoomInfo(result.getVoice_room_id(), new ApiCallback<VoiceRoomCombineInfo>() {
                        @Override
                        public void onSuccess(VoiceRoomCombineInfo data) {
                            super.onSuccess(data);
                            RouterUtils.enterVoiceRoom(data, 0L, new RouterUtils.VoiceRoomCheck() {
                                @Override
                                public boolean check() {
                                    boolean canEnter = false;
                                    try {
                                        // Casting the context throws for a non-Activity; the catch
                                        // leaves canEnter false so the room is not entered.
                                        Activity activity = (Activity) context;
                                        canEnter = VoiceRoomManager.Companion.getInstance().tryEnter(activity, data.getVoice_room().getVoice_room_id());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return canEnter;
                                }
                            });
                        }

                        @Override
                        public void onError(ApiException exception) {
                            super.onError(exception);
                            ToastUtil.show(context, !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : getString(R.string.string_voice_room_status_err));
                        }
                    });
                }
            });
            headerBinding.liveUsersList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            headerBinding.liveUsersList.setAdapter(liveUserAdapter);
        } else {
            liveUserAdapter.setNewData(list);
        }
    }

    /**
     * Loads recent contacts; a successful load of 100 or more conversations marks that more may
     * follow, and an empty one goes to refreshList.
     */
    @Override
    public void loadData(boolean isRefresh, int limit, boolean working) {
        RecentContactsManager.getInstance().loadRecentContacts(isRefresh, new DataCallback<List<ConversationItem>>() {
            @Override
            public void onSuccess(List<ConversationItem> conversationItems) {
                bindList(conversationItems, RecentContactsManager.getInstance().interactConversations, isRefresh, limit, working, conversationItems.size() >= 100);
            }

            @Override
            public void onEmpty() {
                refreshList(isRefresh, limit, working);
            }
        });

        // Only the first-page call (limit 1) also reports push status, loads live users and joins
        // chat rooms when hosted in MainActivity.
        if (limit != 1) {
            return;
        }

        reportPushStatus();
        loadLiveUsers();
        if (context instanceof MainActivity) {
            ChatRoomManager.getInstance().join(context, this);
        }
    }

    /**
     * Finds the card for the event's room by its position in chatRooms and shows the message
     * preview there; index errors are caught.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomMessageEvent event) {
        if (event == null) {
            return;
        }

        if (chatRoomViews == null || chatRoomViews.isEmpty() || chatRooms == null || chatRooms.isEmpty()) {
            return;
        }

        try {
            for (int i = 0; i < chatRooms.size(); i++) {
                if (event.roomId == chatRooms.get(i).id) {
                    if (event.item instanceof ChatRoomMessageItem) {
                        bindChatRoomMessage(chatRoomViews.get(i), (ChatRoomMessageItem) event.item);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates an existing group card for a team contact in place, or loads the team and adds a new
     * card when no group matches its IM id.
     */
    public void addGroupContact(RecentContact contact) {
        if (contact == null) {
            return;
        }
        if (groups == null) {
            groups = new ArrayList<>();
        }
        boolean hasGroup = false;
        for (int i = 0; i < groups.size(); i++) {
            GroupListBean result = groups.get(i);
            if (TextUtils.equals(contact.getContactId(), result.getGroup_im_id())) {
                result.setContent(getContactSummary(contact));
                result.setUnreadCount(contact.getUnreadCount());
                result.setMsgTime(contact.getTime());
                // groupViews is indexed by the same position as groups, so the matching card is
                // rebound directly.
                bindGroupView(groupViews.get(i), result);
                hasGroup = true;
                break;
            }
        }

        if (!hasGroup) {
            DialogHelper.teamLoader.loadTeam(contact.getContactId(), new DialogHelper.TeamCallback() {
                @Override
                public void onTeam(Team team) {
                    if (team == null) {
                        return;
                    }
                    IMGroupExtension groupExtension = null;
                    // The team's server extension JSON must decode to a group extension; without
                    // it no card is added.
                    String extServer = team.getExtServer();
                    if (!TextUtils.isEmpty(extServer)) {
                        groupExtension = (IMGroupExtension) JsonUtils.fromJson(extServer, IMGroupExtension.class);
                    }
                    if (groupExtension == null) {
                        return;
                    }

                    // New groups start with one member, no applications and the current contact's
                    // preview, unread count and time; mute follows the team's notify type.
                    GroupListBean listBean = new GroupListBean(groupExtension.group_id, team.getName(), team.getIcon(), team.getId(), "",
                            1, 0, null, groupExtension.tag_icon, team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute, getContactSummary(contact)
                            , contact.getUnreadCount(), contact.getTime());
                    if (groups == null) {
                        groups = new ArrayList<>();
                    }
                    groups.add(listBean);
                    RecentGroupItemBinding binding = RecentGroupItemBinding.inflate(LayoutInflater.from(context));
                    bindGroupView(binding, listBean);
                    groupViews.add(binding);
                    headerBinding.groupContainer.addView(binding.getRoot());
                }

                @Override
                public void onFailed(int code) {

                }
            });
        }
    }

    /**
     * Rebuilds pinned and counted summary entries from a Combine, replaces the entrance, and shows
     * or hides the ad banner, then recounts badges.
     */
    public final void applyCombine(Combine combine) {
        try {
            pinnedItems.clear();
            recentItems.clear();
            CombinedConversation entry0;
            CombinedConversation entry1;
            CombinedConversation entry2;
            // System notice and recommend trend entries are both pinned and counted; the
            // interactive entry is only counted and is broadcast through InteractiveEvent.
            if (combine.system_notice != null) {
                entry0 = new CombinedConversation(combine.system_notice, "SYSTEM_NOTICE");
                pinnedItems.add(entry0);
                recentItems.add(entry0);
            }

            if (combine.recommend_trend != null) {
                entry1 = new CombinedConversation(combine.recommend_trend, "RECOMMEND_TREND");
                pinnedItems.add(entry1);
                recentItems.add(entry1);
            }

            if (combine.interactive != null) {
                entry2 = new CombinedConversation(combine.interactive, "INTERACTIVE");
                recentItems.add(entry2);
                EventBus.getDefault().post(new InteractiveEvent(entry2));
            }

            // Replaced on every call, so a Combine without an entrance clears it.
            mysteryEntrance = combine.spec_info;

            // No ads hides the banner; the header is not inflated just to hide it.
            if (combine.ad_list == null || combine.ad_list.size() <= 0) {
                if (headerBinding != null) {
                    headerBinding.banner.setVisibility(View.GONE);
                }
            } else {
                ensureHeaderView();
                headerBinding.banner.setVisibility(View.VISIBLE);
                headerBinding.banner.setData(combine.ad_list);
                headerBinding.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        try {
                            EventTracker.trackAdShow(context, combine.ad_list.get(i).id, 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // A banner tap opens the ad's link and logs an ad click; an index outside the list
                // is caught.
                headerBinding.banner.setOnItemClickListener(i -> {
                    try {
                        DeepLinkHandler.handleUri(combine.ad_list.get(i).link, null);
                        EventTracker.trackAdClick(context, combine.ad_list.get(i).id, 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                headerBinding.banner.start();
            }

            // Badge counts are recomputed after the summary lists are rebuilt.
            updateUnreadBadge();
            MessageHistory.refreshCounts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(GroupListEvent event) {
        if (event == null) {
            return;
        }
        // Replaces the group list and rebuilds every group card.
        groups = event.groups;
        refreshGroups();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(GroupClearEvent event) {
        if (groups != null) {
            groups.clear();
        }
        if (groupViews != null) {
            groupViews.clear();
        }
        headerBinding.groupContainer.removeAllViews();
    }

    /**
     * Runs when no contacts loaded: a refresh of page 1 shows the empty view, a non-refresh page 1
     * shows only the top block, any other page shows the empty view.
     */
    public void refreshList(boolean isRefresh, int limit, boolean working) {
        if (isRefresh && limit == 1) {
            showEmptyView();
            return;
        }

        if (limit == 1) {
            List<Object> objList = new ArrayList<>();
            objList.addAll(pinnedItems);
            if (mysteryEntrance != null) {
                objList.add(mysteryEntrance);
            }
            setData(objList, false, false);
            return;
        }

        showEmptyView();
    }

    /**
     * Scrolls to the earliest known unread chat, keeping the smallest index seen so far; adapter
     * header views are added to reach the layout position.
     */
    public void scrollToFirstUnread() {
        try {
            int index = findFirstUnreadIndex();
            if (Integer.MAX_VALUE == index) {
                return;
            }

            if (index < firstUnreadIndex) {
                firstUnreadIndex = index;
            }

            if (firstUnreadIndex < Integer.MAX_VALUE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // For example a first unread row at data index 5 with one header view scrolls to
                // position 6, aligned to the top.
                layoutManager.scrollToPositionWithOffset(firstUnreadIndex + recentAdapter.getHeaderLayoutCount(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the room list and rebinds or rebuilds the chat room cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ChatRoomListEvent event) {
        if (event == null) {
            return;
        }

        chatRooms = event.chatRooms;
        refreshChatRooms();
    }

    /**
     * A positive total is published directly; zero or less triggers a recount of application
     * numbers across groups, and null groups skip the update.
     */
    public final void updateGroupBadgeTotal(int groupTotal) {
        if (groupTotal <= 0) {
            int result = 0;
            if (groups == null) {
                return;
            }
            for (GroupListBean item : groups) {
                result += item.getApply_number();
            }
            groupTotal = result;
        }

        AudioPickupTimer.setGroupUnread(groupTotal);
        MessageHistory.refreshCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(GroupNotifyEvent event) {
        // Redraws the badge of the group with the event's id using the event's mute state; only
        // the first match is updated.
        if (event != null && event.getGroupId() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                GroupListBean list = groups.get(i);
                if (list.getGroup_id() == event.getGroupId()) {
                    bindGroupBadge(groupViews.get(i), list, event.isMute());
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupApplyEvent event) {
        if (event == null) {
            return;
        }
        if (event.attachment == null || event.attachment.group_id <= 0) {
            return;
        }
        try {

            // Stores the new application count on the matching group and rebinds its card.
            for (int index = 0; index < groups.size(); index++) {
                GroupListBean result = groups.get(index);
                if (result.getGroup_id() == event.attachment.group_id) {
                    result.setApply_number(event.attachment.apply_number);
                    bindGroupView(groupViews.get(index), result);
                    break;
                }
            }

            // Passing 0 forces updateGroupBadgeTotal to recount the total from all groups.
            updateGroupBadgeTotal(0);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }


    // 清空会话记录
    public static void clearSessionData(String sessionId, SessionTypeEnum sessionType) {
        // An empty id does nothing; otherwise history, unread count and then the session entry are
        // cleared.
        if (!TextUtils.isEmpty(sessionId)) {
            MessageHistory.clearHistory(sessionId, sessionType);
            MessageHistory.clearUnread(sessionId, sessionType);
            MessageHistory.removeSession(sessionId, sessionType);
        }
    }

    /**
     * isMark is the current state: a marked contact sends 0 to unmark, an unmarked one sends 1,
     * and the toast follows the value sent.
     */
    public void setMarkStatus(String contactId, boolean isMark) {
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        int mark = isMark ? 0 : 1;
        MarkRequest request = new MarkRequest(this);
        // The contact id must parse as a long; a non-numeric id throws NumberFormatException.
        request.updateMark(Long.parseLong(contactId), mark, new ApiCallback<String>() {
            @Override
            public void onSuccess(String status) {
                String result = mark == 0 ? getString(R.string.string_mark_cancelled) : getString(R.string.string_mark_success);
                ToastUtil.show(context, result);
            }

            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                String error = exception == null ? getString(R.string.pls_try_again_later) : exception.getMessage();
                ToastUtil.show(context, error);
            }
        });
    }

    /**
     * Hides the row's count text and red dot if the row layout has them.
     */
    public void hideBadges(View view) {
        View unread = view.findViewById(R.id.tv_message_num);
        if (unread instanceof TextView) {
            TextView textView = (TextView) unread;
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
        View card = view.findViewById(R.id.view_red_dot);
        if (card != null) {
            card.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a preview text: command attachments describe themselves by direction, calls become a
     * voice or video label, anything else uses the message text; null gives "".
     */
    public final String getContactSummary(RecentContact recent) {
        if (recent == null) {
            return "";
        }
        MsgAttachment attach = recent.getAttachment();
        if (attach instanceof CommandAttachment) {
            CommandAttachment attachment = (CommandAttachment) attach;
            // A message is incoming when its sender equals the contact id; the attachment receives
            // whether that direction's numeric value is 0.
            boolean left = TextUtils.equals(recent.getFromAccount(), recent.getContactId());
            MsgDirectionEnum msgStatus = left ? MsgDirectionEnum.In : MsgDirectionEnum.Out;
            return attachment.getDesc(msgStatus.getValue() == 0);
        } else {
            if (attach instanceof NetCallAttachment) {
                NetCallAttachment netCall = (NetCallAttachment) attach;
                // Call type 1 shows the voice-call label, any other type the video-call label.
                return netCall.getType() == 1 ? MainApplication.getAppContext().getString(R.string.string_voice_call) : MainApplication.getAppContext().getString(R.string.string_video_call);
            } else {
                return recent.getContent();
            }
        }
    }

    /**
     * Fills a group card; the preview text is only overwritten when non-empty, so a rebind keeps
     * an older preview when new content is missing.
     */
    public final void bindGroupView(RecentGroupItemBinding binding, GroupListBean item) {
        binding.avatar.setImage(item.getGroup_cover(), null);
        binding.name.setText(item.getGroup_name());
        if (!TextUtils.isEmpty(item.getContent())) {
            binding.content.setText(item.getContent());
        }

        if (TextUtils.isEmpty(item.getTag_icon())) {
            binding.tagIcon.setVisibility(View.GONE);
        } else {
            binding.tagIcon.setImageUrl(item.getTag_icon());
            binding.tagIcon.setVisibility(View.VISIBLE);
        }

        if (item.getMsgTime() > 0) {
            binding.time.setText(TimeFormatter.format(item.getMsgTime()));
            binding.time.setVisibility(View.VISIBLE);
        } else {
            binding.time.setVisibility(View.GONE);
        }

        // A group known to be muted is badged at once; otherwise the mute state is fetched and the
        // badge set when it returns.
        if (item.isMute()) {
            bindGroupBadge(binding, item, true);
        } else {
            DialogHelper.teamLoader.isTeamMuted(item.getGroup_im_id(), isMute -> {
                bindGroupBadge(binding, item, isMute);
                return null;
            });
        }

        // Tapping the card loads the team and hands it to GroupEntryCallback with this group.
        binding.background.setOnClickListener(view -> {
            DialogHelper.teamLoader.loadTeam(item.getGroup_im_id(), new GroupEntryCallback(this, item));
        });
    }

    /**
     * Badges unread messages plus pending applications: muted groups show a dot, others the
     * number, and nothing shows at zero.
     */
    public final void bindGroupBadge(RecentGroupItemBinding binding, GroupListBean item, Boolean isMute) {
        int count = item.getUnreadCount() + item.getApply_number();
        binding.muteIcon.setVisibility(isMute ? View.VISIBLE : View.GONE);
        if (count > 0) {
            if (isMute) {
                binding.badgeText.setVisibility(View.GONE);
                binding.unreadDot.setVisibility(View.VISIBLE);
            } else {
                binding.badgeText.setVisibility(View.VISIBLE);
                binding.unreadDot.setVisibility(View.GONE);
            }
        } else {
            binding.badgeText.setVisibility(View.GONE);
            binding.unreadDot.setVisibility(View.GONE);
        }

        // The text is set even when hidden; for example 98 unread plus 3 applications gives 101,
        // shown as the more-than-99 string.
        if (count < 100) {
            binding.badgeText.setText(String.valueOf(count));
        } else {
            binding.badgeText.setText(R.string.string_more_than_99);
        }
    }

    /**
     * Shows the latest chat room message as "nickname:content"; an empty nickname leaves just the
     * content, and empty content leaves the old preview untouched.
     */
    public final void bindChatRoomMessage(RecentGroupItemBinding binding, ChatRoomMessageItem item) {
        if (item == null || binding == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();

        String content = item.getMessage();
        String nickName = item.getNickName();

        if (!TextUtils.isEmpty(nickName)) {
            builder.append(nickName);
            builder.append(":");
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        builder.append(content);
        binding.content.setText(builder.toString());
    }

    /**
     * Menu action that flips a contact's mark; the title reflects the current state and run passes
     * that state to setMarkStatus.
     */
    public class MarkToggleItem implements ActionItem, Runnable {
        public String contactId;
        public boolean marked;

        public MarkToggleItem(String contactId, boolean marked) {
            this.contactId = contactId;
            this.marked = marked;
        }

        @Override
        public String getTitle() {
            return getString(marked ? R.string.string_cancel_mark : R.string.string_mark);
        }

        @Override
        public void run() {
            setMarkStatus(contactId, marked);
        }

        @Override
        public Runnable getAction() {
            return this;
        }
    }

    /**
     * Menu action that clears the contact's message history, unread count and session entry.
     */
    public class ClearSessionItem implements ActionItem, Runnable {
        public String contactId;
        public SessionTypeEnum sessionType;

        public ClearSessionItem(String contactId, SessionTypeEnum type) {
            this.contactId = contactId;
            sessionType = type;
        }

        @Override
        public String getTitle() {
            return getString(R.string.string_clear_data);
        }

        @Override
        public void run() {
            clearSessionData(contactId, sessionType);
        }

        @Override
        public Runnable getAction() {
            return this;
        }
    }
}
