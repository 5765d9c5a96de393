/*
 * Signs in a user who has two trends, with another account's trend in between, and opens that
 * user's trend list through the router with the user's uid as argument. The list must hold only
 * the user's two trends. Picking the first entry of the first row's more menu must remove that
 * trend from both the list and the backend.
 */
package app.trend.list;

import static app.trend.list.TrendDetailTest.await;
import static app.trend.list.TrendDetailTest.laidOut;
import static app.trend.list.TrendDetailTest.signIn;
import static app.trend.list.TrendDetailTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.trend.ui.UserTrendActivity;
import deeplink.RouterUtils;

@RunWith(RobolectricTestRunner.class)
public class UserTrendTest {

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

    @Test
    public void myTrendsListDeletesTheOneIPick() throws Exception {
        JsonObject me = backend.createAccount("13800000031", "小雨", 0);
        JsonObject other = backend.createAccount("13800000032", "阿杰", 1);
        // Posting order is first, the other account's trend, then second. Deleting row 0 later
        // leaves first, so row 0 shows second.
        long first = backend.trends().postAs(uid(me), "第一条", 0).get("id").getAsLong();
        backend.trends().postAs(uid(other), "别人的", 0);
        long second = backend.trends().postAs(uid(me), "第二条", 0).get("id").getAsLong();
        signIn(me);

        Bundle args = new Bundle();
        args.putLong("uid", uid(me));
        // Robolectric only records the activity the router starts, so the test fetches that intent
        // and builds the screen from it.
        RouterUtils.navigate("/trend/user_trends", args);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the router's intent, so the uid argument reaches the screen.
        UserTrendActivity screen = Robolectric.buildActivity(UserTrendActivity.class, started).setup().get();
        UserTrendFragment list = (UserTrendFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The list loads from the backend, so the test waits for data before counting.
        await(() -> !list.getData().isEmpty());
        // Two, not three: the other account's trend is left out.
        assertEquals(2, list.getData().size());

        RecyclerView rows = laidOut(list.getRecyclerView());
        rows.getChildAt(0).findViewById(R.id.iv_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's content holds one container whose children are the items. Its first item
        // deletes the row's trend.
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(0).performClick();
        // Waits for the deletion to reach the backend and shrink the list.
        await(() -> list.getData().size() == 1);

        assertEquals(1, list.getData().size());
        assertEquals(first, list.getData().get(0).id);
        // The backend no longer holds the deleted trend.
        assertNull(backend.trends().trend(second));
    }
}
