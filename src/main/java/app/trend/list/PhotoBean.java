package app.trend.list;

/**
 * One cell of a photo grid: type 1 is the cover cell, any other a photo at url, drawn in
 * imageStyle.
 */
public class PhotoBean {
    public int type;
    public String url;
    public int imageStyle;
}
