package app.chat.setting;

import cn.lannenia.maybe.bean.CheckInfo;
import cn.lannenia.maybe.bean.UserTabItem;

/** One row of the "me" page list: a menu tab with its jump link, or the check-in card. */
public class HomeItem {
    private UserTabItem tabItem;
    private String jumpUrl;
    private CheckInfo checkInfo;

    public UserTabItem getTabItem() {
        return tabItem;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public CheckInfo getCheckInfo() {
        return checkInfo;
    }
}
