/*
 * Friend-relation data whose intimacy checks compare a raw count against ChatConfig thresholds.
 */
package cn.lannenia.im.bean.keep;

import app.core.common.ChatConfig;

public class IMFriendServerEx {

    public boolean canViewUnlockUser;

    public boolean isInteract() {
        return interact > 0;
    }

    /**
     * 互动值
     */
    public int interact;

    /**
     * 亲密度分值
     */
    public int intimacy_cnt;

    /**
     * 是否是亲密度分值 阳光好友
     */
    public boolean isIntimacyFriend() {
        // The threshold is scaled by 100, so a threshold of 5 requires an intimacy_cnt of at least
        // 500; showIntimacy scales the same way.
        return intimacy_cnt >= (ChatConfig.getConfig().best_friend_threshold * 100);
    }

    public boolean showIntimacy() {
        return intimacy_cnt >= (ChatConfig.getConfig().chat_page_intimacy_view_threshold * 100);
    }

    public int unlock = 0;

    public boolean unlock() {
        return true;
    }
}
