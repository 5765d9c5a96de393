package cn.lannenia.maybe.bean;

import java.util.List;

/** The chat settings of the signed-in user: the three switches, the rows below them and the price help. */
public class ChatSettingBean {
    public Boolean auto_pick_up_switch;
    public Boolean video_chat_switch;
    public Boolean audio_chat_switch;
    public List<ChatSettingItemWrapperBean> items;
    public String help_tip;
    public String help_schema;
}
