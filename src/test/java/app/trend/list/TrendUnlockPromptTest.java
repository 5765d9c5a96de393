/*
 * Drives the trends feed against a backend started for each test. An author posts one trend with
 * an image, and a reader with 50 diamonds signs in and taps unlock on that row. The test checks
 * the prompt's title and dark background. Cancelling must leave the paid flag and the balance
 * untouched, while confirming must charge the reader and hide the unlock button. The backend's
 * base URL reaches the app through the system property set in setup and cleared in teardown.
 */
package app.trend.list;

import static app.trend.list.TrendDetailTest.await;
import static app.trend.list.TrendDetailTest.laidOut;
import static app.trend.list.TrendDetailTest.signIn;
import static app.trend.list.TrendDetailTest.uid;
import static app.trend.list.TrendFeedTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;

/** ChatGuideDialog's prompt, as the trends feed opens it to unlock a paid trend: only confirming pays. */
@RunWith(RobolectricTestRunner.class)
public class TrendUnlockPromptTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend for each test, so the balances and posts checked below come only from this
        // test's own calls.
        backend = BackendServer.start(0);
        // This must be set before the feed opens, so the app's requests go to this test's backend.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @After
    public void stopBackend() {
        // Cleared before stopping, so a later test never points at a server that is already
        // stopped.
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void cancellingThePromptChargesNothingAndConfirmingUnlocksTheTrend() throws Exception {
        JsonObject author = backend.createAccount("13800000031", "小雨", 0);
        // The author's post is the only trend, so it is row 0 of the reader's feed below.
        backend.trends().postAs(uid(author), "只给你看", 1, backend.baseUrl() + "files/1.jpg");
        JsonObject reader = backend.createAccount("13800000032", "阿杰", 1);
        // With 50 diamonds before and 30 after confirming (checked at the end), unlocking this
        // trend costs 50 - 30 = 20.
        backend.gifts().setDiamonds(uid(reader), 50);
        signIn(reader);

        TrendListFragment feed = openTab();
        // laidOut makes the rows exist as child views, so getChildAt(0) finds the trend's row.
        RecyclerView rows = laidOut(feed.getRecyclerView());
        rows.getChildAt(0).findViewById(R.id.trend_item_unlock).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("解锁这条动态图片", Shadows.shadowOf(prompt).getTitle().toString());
        // Reads colorBackground from the dialog's own theme. The default is white, with luminance
        // 1, so a theme lacking the attribute fails the check.
        TypedArray theme = prompt.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        assertTrue("the prompt is dark, so its light price text reads", Color.luminance(theme.getColor(0, Color.WHITE)) < 0.3f);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work the cancel queued on the main looper before the checks that nothing
        // changed.
        ShadowLooper.idleMainLooper();
        assertFalse(feed.getData().get(0).paid);
        // The balance is still the 50 set above.
        assertEquals(50, backend.gifts().diamonds(uid(reader)));

        laidOut(rows).getChildAt(0).findViewById(R.id.trend_item_unlock).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Payment goes through the backend, so the test polls until the row's data is marked paid
        // instead of checking at once.
        await(() -> feed.getData().get(0).paid);

        // 50 - 20 = 30 diamonds left after one unlock.
        assertEquals(30, backend.gifts().diamonds(uid(reader)));
        // Once the trend is paid, its row no longer offers the unlock button.
        assertEquals(View.GONE, laidOut(rows).getChildAt(0).findViewById(R.id.trend_item_unlock).getVisibility());
    }
}
