package lib.core.app.match.danmaku;

import com.google.gson.Gson;

import cn.lannenia.common.bean.InitInfoBean;
import common.PrefsStore;

/** The danmaku settings last given by the server, kept across starts. */
public class DanmakuManager {
    private static final String KEY = "DANMAKU_INFO";

    public static InitInfoBean getInfo() {
        InitInfoBean info = new Gson().fromJson(PrefsStore.getString(KEY), InitInfoBean.class);
        return info == null ? new InitInfoBean() : info;
    }

    public static void saveInfo(InitInfoBean info) {
        if (info != null) {
            PrefsStore.putString(KEY, new Gson().toJson(info));
        }
    }
}
