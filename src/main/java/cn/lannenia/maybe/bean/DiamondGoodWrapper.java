package cn.lannenia.maybe.bean;

import java.util.List;

/** The recharge page: balance, packages, pay methods, banners and the recharge reminder. */
public class DiamondGoodWrapper {
    public int diamond;
    public long default_goods_id;
    public List<DiamondGoodBean> goods;
    public List<PayMethodBean> pay_methods;
    public List<BannerBean> ad_list;
    public ChargeRemindTipBean charge_remind_tip;
}
