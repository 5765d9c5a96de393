/*
 * Feeds a mixed list of conversations and a mystery-people entrance to a multi-provider
 * RecyclerView adapter, choosing each row's view type from the item's class.
 */
package cn.lannenia.maybe.message.adapter;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.MysteryPeopleEntranceBean;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import app.module.im.session.ConversationItem;
import cn.lannenia.maybe.message.provider.ConversationItemProvider;
import cn.lannenia.maybe.message.provider.MysteryEntranceProvider;
import cn.lannenia.maybe.message.provider.RecentContactProvider;

import java.util.List;

public class RecentContactMultipleAdapter extends MultipleItemRvAdapter<Object, DefaultViewHolder> {
    public RecentContactMultipleAdapter(List<Object> list) {
        super(list);
        // finishInitialize must run after super so that the providers registered below are set up
        // before any row is bound.
        finishInitialize();
    }

    @Override
    public int getViewType(Object item) {
        // Example: a MysteryPeopleEntranceBean gives 3, a ConversationItem gives its own
        // getItemType(), and any other object, including null, falls to 0.
        ConversationItem conversationItem = null;
        if (item instanceof MysteryPeopleEntranceBean) {
            return 3;
        }
        if (item instanceof ConversationItem) {
            conversationItem = (ConversationItem) item;
        }
        if (conversationItem != null) {
            return conversationItem.getItemType();
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        this.mProviderDelegate.registerProvider(new RecentContactProvider());
        this.mProviderDelegate.registerProvider(new ConversationItemProvider());
        this.mProviderDelegate.registerProvider(new MysteryEntranceProvider());
    }
}
