package cn.lannenia.maybe.bean;

/**
 * The chat switches as a status change left them; a switch the change did not touch may be absent.
 */
public class StatusSwitchResultBean {
    public Boolean video_chat_switch;
    public Boolean audio_chat_switch;
}
