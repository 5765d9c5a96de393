/*
 * Shows recent conversations and keeps them current through EventBus instead of a direct request.
 * loadData only posts a ConversationRefreshEvent; the full list comes back as a ContactListEvent
 * that replaces the data, and single-conversation updates arrive as ChatRoomEvent. The fragment
 * registers on the bus in onViewCreated and unregisters in onDestroyView, so events reach it only
 * while its view exists. A row tap opens the chat, or the voice room for a user who is in one.
 * unreadPosition remembers where the first unread conversation was, so the list can jump back to
 * it.
 */
package message.list.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.bean.keep.UserInfoEx;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.message.adapter.RecentContactMultipleAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.core.base.EmptyView2;
import app.core.base.fragment.BaseListFragment;
import app.core.common.ParamsBuilder;
import app.account.DeviceInfo;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.stat.EventTracker;
import app.core.common.toast.ToastUtil;
import app.chat.input.MessageHistory;
import app.core.im.event.ConversationRefreshEvent;
import app.core.im.session.ConversationItem;
import app.core.im.session.RecentContactUser;
import app.account.UserSession;
import app.core.main.event.ChatRoomEvent;
import app.core.main.event.ContactListEvent;
import deeplink.RouterUtils;
import app.core.main.ui.voiceroom.RoomUserActionPresenter;
import app.core.chat.session.voiceroom.VoiceRoomManager;
import app.ui.anim.EmptyStateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentContactFragment extends BaseListFragment<Object, DefaultViewHolder> {
    /**
     * This is set in onViewCreated so that the first onVisible after a view is created triggers
     * exactly one refresh.
     */
    public boolean firstVisible;
    /**
     * This is the smallest first-unread index seen by scrollToUnread, and Integer.MAX_VALUE means
     * none is known. A tap on that row resets it.
     */
    public int unreadPosition = Integer.MAX_VALUE;

    @Override
    public BaseQuickAdapter<Object, DefaultViewHolder> createAdapter() {
        return new RecentContactMultipleAdapter(null);
    }

    @Override
    public EmptyView2 createEmptyView() {
        return EmptyStateView.create(getContext(), "暂无互动好友");
    }

    /**
     * Returns the index of the first conversation of item type 1 that shows a positive unread
     * count. It returns Integer.MAX_VALUE when none does, including on an empty list.
     */
    public final int findUnreadPosition() {
        for (int i = 0; i < getData().size(); i++) {
            Object obj = getData().get(i);
            if (obj instanceof ConversationItem) {
                ConversationItem conversationItem = (ConversationItem) obj;
                if (1 == conversationItem.getItemType()) {
                    if (conversationItem.showUnreadNum() && conversationItem.getUnreadNum() > 0) {
                        return i;
                    }
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    public void scrollToUnread() {
        // If the layout manager is not a LinearLayoutManager, the cast throws and the catch
        // absorbs it, so the list simply does not scroll.
        try {
            int unread = findUnreadPosition();
            if (Integer.MAX_VALUE == unread) {
                return;
            }
            // This keeps the smallest index seen. If unreadPosition is MAX_VALUE and the first
            // unread row is at 3, it becomes 3; if that row later moves to 5, it stays 3 and the
            // list still scrolls to 3.
            if (unread < unreadPosition) {
                unreadPosition = unread;
            }
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(unreadPosition, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (firstVisible) {
            firstVisible = false;
            autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactListEvent contactListEvent) {
        if (contactListEvent == null) {
            return;
        }
        // A null or empty contact list is reported as a failed load. Otherwise a copy replaces the
        // list with no further pages, since isLoadMore and hasNext are both false.
        if (contactListEvent.contacts == null || contactListEvent.contacts.isEmpty()) {
            onLoadFailed();
        } else {
            onLoadSuccess(new ArrayList(contactListEvent.contacts), false, false);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemChildClick(baseQuickAdapter, view, i);
        Object item = findItem(i);
        // Only one child view id is handled here; a conversation outside a voice room is treated
        // as an ordinary row tap.
        if (view.getId() == 2131296367) {
            if (!(item instanceof ConversationItem)) {
                return;
            }
            ConversationItem conversationItem = (ConversationItem) item;
            if (conversationItem.isInVoiceRoom()) {
                EventTracker.trackEvent(mContext, "xx_head");
                Context context = mContext;
                ParamsBuilder params = ParamsBuilder.create();
                params.put("uid", "" + conversationItem.getUid());
                EventTracker.trackClick(context, -1003L, 5, params.build().toString());
                // The room's combined details are fetched first, and only then is the room
                // entered.
                new RoomUserActionPresenter(mContext).getVoiceRoomInfo(conversationItem.getVoiceRoomId(), new ApiCallback<VoiceRoomCombineInfo>() {
                    @Override
                    public void onSuccess(final VoiceRoomCombineInfo voiceRoomCombineInfo) {
                        super.onSuccess(voiceRoomCombineInfo);
                        // The callback reports whether the user is already in that room. It
                        // reports false when the context is not an Activity or when the check
                        // throws.
                        RouterUtils.enterVoiceRoom(voiceRoomCombineInfo, 0L, () -> {
                            boolean handled = false;
                            try {
                                if (RecentContactFragment.this.mContext instanceof Activity) {
                                    handled = VoiceRoomManager.Companion.getInstance()
                                            .isInRoom((Activity) RecentContactFragment.this.mContext, voiceRoomCombineInfo.getVoice_room().getVoice_room_id());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return handled;
                        });
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        super.onError(apiException);
                        // When the error has no message, a string resource is shown instead.
                        ToastUtil.show(RecentContactFragment.this.mContext,
                                !TextUtils.isEmpty(apiException.getMessage()) ? apiException.getMessage() : RecentContactFragment.this.getString(2131755527));
                    }
                });
            } else {
                onItemClick(baseQuickAdapter, view, i);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemClick(baseQuickAdapter, view, i);
        ConversationItem item2 = (ConversationItem) this.mAdapter.getItem(i);
        if (item2 == null) {
            return;
        }
        if (1 == item2.getItemType()) {
            RouterUtils.openChat((String) item2.getNickName(), (String) item2.getAvatar(), item2.getContactId(), item2.getUid());
            if (item2 instanceof RecentContactUser) {
                RecentContactUser recentContactUser = (RecentContactUser) item2;
                UserInfoEx userInfoEx = recentContactUser.getUserInfoEx();
                // The user's city code comes from the session and falls back to the device's when
                // the session has none. A missing UserInfoEx counts as not the same city.
                String userCurrentCityCode = UserSession.getCityCode();
                if (TextUtils.isEmpty(userCurrentCityCode)) {
                    userCurrentCityCode = DeviceInfo.getCityCode();
                }
                boolean isSameCity = userInfoEx != null ? userInfoEx.isSameCity(userCurrentCityCode) : false;
                Context context = mContext;
                ParamsBuilder params = ParamsBuilder.create();
                params.put("uid", String.valueOf(item2.getUid()));
                // The tracked values are online 1 when online and 2 otherwise, and same_city 0
                // when the cities match and 1 otherwise.
                params.put("online", item2.isOnline() ? "1" : "2");
                params.put("same_city", isSameCity ? "0" : "1");
                EventTracker.trackClick(context, -1002L, 5, params.build().toString());
                // The row's unread text is cleared after opening the chat, and only that row is
                // redrawn.
                recentContactUser.setUnreadText("");
                refreshItem(i);
            }
            // Opening the remembered unread row clears it, so the next scrollToUnread recomputes
            // from the current list.
            if (i == this.unreadPosition) {
                this.unreadPosition = Integer.MAX_VALUE;
            }
        }
        // These two steps run for every non-null item, whatever its type, and the unread views are
        // looked up inside the view that was tapped.
        MessageHistory.refresh();
        hideUnreadViews(view);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        firstVisible = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        EventBus.getDefault().post(new ConversationRefreshEvent());
    }

    public void hideUnreadViews(View view) {
        // Both views are looked up by resource id inside the given view, and a view that is
        // missing is skipped.
        View unreadNumView = view.findViewById(2131297914);
        if (unreadNumView instanceof TextView) {
            ((TextView) unreadNumView).setText("");
            unreadNumView.setVisibility(View.GONE);
        }
        View redDot = view.findViewById(2131297047);
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomEvent event) {
        if (event != null && event.conversation != null) {
            // Any exception while editing the list is printed and the event is dropped.
            try {
                List datalist = getData();
                if (datalist != null) {
                    // indexOf matches list items by equality with the event's conversation. A
                    // conversation not in the list is inserted at the top.
                    int index = datalist.indexOf(event.conversation);
                    if (index >= 0) {
                        Object obj = datalist.get(index);
                        // a grown unread count moves the conversation to the top, otherwise it is replaced in place
                        if (obj instanceof ConversationItem && ((ConversationItem) obj).getUnreadNum() < event.conversation.getUnreadNum()) {
                            removeItem(index);
                            datalist.add(0, event.conversation);
                            notifyInserted(0);
                        } else {
                            datalist.remove(index);
                            datalist.add(index, event.conversation);
                            refreshItem(index);
                        }
                    } else {
                        datalist.add(0, event.conversation);
                        notifyInserted(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
