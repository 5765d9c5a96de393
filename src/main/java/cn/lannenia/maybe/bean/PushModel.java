package cn.lannenia.maybe.bean;

/**
 * A pushed message as its payload carries it: a (the kind: 0, 1, 6 the main screen, 2 and 3 a tab
 * of it, 4 a web page, 5 a route, 7 a video invite), t the title, d the text, i an image, e the
 * invite's JSON, u the page or route.
 */
public class PushModel {
    public int a;
    public String t;
    public String d;
    public String i;
    public String e;
    public String u;
}
