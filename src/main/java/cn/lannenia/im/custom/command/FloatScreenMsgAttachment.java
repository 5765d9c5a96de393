/*
 * Plain data holder for a floating banner: every field is public and also has a getter and setter
 * that read or write it directly with no checks, so null or empty values pass through unchanged.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A floating banner across the screen (FLOAT_SCREEN_MSG): its text, icon, colours and how long it stays.
 */
public class FloatScreenMsgAttachment implements IAttachmentBean {
    public String message;
    public String icon;
    public String bg_img;
    /**
     * The start and end colours are a pair kept as plain strings; nothing here checks or parses
     * their format.
     */
    public String start_color;
    public String end_color;
    public String border_color;
    /**
     * A primitive long, so when it is never set it reads as 0, not null.
     */
    public long duration_ms;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getStart_color() {
        return start_color;
    }

    public void setStart_color(String start_color) {
        this.start_color = start_color;
    }

    public String getEnd_color() {
        return end_color;
    }

    public void setEnd_color(String end_color) {
        this.end_color = end_color;
    }

    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    public long getDuration_ms() {
        return duration_ms;
    }

    /**
     * Any value is accepted, including zero or a negative one; no range check is made here.
     */
    public void setDuration_ms(long duration_ms) {
        this.duration_ms = duration_ms;
    }
}
