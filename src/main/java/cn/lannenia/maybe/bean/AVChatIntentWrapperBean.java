package cn.lannenia.maybe.bean;

import cn.lannenia.im.bean.keep.AVChatInfoBean;

/**
 * What opens the call screen (RouterUtils.startAvChat): the call's information when known, the invite when the
 * call comes in, video or audio, the video flag, the account of a call already in progress, how a match succeeded,
 * whether this side calls, and whether a new match follows the call.
 */
public class AVChatIntentWrapperBean {
    public AVChatInfoBean chatInfo;
    public InvitedEventBean invitedEvent;
    public boolean isVideo;
    public String videoFlag;
    public String account;
    public String successType;
    public boolean isCall;
    public boolean autoContinueMatch;

    public AVChatIntentWrapperBean(AVChatInfoBean chatInfo, InvitedEventBean invitedEvent, boolean isVideo, String videoFlag,
                                   String account, String successType, boolean isCall, boolean autoContinueMatch) {
        this.chatInfo = chatInfo;
        this.invitedEvent = invitedEvent;
        this.isVideo = isVideo;
        this.videoFlag = videoFlag;
        this.account = account;
        this.successType = successType;
        this.isCall = isCall;
        this.autoContinueMatch = autoContinueMatch;
    }

    public AVChatIntentWrapperBean(AVChatInfoBean chatInfo, boolean isVideo, boolean isCall, boolean autoContinueMatch) {
        this(chatInfo, null, isVideo, chatInfo != null ? chatInfo.video_flag : null, "", null, isCall, autoContinueMatch);
    }
}
