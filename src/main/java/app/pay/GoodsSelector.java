/*
 * Builds the good rows in the constructor and keeps one selection. select marks only the given row
 * and records its good, whether a tap or the server's selected flag caused it. A tap also tells
 * the PayCallback; the initial selection does not.
 */
package app.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.GoodBean;

/** One row per good in the parent; a tap selects that good alone. The good the server marks selected comes first selected. */
public class GoodsSelector {

    private final List<View> rows = new ArrayList<>();
    private GoodBean selectedGood;

    public GoodsSelector(ViewGroup parent, List<GoodBean> goods, PayCallback callback) {
        // Old rows are removed first, so a second selector on the same parent does not stack rows.
        // With null goods the parent stays empty and getSelectedGood returns null.
        parent.removeAllViews();
        if (goods == null) {
            return;
        }
        for (GoodBean good : goods) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_good, parent, false);
            ((TextView) row.findViewById(R.id.tvTitle)).setText(good.name);
            ((TextView) row.findViewById(R.id.tvPrice)).setText(good.price_show);
            ((TextView) row.findViewById(R.id.tvPerDayPrice)).setText(good.price_per_month);
            ((TextView) row.findViewById(R.id.tvVipTagDesc)).setText(good.discount);
            row.setOnClickListener(v -> {
                select(good, row);
                callback.onGoodSelected(good);
            });
            rows.add(row);
            parent.addView(row);
            if (good.selected) {
                // Later rows are created unselected. If several goods are marked selected, each
                // call clears the rows before it, so the last marked one ends selected.
                select(good, row);
            }
        }
    }

    private void select(GoodBean good, View row) {
        selectedGood = good;
        for (View each : rows) {
            each.setSelected(each == row);
        }
    }

    public GoodBean getSelectedGood() {
        return selectedGood;
    }
}
