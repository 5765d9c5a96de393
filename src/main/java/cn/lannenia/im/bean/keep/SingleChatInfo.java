/*
 * Per-conversation flags and prompts for a one-to-one chat, with needPay derived from the friend
 * and sex fields.
 */
package cn.lannenia.im.bean.keep;

import java.util.List;

/**
 * 会话里
 */
public class SingleChatInfo {

    public boolean has_pay;
    public boolean canViewUnlockUser;

    public boolean call_video;
    public boolean call_audio;

    public boolean needPay() {
        // sex defaults to -1, so an unset sex still needs pay unless friend is 1.
        return friend != 1 && sex != 0;
    }

    public FloatTipBean input_float_tip;

    public List<ForbiddenWords> forbidden_words;

    public int sex = -1;

    public boolean new_gift_flag;
    public SingleTopicPrompt topic_prompt;

    public int friend; //0:不是好友 1:好友
}
