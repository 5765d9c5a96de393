package cn.lannenia.maybe.bean;

import java.util.List;

/** A price the user sets (price_type, e.g. TEXT, AUDIO, VIDEO): the options, the value now and its texts. */
public class PriceConfig {
    public String price_type;
    public String desc_tip;
    public String current_value;
    public String current_value_tip;
    public List<PriceOption> price_options;
}
