package cn.lannenia.maybe.bean;

/** A good on sale (a VIP package or a first-charge package), as the server lists it. */
public class GoodBean {
    public long id;
    public String name;
    public String price;
    public String price_show;
    public String price_per_month;
    public String price_per_day;
    public String discount;
    public boolean selected;
}
