package cn.lannenia.maybe.bean;

/**
 * One uploaded medium of a trend, as the post sends it and the trend holds it: its URL, the URL
 * of its still frame (a picture is its own frame), and "PICTURE" or "VIDEO".
 */
public class UploadResourceWrapper {
    public String url;
    public String frame_url;
    public String resource_type;
}
