/*
 * Presents three NumberPickers for year, month and day, shown at the bottom of the screen.
 * Whenever the year or month changes, updateDayRange recomputes the day picker's maximum from
 * Calendar so the day cannot pass the month's length; setYearRange and setSelectedDate call it
 * too. The confirm button formats the three values as a zero-padded string for the listener, if
 * one is set, and then dismisses.
 */
package cn.lannenia.maybe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

import cn.lannenia.maybe.R;
import lib.base.app.listener.DateSelectListener;

/**
 * Birthday picker: year, month and day wheels; confirm hands the date to the listener as
 * "yyyy年MM月dd日".
 */
public class SelectDateDialog extends Dialog {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private DateSelectListener listener;

    public SelectDateDialog(Context context) {
        super(context, R.style.MyStyle);
        setContentView(R.layout.dialog_select_date);
        yearPicker = findViewById(R.id.np_year);
        monthPicker = findViewById(R.id.np_month);
        dayPicker = findViewById(R.id.np_day);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        // Year and month share one listener because either can change the month's length, for
        // example February has 29 days in a leap year and 28 otherwise.
        NumberPicker.OnValueChangeListener updateDays = (picker, oldVal, newVal) -> updateDayRange();
        yearPicker.setOnValueChangedListener(updateDays);
        monthPicker.setOnValueChangedListener(updateDays);
        updateDayRange();
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(String.format(Locale.CHINA, "%04d年%02d月%02d日",
                        yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()));
            }
            dismiss();
        });
    }

    public void setYearRange(int minYear, int maxYear) {
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        updateDayRange();
    }

    /** month is 1-based. */
    public void setSelectedDate(int year, int month, int day) {
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        // This runs before dayPicker.setValue so that the maximum already matches the new month;
        // otherwise a day such as 31 would be clamped to the old month's maximum.
        updateDayRange();
        dayPicker.setValue(day);
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        show();
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month (0-based, hence the
        // minus one) and day 1 count.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
