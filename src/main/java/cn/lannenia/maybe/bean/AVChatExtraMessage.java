package cn.lannenia.maybe.bean;

import cn.lannenia.im.bean.keep.AVChatInfoBean;

/** What travels with a call invite: the kind of call (3 a direct call, 1 a match, 2 a guide), its flag and the peer. */
public class AVChatExtraMessage {
    public boolean isVideo;
    public int chatType;
    public long uid;
    public String videoFlag;

    public AVChatExtraMessage(AVChatInfoBean info) {
        isVideo = info.isVideoScene();
        chatType = info.isMatchScene() ? 1 : 3;
        uid = info.target_user != null ? info.target_user.uid : 0L;
        videoFlag = info.video_flag;
    }

    /** A call to the user of a danmaku match (a match call). */
    public AVChatExtraMessage(MatchResultBean match) {
        isVideo = "VIDEO".equals(match.match_type);
        chatType = 1;
        uid = match.uid;
    }
}
