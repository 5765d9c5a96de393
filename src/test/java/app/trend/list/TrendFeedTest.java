/*
 * Tests the trends tab, hosted in a bare AppCompatActivity, whose feed is a TrendListFragment
 * child, against a BackendServer started per test. It borrows the await, laidOut, signIn and uid
 * helpers from TrendDetailTest. The tests check that the feed is newest first and that a praise
 * updates the server, the bean and the row. They also check that a paid trend stays locked when
 * the reader cannot pay, and that the tab brings its feed child back after the activity is
 * recreated.
 */
package app.trend.list;

import static app.trend.list.TrendDetailTest.await;
import static app.trend.list.TrendDetailTest.laidOut;
import static app.trend.list.TrendDetailTest.signIn;
import static app.trend.list.TrendDetailTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.feature.chat.TrendFragment;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.TrendBean;

@RunWith(RobolectricTestRunner.class)
public class TrendFeedTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** The trends tab in a plain host, once its feed has loaded. */
    static TrendListFragment openTab() throws Exception {
        // commitNow adds the tab at once, so it and its child feed can be looked up right away.
        // The feed is the tab's first child fragment, returned only after its first load fills it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrendFragment()).commitNow();
        Fragment tab = host.getSupportFragmentManager().getFragments().get(0);
        TrendListFragment feed = (TrendListFragment) tab.getChildFragmentManager().getFragments().get(0);
        await(() -> !feed.getData().isEmpty());
        return feed;
    }

    @Test
    public void theTabShowsTheNewestTrendFirstAndAPraiseCountsAtTheServerAndOnTheRow() throws Exception {
        JsonObject author = backend.createAccount("13800000011", "小雨", 0);
        JsonObject reader = backend.createAccount("13800000012", "阿杰", 1);
        // Both posts share an author; the second is newest and must be the first row.
        backend.trends().postAs(uid(author), "早上好", 0);
        long newest = backend.trends().postAs(uid(author), "周末去海边", 0).get("id").getAsLong();
        signIn(reader);

        TrendListFragment feed = openTab();
        assertEquals(2, feed.getData().size());
        RecyclerView rows = laidOut(feed.getRecyclerView());
        assertEquals("周末去海边", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.trend_item_text_praise).performClick();
        // Once the first bean turns is_praise, the server count, the bean's count and the rebound
        // row are each checked.
        await(() -> feed.getData().get(0).is_praise);

        assertEquals(1, backend.trends().trend(newest).get("praise_count").getAsInt());
        TrendBean shown = feed.getData().get(0);
        assertEquals(1, shown.praise_count);
        // laidOut runs again so the row is read after it rebinds to the updated bean.
        assertEquals("1", ((TextView) laidOut(rows).getChildAt(0).findViewById(R.id.item_trend_praise_text)).getText().toString());
    }

    @Test
    public void aPaidTrendStaysLockedWhenTheReaderCannotPay() throws Exception {
        JsonObject author = backend.createAccount("13800000013", "小雨", 0);
        // A post carrying a picture served by the backend; in this test its row shows the unlock
        // view.
        backend.trends().postAs(uid(author), "只给你看", 1, backend.baseUrl() + "files/1.jpg");
        signIn(backend.createAccount("13800000014", "阿杰", 1));

        TrendListFragment feed = openTab();
        RecyclerView rows = laidOut(feed.getRecyclerView());
        View lock = rows.getChildAt(0).findViewById(R.id.trend_item_unlock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        lock.performClick();
        // The lock asks for confirmation, and the positive button starts the unlock. For this new
        // reader it ends with the 钻石余额不足 toast (diamond balance too low).
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("钻石余额不足", ShadowToast.getTextOfLatestToast());
        // A failed unlock changes nothing: the bean stays unpaid and the re-laid-out row keeps its
        // lock.
        assertFalse(feed.getData().get(0).paid);
        assertEquals(View.VISIBLE, laidOut(rows).getChildAt(0).findViewById(R.id.trend_item_unlock).getVisibility());
    }

    @Test
    public void theTabComesBackWithItsFeedWhenTheScreenIsRecreated() throws Exception {
        JsonObject author = backend.createAccount("13800000015", "小雨", 0);
        backend.trends().postAs(uid(author), "周末去海边", 0);
        signIn(backend.createAccount("13800000016", "阿杰", 1));
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrendFragment()).commitNow();

        // As on a rotation: the screen is rebuilt from its saved state.
        host.recreate();

        // After recreate the controller holds the new activity, whose tab and feed were restored
        // from saved state, so both are looked up again.
        Fragment tab = host.get().getSupportFragmentManager().getFragments().get(0);
        TrendListFragment feed = (TrendListFragment) tab.getChildFragmentManager().getFragments().get(0);
        await(() -> !feed.getData().isEmpty());
        // The restored feed's view must sit directly in the tab's view, showing the feed came back
        // inside the tab.
        assertSame("the feed is not inside the tab", tab.getView(), feed.getView().getParent());
        assertEquals("周末去海边", feed.getData().get(0).content);
        host.destroy();
    }
}
