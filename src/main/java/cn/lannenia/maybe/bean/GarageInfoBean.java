package cn.lannenia.maybe.bean;

/** A car of a user's garage: name, icon and its SVGA animation. */
public class GarageInfoBean {
    public String name;
    public String icon_url;
    public String svga_anim_url;
}
