/*
 * Binds the mystery-person entrance card (view type 3): title, description, tag and background
 * images, and either a tip or a live countdown. The countdown runs on a CountDownTimer held by the
 * provider. The timer writes the remaining time back into the item, so a later bind resumes from
 * it.
 */
package cn.lannenia.maybe.message.provider;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.MysteryPeopleEntranceBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.example.work.view.AvatarView;

import app.core.common.Logger;
import app.core.common.ParamsBuilder;
import app.core.common.stat.EventTracker;
import common.time.TimeFormatter;

/**
 * 神秘人
 */
public class MysteryEntranceProvider extends BaseItemProvider<MysteryPeopleEntranceBean, DefaultViewHolder> {

    /**
     * There is one timer for the whole provider, so at most one countdown runs at a time across
     * all bound cards.
     */
    public CountDownTimer countDownTimer;

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_mystery_entrance;
    }

    @Override
    public void convert(DefaultViewHolder helper, MysteryPeopleEntranceBean item, int position) {
        try {
            helper.setText(R.id.tv_mystery_title, item.title);
            helper.setText(R.id.tv_desc, item.desc);
            TextView tv_tip = helper.getView(R.id.tv_tip);
            TextView tv_down_time = helper.getView(R.id.tv_down_time);
            NetImageView iv_tag = helper.getView(R.id.iv_tag);
            AvatarView iv_bg = helper.getView(R.id.iv_bg);
            iv_tag.load(item.label_icon);
            iv_bg.loadAvatar(item.icon, null);

            if (item.count_down_time > 0) {
                tv_tip.setVisibility(View.GONE);
                tv_down_time.setVisibility(View.VISIBLE);
                // Cancelling first stops the earlier timer from updating the views of a previous
                // bind. That card's item keeps the time last written to it.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(item.count_down_time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        item.count_down_time = millisUntilFinished;
                        // Milliseconds left are shown as whole seconds; for example, 65400 ms is
                        // formatted from 65 seconds.
                        tv_down_time.setText(TimeFormatter.formatSeconds((int) (millisUntilFinished / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        // Zeroing the time makes the next bind take the tip branch instead of
                        // starting a timer again.
                        item.count_down_time = 0;
                        tv_tip.setVisibility(View.VISIBLE);
                        tv_down_time.setVisibility(View.GONE);
                    }
                }.start();
            } else {
                tv_tip.setVisibility(View.VISIBLE);
                tv_down_time.setVisibility(View.GONE);
            }

            // An exposure event is recorded on every bind, whichever branch ran.
            ParamsBuilder builder = ParamsBuilder.create();
            builder.put("status", "");
            EventTracker.trackEvent(mContext, -1885L, 5, builder.build().toString());

        } catch (Exception E) {
            // Failures are logged by message only, and the rest of the bind is skipped.
            Logger.error(E.getMessage());
        }
    }
}
