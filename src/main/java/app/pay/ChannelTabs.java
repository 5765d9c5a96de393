/*
 * Builds a privilege carousel entirely in the constructor. It adds a dot per item to the
 * indicator, a listener that dims every dot but the selected page's, and an adapter making one
 * text page per item. It then sets a start page and starts an autoplay loop on the main thread.
 * The loop reposts itself, so release must be called when the screen goes away to stop it.
 */
package app.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.List;

import cn.lannenia.maybe.bean.GoodListBean;

/**
 * The privileges above the goods: one page each in the pager, one dot each in the indicator, turning
 * every few seconds. It opens on the page whose key is the position the purchase was opened from.
 */
public class ChannelTabs {

    /**
     * The delay before the first automatic turn and between later ones.
     */
    private static final long TURN_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private final List<GoodListBean.Item> items;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps past the last page: with 3 items, page 2 turns to (2 + 1) % 3 = 0. The loop is
            // only posted for more than one item, so items is never empty here.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            handler.postDelayed(this, TURN_MS);
        }
    };

    public ChannelTabs(Context context, ViewPager pager, LinearLayout indicator, List<GoodListBean.Item> items, String position) {
        this.pager = pager;
        // A null list becomes empty, so the counts below are 0 and no dots, pages or loop are
        // made.
        this.items = items == null ? Collections.emptyList() : items;
        indicator.removeAllViews();
        for (int i = 0; i < this.items.size(); i++) {
            View dot = new View(context);
            dot.setBackgroundColor(0xFFFFFFFF);
            // LayoutParams take raw pixels, so each dot is 16 by 16 pixels. Dots keep full alpha
            // until a page-selected callback dims the others.
            indicator.addView(dot, new LinearLayout.LayoutParams(16, 16));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(i == page ? 1f : 0.3f);
                }
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ChannelTabs.this.items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                GoodListBean.Item item = ChannelTabs.this.items.get(page);
                TextView view = new TextView(context);
                // A missing desc shows as an empty second line rather than the text "null".
                view.setText(item.title + "\n" + (item.desc == null ? "" : item.desc));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The last item whose key equals position wins. With no match the pager starts at page 0,
        // and TextUtils.equals treats two nulls as equal.
        int start = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (TextUtils.equals(this.items.get(i).key, position)) {
                start = i;
            }
        }
        pager.setCurrentItem(start);
        // A single page has nothing to turn to, so no loop is posted.
        if (this.items.size() > 1) {
            handler.postDelayed(turn, TURN_MS);
        }
    }

    /**
     * Removing the pending turn ends the loop; without it the pager keeps turning every 3 seconds
     * after its screen is gone.
     */
    public void release() {
        handler.removeCallbacks(turn);
    }
}
