package cn.lannenia.maybe.bean;

import java.util.List;

/** The floating offers the server pushes; here the first-charge offer. */
public class FloatDialogBean {

    public static class FirstChargeDialog {
        public int left_seconds;
        public String dialog_bg;
        public String dialog_btn;
        public GoodBean trade_goods;
        public List<GoodProductsBean> trade_good_products;
    }

    public static class GoodProductsBean {
        public String tag_name;
        public String bg_img;
        public boolean selected;
        public GoodBean trade_goods;
    }
}
