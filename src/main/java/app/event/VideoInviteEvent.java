package app.event;

import cn.lannenia.maybe.bean.VideoInviteEntranceBean;

/**
 * A new video-invite entrance came (by push): the find page's invite panel shows it.
 */
public class VideoInviteEvent {
    public final VideoInviteEntranceBean bean;

    public VideoInviteEvent(VideoInviteEntranceBean bean) {
        this.bean = bean;
    }
}
