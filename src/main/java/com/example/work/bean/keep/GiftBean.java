package com.example.work.bean.keep;

/**
 * A gift as the gift panel, the chats and the trends show it: price in diamonds, art, the
 * backpack stock of a backpack gift, and the animation played when it is sent.
 */
public class GiftBean {
    public long id;
    public String name;
    public String icon;
    public int price;
    public String tag_icon;
    public boolean lock;
    public boolean new_gift_flag;
    /** Above 0 for a gift from the backpack; gift_num is then the stock, in a message the count sent. */
    public long back_pack_id;
    public int gift_num;
    public String banner_img;
    public String banner_url;
    public boolean pre_load_ani;
    public String ani_type;
    public String ani_url;
}
