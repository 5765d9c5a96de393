package cn.lannenia.maybe.bean;

import com.example.work.bean.keep.GiftBean;

import java.util.List;

/** One tab of the gift panel (gifts, backpack ...) with its gifts. */
public class GiftTabListBean {
    public String tab_name;
    public String tab_type;
    public boolean new_gift_flag;
    public List<GiftBean> gift_list;
    /** The tab's position in the panel, set when the tabs are shown. */
    public int index;
}
