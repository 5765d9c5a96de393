package cn.lannenia.common.bean;

import java.util.List;

/** A text whose parts in hl_parts are shown in hl_color (a "#rrggbb" value; empty for the screen's colour). */
public class HighLightTextBean {
    public String text;
    public List<String> hl_parts;
    public String hl_color;
}
