package cn.lannenia.maybe.bean;

public class SchoolItem {
    public long id;
    public String name;
}
