package cn.lannenia.common.bean;

import java.util.List;

/** The danmaku settings the server gives: the kinds of danmaku and how many more may be sent today. */
public class InitInfoBean {
    public int daily_rsb_times;
    public List<BarrageType> barrage_types;

    public static class BarrageType {
        public int id;
        public String name;
    }
}
