package app.pay;

import android.view.View;
import android.widget.RadioGroup;

/** The pay-way radio group: each button's tag is the Ping++ channel it stands for ("alipay", "wx"). */
public class PayWaySelector {

    private final RadioGroup group;

    public PayWaySelector(RadioGroup group, PayCallback callback) {
        this.group = group;
        group.setOnCheckedChangeListener((g, checkedId) -> {
            String way = getSelectedWay();
            if (way != null) {
                callback.onPayWaySelected(way);
            }
        });
    }

    /** The channel of the checked button, or null when none is checked. */
    public String getSelectedWay() {
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked == null || checked.getTag() == null ? null : checked.getTag().toString();
    }
}
