package cn.lannenia.maybe.bean;

import cn.lannenia.common.bean.InitInfoBean;

/** The server's answer to a new danmaku: status 1000 is published (data: the settings now). */
public class DanmakuCreateWrapper {
    public int status;
    public String desc;
    public InitInfoBean data;
}
