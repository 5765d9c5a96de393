package cn.lannenia.common.bean;

/** An SVGA effect to play full screen, with the sender's wealth picture and nickname put into it. */
public class SVGADialogBean {
    public String url;
    public String wealth_pic;
    public String nick;

    public SVGADialogBean(String url) {
        this.url = url;
    }
}
