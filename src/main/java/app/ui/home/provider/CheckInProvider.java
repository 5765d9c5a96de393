/*
 * Renders the daily check-in row of the home list. convert reads the item's CheckInfo, shows the
 * streak text and fills an inner seven-column grid. The grid uses a CheckInRecordAdapter that is
 * built anew on every bind. Tapping a grid cell opens a reward dialog for that record and logs a
 * tracking event carrying the 1-based day number.
 */
package app.ui.home.provider;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.CheckInfo;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import app.chat.guide.CheckInRewardDialog;
import app.chat.setting.HomeItem;
import app.core.common.stat.EventTracker;
import app.core.common.ParamsBuilder;

public class CheckInProvider extends BaseItemProvider<HomeItem, DefaultViewHolder> {
    @Override
    public int viewType() {
        // Type key the multi-type adapter uses to send HomeItem entries to this provider.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_check_in_layout;
    }

    @Override
    public void convert(DefaultViewHolder helper, HomeItem homeItem, int position) {
        CheckInfo checkInfo = homeItem.getCheckInfo();
        helper.setText(R.id.tv_check_in_days, "已签到" + checkInfo.getCheck_in_days() + "天");
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        CheckInRecordAdapter adapter = new CheckInRecordAdapter(mContext, checkInfo.getCheck_in_records());
        // Seven columns wrap the records into week-long rows. Vertical scrolling is turned off so
        // the grid lays out all its rows inside the outer list instead of scrolling on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 7) {
            @Override
            public boolean canScrollVertically() {
                // 屏蔽recyclerview上下滑动
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CheckInRecordAdapter.OnCheckInClickListener() {
            @Override
            public void onItemClick(int position) {
                // NO_POSITION arrives when the tapped holder was detached or its item removed
                // before the click ran, and get(position) would throw on it.
                if (position == RecyclerView.NO_POSITION) return;
                CheckInRewardDialog dialog = new CheckInRewardDialog(mContext);
                dialog.show(checkInfo.getCheck_in_records().get(position));
                ParamsBuilder builder = ParamsBuilder.create();
                // Adapter positions start at 0, so the first cell is reported as day "1". The
                // expression evaluates left to right, so position 2 gives 3 and then "3".
                builder.put("day", position + 1 + "");
                EventTracker.trackEvent(mContext, -180L, 6, builder.build().toString());
            }
        });
    }
}
