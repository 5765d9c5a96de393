/*
 * Results the presenter hands its screen, one callback per kind of load; SingleChatPresenter
 * always sends defaultNick as false.
 */
package app.module.main.message.chat;

import app.module.im.session.ConversationItem;
import cn.lannenia.maybe.bean.BasePageBean;
import cn.lannenia.maybe.bean.func.ChatInfo;
import cn.lannenia.maybe.bean.func.IntimacyCheckBean;

/** What the single chat presenter hands its screen. */
public interface SingleChatView {
    void onChatInfoLoaded(ChatInfo value, boolean defaultNick);

    void onHistoryLoaded(BasePageBean<ConversationItem> data);

    void onIntimacyChecked(IntimacyCheckBean intimacy);
}
