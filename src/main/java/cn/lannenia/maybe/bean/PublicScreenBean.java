package cn.lannenia.maybe.bean;

import java.util.List;

/** The public screen ("on TV") ticker: its messages, the flip interval (ms) and the how-to link. */
public class PublicScreenBean {
    public List<MsgItemBean> msg_items;
    public long show_interval;
    public String tip;
    public String tip_url;
}
