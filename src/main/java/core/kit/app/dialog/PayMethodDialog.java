/*
 * Shows a bottom sheet titled with the package's diamonds and price and builds one radio button
 * for each pay method, tagged with that method's channel. When pay is pressed, it dismisses and
 * hands the chosen channel to the listener.
 */
package core.kit.app.dialog;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import app.chat.guide.BaseDialog2;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.DiamondGoodBean;
import cn.lannenia.maybe.bean.PayMethodBean;

/** Bottom sheet to choose how to pay for a diamond package: one button per pay method, then pay. */
public class PayMethodDialog extends BaseDialog2 {

    public interface OnSelectListener {
        void onSelect(String payChannel);
    }

    public PayMethodDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_method);
    }

    public void show(DiamondGoodBean good, List<PayMethodBean> methods, OnSelectListener listener) {
        ((TextView) findViewById(R.id.tvPayTitle)).setText(good.diamonds + "钻石  " + good.price_show);
        RadioGroup group = findViewById(R.id.rgPayMethod);
        // Cleared first so that showing the same dialog again does not add a second set of
        // buttons.
        group.removeAllViews();
        // A null list leaves the group empty, so pressing pay then reports a null channel.
        if (methods != null) {
            for (PayMethodBean method : methods) {
                RadioButton button = new RadioButton(getContext());
                button.setText(method.name);
                button.setTag(method.channel);
                group.addView(button);
            }
        }
        findViewById(R.id.tvPay).setOnClickListener(v -> {
            // With nothing checked the id is -1, no view matches it, and the listener gets null.
            // The listener itself must not be null.
            RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
            dismiss();
            listener.onSelect(checked == null ? null : (String) checked.getTag());
        });
        setGravity(android.view.Gravity.BOTTOM);
        show();
    }
}
