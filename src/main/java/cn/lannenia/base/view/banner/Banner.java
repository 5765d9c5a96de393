/*
 * A FrameLayout wraps one ViewPager that pages through a copy of the caller's items. The start
 * method gives the pager a fresh adapter and schedules the turn runnable, which moves one page
 * forward each DELAY_MS and wraps from the last page to the first. Attaching to or detaching from
 * the window cancels the pending turn, and attaching posts it again only when play is on and start
 * has run. Because of this, at most one turn is pending at a time. The setters return this for
 * chaining: data, loader and listeners are set first, then start.
 */
package cn.lannenia.base.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.core.base.widget.banner.loader.BannerItemFactory;
import cn.lannenia.common.image.NetImageView;

/**
 * Pages of pictures that turn by themselves every few seconds (unless auto play is off); a tap on a page
 * reports its position. Each page's picture is the item's address, shown by the image loader (by default a
 * NetImageView).
 */
public class Banner extends FrameLayout {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Time between turns, in milliseconds; the first turn also comes one full delay after start or
     * attach.
     */
    private static final long DELAY_MS = 3000;

    private final ViewPager pager;
    /**
     * The banner's own copy; setData replaces its contents, so later changes to the caller's list
     * don't reach the pages.
     */
    private final List<Object> data = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private BannerItemFactory loader;
    private OnItemClickListener clickListener;
    private boolean autoPlay = true;
    /**
     * Reposts itself after each turn and stops once there are 0 or 1 items, so a single page never
     * loops.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                // Wraps around: with 3 items, page 2 goes to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size());
                postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code and stretched to fill the frame; the XML attributes go only to the
        // FrameLayout.
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setData(List<?> items) {
        data.clear();
        // A null list leaves the data empty, so the pager shows no page.
        if (items != null) {
            data.addAll(items);
        }
        return this;
    }

    @SuppressWarnings("rawtypes")
    public Banner setImageLoader(BannerItemFactory loader) {
        this.loader = loader;
        return this;
    }

    public Banner setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds rather than replaces, so each call keeps the earlier listeners too.
        pager.addOnPageChangeListener(listener);
    }

    public void setCurrentItem(int position) {
        pager.setCurrentItem(position);
    }

    /** Shows the pages of the data set last and starts turning them. */
    public Banner start() {
        // A new adapter makes the pager build its pages again from the current data.
        pager.setAdapter(new Pages());
        // Cleared before posting, so repeated start calls don't stack runnables that would turn
        // pages faster.
        removeCallbacks(turn);
        if (autoPlay) {
            postDelayed(turn, DELAY_MS);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turn);
        // Before start there is no adapter, so attaching alone never starts turning.
        if (autoPlay && pager.getAdapter() != null) {
            postDelayed(turn, DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so the runnable stops posting to a banner that is out of the window.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            // Any item becomes its path through String.valueOf; a null item becomes the text
            // "null".
            String path = String.valueOf(data.get(position));
            View page;
            // The loader builds the page view and fills it; without one, a NetImageView loads the
            // path itself.
            if (loader != null) {
                page = loader.createImageView(context);
                loader.displayImage(context, path, true, page);
            } else {
                NetImageView image = new NetImageView(context);
                image.loadImage(path);
                page = image;
            }
            // The position captured is the adapter position, which equals the index in data.
            page.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            });
            // The page itself is the key object returned, which is why isViewFromObject compares
            // by identity and destroyItem removes it as a View.
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** The indicator style (6: none drawn here). */
    public Banner setBannerStyle(int style) {
        return this;
    }

    private int indicatorGravity;

    /** Where the page indicator sits (a Gravity value). */
    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    public Banner setBannerAdapter(BannerItemFactory loader) {
        return setImageLoader(loader);
    }

    public Banner setAutoLoop(boolean autoLoop) {
        return setAutoPlay(autoLoop);
    }

    public Banner setTransformer(ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(false, transformer);
        return this;
    }

    /** How many pages stay built on each side of the one shown. */
    public Banner setPageCount(int count) {
        // Values below 1 become 1; for example, setPageCount(0) still keeps one page built on each
        // side.
        pager.setOffscreenPageLimit(Math.max(1, count));
        return this;
    }
}
