/*
 * Presents one merged message category as an entry in the conversation list. It reads title,
 * content, icon and unread count from a CombineBean and picks fallbacks by a type key. Only
 * SYSTEM_NOTICE, RECOMMEND_TREND and INTERACTIVE have fallbacks and a contact id; any other type
 * yields an empty id and no fallback.
 */
package cn.lannenia.maybe.message.conversation;

import android.text.TextUtils;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.CombineBean;

import app.module.im.session.ConversationItem;

/**
 * 合并后的消息
 */
public class CombinedConversation extends ConversationItem {

    public CombineBean bean;
    public String type = "";

    public CombinedConversation(CombineBean bean, String type) {
        this.bean = bean;
        this.type = type;
    }

    /**
     * Only the bean's count is reset; with no bean this does nothing.
     */
    public void clearUnread() {
        if (bean != null) {
            bean.setUnread(0);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries are equal when their contact ids match. A null bean or an unknown type gives
        // an empty id, so all such entries equal one another.
        if (obj instanceof CombinedConversation) {
            return TextUtils.equals(((CombinedConversation) obj).getContactId(), getContactId());
        }
        return super.equals(obj);
    }

    @Override
    public Object getAvatar() {
        Object icon = null;
        String icon_str = "";

        if (bean != null) {
            icon = bean.getIcon();
            icon_str = String.valueOf(icon);
        }

        // The bean's icon is kept unless it is null or its text form is empty. In that case a
        // drawable resource id is chosen by type, so the result is the bean's icon object, an
        // Integer resource id, or null for an unknown type.
        if (icon == null || TextUtils.isEmpty(icon_str)) {
            if ("SYSTEM_NOTICE".equals(type)) {
                icon = R.drawable.ic_message_official;
            } else if ("RECOMMEND_TREND".equals(type)) {
                icon = R.drawable.ic_new_fabulous;
            } else if ("INTERACTIVE".equals(type)) {
                icon = R.drawable.ic_message_interaction;
            }
        }
        return icon;
    }

    @Override
    public boolean showUnreadNum() {
        return true;
    }

    @Override
    public String getMessageId() {
        return "";
    }

    @Override
    public String getContactId() {
        if (bean != null) {
            if ("SYSTEM_NOTICE".equals(type)) {
                return "/message/system_notice";
            } else if ("RECOMMEND_TREND".equals(type)) {
                return "/trend/trend_recommend";
            } else if ("INTERACTIVE".equals(type)) {
                return "/message/interactive";
            }
        }
        return "";
    }

    @Override
    public CharSequence getMessage() {
        String message = "";

        if (bean != null) {
            message = bean.getContent();
        }

        // Missing content is replaced by a fixed Chinese placeholder for the notice and
        // recommendation types, and by an empty string for INTERACTIVE.
        if (TextUtils.isEmpty(message)) {
            if ("SYSTEM_NOTICE".equals(type)) {
                message = "官方消息不容错过";
            } else if ("RECOMMEND_TREND".equals(type)) {
                message = "暂无推荐动态";
            } else if ("INTERACTIVE".equals(type)) {
                message = "";
            }
        }
        return message;
    }

    @Override
    public int getUnreadNum() {
        if (bean != null) {
            return bean.getUnread();
        } else
            return 0;
    }

    /**
     * Type 2 matches the view type of ConversationItemProvider, which renders these entries.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public String getNickName() {
        String title = "";

        if (bean != null) {
            title = bean.getTitle();
        }

        // Every fallback here is empty. A missing title therefore becomes an empty string for the
        // three known types, and for any other type stays as the bean returned it.
        if (TextUtils.isEmpty(title)) {
            if ("SYSTEM_NOTICE".equals(type)) {
                title = "";
            } else if ("RECOMMEND_TREND".equals(type)) {
                title = "";
            } else if ("INTERACTIVE".equals(type)) {
                title = "";
            }
        }
        return title;
    }
}
