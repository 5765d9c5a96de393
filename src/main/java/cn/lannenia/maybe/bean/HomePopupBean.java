package cn.lannenia.maybe.bean;

import common.time.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's image popups, each for one bottom tab (tab = the tab's index). Kept on the device as the
 * record of the popups shown, it has the time of the last showing: a record of an earlier day holds none.
 */
public class HomePopupBean {
    public List<ImagePopupBean> image_popups;
    public long shown_time;

    /** The popups of one tab, in the server's order. */
    public List<ImagePopupBean> getTabImagePopups(int position) {
        List<ImagePopupBean> popups = new ArrayList<>();
        if (image_popups != null && (shown_time == 0 || TimeFormatter.isToday(shown_time))) {
            for (ImagePopupBean popup : image_popups) {
                if (popup.tab == position) {
                    popups.add(popup);
                }
            }
        }
        return popups;
    }
}
