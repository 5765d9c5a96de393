package cn.lannenia.maybe.bean;

import java.util.ArrayList;
import java.util.List;

/** The home screen's image popups, each for one bottom tab (tab = the tab's index). */
public class HomePopupBean {
    public List<ImagePopupBean> image_popups;

    /** The popups of one tab, in the server's order. */
    public List<ImagePopupBean> getTabImagePopups(int position) {
        List<ImagePopupBean> popups = new ArrayList<>();
        if (image_popups != null) {
            for (ImagePopupBean popup : image_popups) {
                if (popup.tab == position) {
                    popups.add(popup);
                }
            }
        }
        return popups;
    }
}
