package cn.lannenia.maybe.bean;

/**
 * The mystery person the channel reveals.
 */
public class MysteryPeopleInfo {
    public long uid;
    public String nick_name;
    public String avatar;
    public int sex;
    public int age;
}
