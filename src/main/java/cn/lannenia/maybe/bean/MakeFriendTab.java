package cn.lannenia.maybe.bean;

/** A tab of the make-friends home: its title and the flow type it shows ("NORMAL", "DISTANCE", ...). */
public class MakeFriendTab {
    public String tab_name;
    public String tab_type;

    public MakeFriendTab(String tab_name, String tab_type) {
        this.tab_name = tab_name;
        this.tab_type = tab_type;
    }
}
