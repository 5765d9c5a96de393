package com.example.work.bean.keep;

import java.util.List;

/**
 * The one-tap gifts offered in a chat or call: shown in turn every time_interval seconds, from the
 * first_show-th message or second on.
 */
public class OneKeyGiftBean {
    public List<GiftBean> gift_list;
    public int time_interval;
    public int first_show;
}
