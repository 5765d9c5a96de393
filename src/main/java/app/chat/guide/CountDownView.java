/*
 * Shows a dialog with the bean's title and its countdown as formatted time; OK only closes it.
 */
package app.chat.guide;

import android.app.AlertDialog;
import android.content.Context;

import cn.lannenia.maybe.bean.MysteryPeopleEntranceBean;
import common.time.TimeFormatter;

/**
 * Tells how long until the mystery person can be revealed.
 */
public class CountDownView {
    private final Context context;

    public CountDownView(Context context) {
        this.context = context;
    }

    public void show(MysteryPeopleEntranceBean bean) {
        // The countdown is divided by 1000 into whole seconds before formatting, dropping the
        // rest: 90500 gives 90.
        new AlertDialog.Builder(context)
                .setTitle(bean.title)
                .setMessage(TimeFormatter.formatSeconds((int) (bean.count_down_time / 1000)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
