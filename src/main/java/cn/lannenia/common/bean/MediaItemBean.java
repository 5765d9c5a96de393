package cn.lannenia.common.bean;

import java.io.Serializable;

/**
 * One picture or video of a media viewer: its picture (a video's still frame), the video's URL
 * (empty for a picture) and "PICTURE" or "VIDEO".
 */
public class MediaItemBean implements Serializable {
    public String photo;
    public String video;
    public String type;

    public MediaItemBean(String photo, String video, String type) {
        this.photo = photo;
        this.video = video;
        this.type = type;
    }
}
