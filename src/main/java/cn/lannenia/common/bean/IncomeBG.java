package cn.lannenia.common.bean;

/**
 * The banner that announces a high-income user entering a room.
 */
public class IncomeBG {
    public String start_color;
    public String end_color;
    public String border_color;
    public String start_img;
    public String end_img;
}
