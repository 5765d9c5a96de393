package cn.lannenia.maybe.bean;

/**
 * One cell of the post editor's media grid: item_type 0 is a picked picture or video, 1 the "add"
 * placeholder. After upload, url/frame_url/resource_type hold what the server got.
 */
public class TrendPostImageWrapper {
    public int item_type;
    public boolean is_video;
    public String url;
    public String video_url;
    public String frame_url;
    public String resource_type;
}
