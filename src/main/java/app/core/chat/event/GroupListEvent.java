package app.core.chat.event;

import java.util.List;

import cn.lannenia.maybe.message.group.bean.GroupListBean;

/**
 * The user's groups as the server last gave them (null: none).
 */
public class GroupListEvent {
    public List<GroupListBean> groups;

    public GroupListEvent(List<GroupListBean> groups) {
        this.groups = groups;
    }
}
