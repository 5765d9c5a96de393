package cn.lannenia.maybe.bean;

/** One answer of the after-call rating: its icon, label, the flag sent back, and whether it is chosen. */
public class AVCHatRatingItemBean {
    public String icon;
    public String text;
    public String flag;
    public int selected;

    public AVCHatRatingItemBean(String icon, String text, String flag, int selected) {
        this.icon = icon;
        this.text = text;
        this.flag = flag;
        this.selected = selected;
    }
}
