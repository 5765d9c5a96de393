package cn.lannenia.maybe.bean;

/** A pay channel the user may choose (Ping++ channel name and its title). */
public class PayMethodBean {
    public String channel;
    public String name;
}
