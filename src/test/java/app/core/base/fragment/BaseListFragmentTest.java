/*
 * Tests BaseListFragment's refresh and load-more paging with a subclass that answers every request
 * with three rows. It reports more data while the page is below 2. The fragment is added to a
 * Robolectric activity, and autoRefresh asks for page one. Repeated looper-idle, measure and
 * layout passes then let the list reach its end and ask for page two, and no third page is
 * requested. A second autoRefresh must again ask for pages one and two and end with six rows,
 * which shows that a refresh replaces the rows rather than adding to them.
 */
package app.core.base.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lannenia.maybe.R;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    /** A page of three rows per request; the server has two pages. */
    public static class TwoPageList extends BaseListFragment<String, BaseViewHolder> {
        /**
         * Each request is logged in call order as "refresh N" or "more N"; the assertions compare
         * this log.
         */
        final List<String> asked = new ArrayList<>();

        @Override
        public BaseQuickAdapter<String, BaseViewHolder> createAdapter() {
            return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.keep_item_word_filter_title) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(R.id.tv_word_filter_title, item);
                }
            };
        }

        @Override
        public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
            asked.add((isLoadMore ? "more " : "refresh ") + page);
            List<String> rows = Arrays.asList("p" + page + "a", "p" + page + "b", "p" + page + "c");
            // The answer is posted to the view, so it arrives on a later looper pass like a
            // network reply. Page 1 passes hasMore true and page 2 passes false, which stops
            // further load-more.
            getView().post(() -> onLoadSuccess(rows, isLoadMore, page < 2));
        }
    }

    @Test
    public void refreshShowsPageOneAndReachingTheEndAppendsTheNextUntilTheLast() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TwoPageList list = new TwoPageList();
        // commitNow attaches the fragment and creates its view at once, so autoRefresh and
        // getView() have a view to work with.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        list.autoRefresh();
        // Each pass delivers any posted answer and then lays the list out at 480x2000, so the list
        // can reach its end and trigger load-more. Five passes are more than the two pages need.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            list.mRecyclerView.measure(0, 0);
            list.mRecyclerView.layout(0, 0, 480, 2000);
        }

        assertEquals(Arrays.asList("refresh 1", "more 2"), list.asked);
        assertEquals(6, list.getData().size());
        // Six rows make index 5 the last one, which is page 2, row c.
        assertEquals("p2c", list.getItem(5));
        TextView first = (TextView) list.mRecyclerView.getChildAt(0).findViewById(R.id.tv_word_filter_title);
        assertEquals("p1a", first.getText().toString());

        // A pull-down starts again from page one: the rows are replaced, not added to.
        list.autoRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("refresh 1", "more 2", "refresh 1", "more 2"), list.asked);
        assertEquals(6, list.getData().size());
    }
}
