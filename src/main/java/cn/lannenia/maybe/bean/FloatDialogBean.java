/*
 * Holds the floating offers as plain public fields. first_charge_dialog describes the first-charge
 * offer: one good (trade_goods) and a list of product options, each wrapping its own good.
 * charge_reward_dialog lists the daily rewards after a first charge. This class never sets either
 * field, so both stay null until filled.
 */
package cn.lannenia.maybe.bean;

import java.util.List;

/** The floating offers the server pushes; here the first-charge offer. */
public class FloatDialogBean {

    public static class FirstChargeDialog {
        public int left_seconds;
        public String dialog_bg;
        public String dialog_btn;
        public String float_dialog_bg;
        public String float_dialog_schema;
        public GoodBean trade_goods;
        public List<GoodProductsBean> trade_good_products;
    }

    public static class GoodProductsBean {
        public String tag_name;
        public String bg_img;
        public boolean selected;
        public GoodBean trade_goods;

        /**
         * Declaring the three-argument constructor removes Java's default one, so this empty
         * constructor keeps plain creation of an empty option possible.
         */
        public GoodProductsBean() {
        }

        /**
         * Builds an option on the device from a picture, tag and selection; trade_goods stays null
         * here, so code reading the option's good must allow for that.
         */
        public GoodProductsBean(String bg_img, String tag_name, boolean selected) {
            this.bg_img = bg_img;
            this.tag_name = tag_name;
            this.selected = selected;
        }
    }

    public FirstChargeDialog first_charge_dialog;
    public FirstChargeRewardDialog charge_reward_dialog;

    /** The daily rewards after a first charge: one item a day, status 1 received, 2 to receive today. */
    public static class FirstChargeRewardDialog {
        public String float_dialog_bg;
        public String dialog_title;
        public String dialog_desc;
        public String dialog_tip;
        public List<FirstChargeRewardItemBean> reward_items;
    }

    public static class FirstChargeRewardItemBean {
        public String title_tip;
        public String desc_tip;
        public String bg_img;
        public int status;
    }
}
