package cn.lannenia.maybe.bean;

/** One image popup: its picture, the link a tap opens, its tab and how often a day it may show. */
public class ImagePopupBean {
    public long id;
    public int tab;
    public String image;
    public String schema;
    public int show_count;
    /** Times shown today (kept on the device, not sent by the server). */
    public int todayShowCount;
}
