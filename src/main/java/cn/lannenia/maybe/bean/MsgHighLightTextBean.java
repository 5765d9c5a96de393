package cn.lannenia.maybe.bean;

/** A highlighted part of a public screen message: the text, its colour and the link it opens. */
public class MsgHighLightTextBean {
    public String text;
    public String color;
    public String schema;

    public MsgHighLightTextBean(String text, String color, String schema) {
        this.text = text;
        this.color = color;
        this.schema = schema;
    }
}
