package cn.lannenia.maybe.bean.func;

/** The other side's call settings in a chat: whether they take voice and video calls. */
public class ChatPrice {
    public boolean call_audio;
    public boolean call_video;
}
