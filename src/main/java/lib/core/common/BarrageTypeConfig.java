package lib.core.common;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.common.bean.InitInfoBean;
import lib.core.app.match.danmaku.DanmakuManager;

/** The kinds of danmaku, as the server's settings last gave them. */
public class BarrageTypeConfig {

    public static List<InitInfoBean.BarrageType> getBarrageTypes() {
        List<InitInfoBean.BarrageType> types = DanmakuManager.getInfo().barrage_types;
        return types == null ? new ArrayList<>() : types;
    }
}
