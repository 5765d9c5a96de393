package cn.lannenia.maybe.bean;

/** One price that may be chosen; select_warn_tip (with its button and link) warns instead when it can't be had yet. */
public class PriceOption {
    public String name;
    public String value;
    public String select_warn_tip;
    public String warn_dialog_btn;
    public String warn_dialog_schema;
}
