package cn.lannenia.maybe.bean;

/**
 * A photo or video of a user or a post. A video's picture is its first frame.
 */
public class MediaBean {
    public static final int TYPE_VIDEO = 2;

    public String url;
    public String frame_url;
    public int resource_type;

    public boolean isVideo() {
        return resource_type == TYPE_VIDEO;
    }

    public String getUrlPath() {
        return url;
    }

    /** The picture that shows the item: the photo, or a video's first frame. */
    public String getPhotoUrl() {
        return isVideo() ? frame_url : url;
    }
}
