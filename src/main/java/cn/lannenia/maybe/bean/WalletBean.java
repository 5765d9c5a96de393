package cn.lannenia.maybe.bean;

public class WalletBean {
    public int diamond;
}
