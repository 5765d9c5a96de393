package cn.lannenia.im.bean.keep;

import java.util.List;

/** A group of words that may not be sent in a chat, and the tip shown when a message holds one. */
public class ForbiddenWords {
    public List<String> words;
    public String tip_text;
}
