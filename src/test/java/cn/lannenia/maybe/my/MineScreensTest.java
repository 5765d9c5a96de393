/*
 * Robolectric tests that seed a local backend with gifts, guards, backpack items and cars for a
 * signed-in account, open the matching screen through the router, and check what its list shows.
 * Before each test, startBackend points ApiUrls.BASE_URL_PROPERTY at the backend and saves the new
 * account as the session; stopBackend clears the property and stops the backend. Each test calls a
 * RouterUtils opener and then openList, which builds the activity from the intent the router
 * started and returns the list fragment in its container. The text helper lays out that list's
 * RecyclerView so one row's TextView can be read.
 */
package cn.lannenia.maybe.my;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.base.fragment.BaseListFragment;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.GiftItemBean;
import cn.lannenia.maybe.bean.GuardItemBean;
import cn.lannenia.maybe.main.BaseFragmentActivity;
import deeplink.RouterUtils;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private BackendServer backend;
    /**
     * Uid read from the created account's user_info; it owns all seeded data and is the user each
     * screen is opened for.
     */
    private long me;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        // Set before the session is saved and before any screen is built, and cleared again in
        // stopBackend.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000041", "我", 0);
        me = account.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theGiftWallShowsTheGiftsReceived() throws Exception {
        // The assertions below expect four wall entries and the entry at index 3 to show "x2",
        // matching the 4 and 2 passed here.
        backend.mine().receiveGift(me, 4, 2);
        RouterUtils.openGiftWall(me, "我的礼物墙");
        BaseListFragment<?, ?> wall = openList();

        assertEquals(4, wall.getData().size());
        GiftItemBean car = (GiftItemBean) wall.getData().get(3);
        assertEquals("跑车", car.getName());
        assertEquals("x2", text(wall, 3, R.id.tv_gift_count));
    }

    @Test
    public void theGuardListRanksTheGuardsByIntimacy() throws Exception {
        // Creates four guard accounts with intimacy 100, 200, 300 and 400; the test expects the
        // 400 guard in the top nickname slot and only the 100 guard in the list itself.
        for (int i = 1; i <= 4; i++) {
            // Concatenating i gives distinct phone numbers ending in 1 to 4.
            long guard = backend.createAccount("1390000000" + i, "守护" + i, 1).getAsJsonObject("user_info").get("uid").getAsLong();
            backend.mine().addIntimacy(guard, me, i * 100);
        }
        RouterUtils.openGuardList(me);
        BaseListFragment<?, ?> list = openList();

        assertEquals(1, list.getData().size());
        assertEquals("守护1", ((GuardItemBean) list.getData().get(0)).nick);
        GuardListActivity screen = (GuardListActivity) list.requireActivity();
        assertEquals("守护4", ((TextView) screen.findViewById(R.id.tv_nick_no1)).getText().toString());
    }

    @Test
    public void theBackpackShowsTheGiftsHeld() throws Exception {
        // One backpack row is expected, showing the 9 granted here as "x9".
        backend.gifts().grantToBackpack(me, 1, 9);
        RouterUtils.navigate("/me/back_pack");
        BaseListFragment<?, ?> pack = openList();

        assertEquals(1, pack.getData().size());
        assertEquals("x9", text(pack, 0, R.id.tv_gift_count));
    }

    @Test
    public void theGarageShowsTheCars() throws Exception {
        // The car's file URL is built on this backend's base URL.
        backend.mine().addCar(me, "兰博基尼", "", backend.baseUrl() + "files/car.svga");
        RouterUtils.openGarage(me, 0);
        BaseListFragment<?, ?> garage = openList();

        assertEquals("兰博基尼", text(garage, 0, R.id.tv_name));
    }

    /**
     * Reads the text of view id in the given row; measure and a 1080 by 1920 layout make the
     * RecyclerView create its child views, and getChildAt indexes only the laid-out children, so
     * row must fit inside that height.
     */
    private static String text(BaseListFragment<?, ?> list, int row, int id) {
        RecyclerView rows = list.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The screen the router started, and its list once the backend's first page is in. */
    private static BaseListFragment<?, ?> openList() throws Exception {
        // Under Robolectric the router's start is only recorded, so the activity is built here
        // from that intent; asSubclass throws ClassCastException if the class is not a
        // BaseFragmentActivity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseFragmentActivity screen = (BaseFragmentActivity) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(BaseFragmentActivity.class), started).setup().get();
        // The list fragment is looked up in the fl_container slot of the built screen.
        BaseListFragment<?, ?> list = (BaseListFragment<?, ?>) screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitFor(() -> !list.getData().isEmpty());
        return list;
    }
}
