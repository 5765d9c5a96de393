package cn.lannenia.maybe.bean;

/**
 * One ad of a banner: its picture, and the link that a tap opens. The banner shows the picture
 * that toString() gives.
 */
public class BannerBean {
    public long id;
    public String image;
    public String link;

    @Override
    public String toString() {
        return image;
    }
}
