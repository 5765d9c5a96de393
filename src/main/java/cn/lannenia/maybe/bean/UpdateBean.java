package cn.lannenia.maybe.bean;

import java.io.Serializable;

/** A new version of the app: whether it must be installed, the change log, the button and the download link. */
public class UpdateBean implements Serializable {
    public boolean need_upgrade;
    public boolean force;
    public String content;
    public String btn_text;
    public String link;
}
