package cn.lannenia.common.bean;

/** An SVGA animation to show in a dialog: its address. */
public class SVGADialogBean {
    public String url;

    public SVGADialogBean(String url) {
        this.url = url;
    }
}
