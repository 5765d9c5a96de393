package cn.lannenia.maybe.bean;

/** One row of a profile's intro grid: a label and its value. */
public class UserIntroInfoBean {
    public String name;
    public String value;

    public UserIntroInfoBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
