/*
 * Wraps the emoticon list in one field; the getter returns it unchanged, null included.
 */
package cn.lannenia.maybe.message.voiceroom.model.bean;

import java.util.List;

import cn.lannenia.common.bean.EmoticonBean;

/** The emoticons a room offers. */
public class EmoticonCombineBean {
    public List<EmoticonBean> emoticon_info;

    public List<EmoticonBean> getEmoticon_info() {
        return emoticon_info;
    }
}
