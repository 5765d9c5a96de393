package cn.lannenia.maybe.bean;

import cn.lannenia.common.bean.HighLightTextBean;

/** Fishpond recruitment notice: title, recruitment end time (0 = none) and highlighted text. */
public class RecruitFishpondBean {
    public String title;
    public long hire_end_time;
    public HighLightTextBean highLightBean;
}
