package cn.lannenia.im.bean.keep;

/** The floating tip above a chat's input box; the chat screen only hands it on. */
public class FloatTipBean {
}
