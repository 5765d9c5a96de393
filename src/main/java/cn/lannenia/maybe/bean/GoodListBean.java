package cn.lannenia.maybe.bean;

import java.util.List;

/** The goods on sale, with the privileges shown above them (items). */
public class GoodListBean {
    public List<GoodBean> goods;
    public List<Item> items;

    public static class Item {
        public String key;
        public String title;
        public String desc;
    }
}
