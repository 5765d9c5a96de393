package cn.lannenia.im.bean.keep;

import java.util.List;

/** Topics to talk about in a call, shown one a tap for expire seconds. */
public class ConversationTopicBean {
    public List<String> tips;
    public int expire;
}
