package cn.lannenia.im.bean.keep;

import java.util.List;

/** Topic prompts offered in a one-to-one chat, by tab, and how many accost messages are left today. */
public class SingleTopicPrompt {
    public int last_number;
    public List<SinglePromptList> prompt_list;

    public static class SinglePromptList {
        public int id;
        public String topic;
        public String text;

        /** A prompt with no text has nothing to send. */
        public boolean enableSend() {
            return text != null && !text.isEmpty();
        }
    }
}
