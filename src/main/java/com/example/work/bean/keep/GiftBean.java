package com.example.work.bean.keep;

/**
 * A gift: its name and icon (the members the trend's gift row reads).
 */
public class GiftBean {
    public String name;
    public String icon;
}
