/*
 * Tests the appellation picker an owner opens for a member of their own pool. startBackend creates
 * the member, then the owner, signs in the owner and recruits the member into the owner's pool.
 * openPicker builds PoolActivity, taps the more button on the list row at index 1 and picks the
 * appellation entry from the menu; appellation reads the member's appellation from the backend, or
 * "" when it has none. One test gives the default appellation; the other checks the high tab is
 * locked until the backend grants a valid time, then gives the high one.
 */
package cn.lannenia.maybe.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Looper.waitFor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class PoolActivityTest {

    private BackendServer backend;
    private long owner;
    private long member;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        member = backend.createAccount("13800000073", "小鱼儿", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        JsonObject account = backend.createAccount("13800000072", "塘主", 1);
        owner = account.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        // Recruiting makes the member appear in the owner's pool list that openPicker waits for.
        backend.pools().recruit(owner, member);
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Like a button search, but matches any TextView, Buttons included, whose text equals text.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the own pool and, from the member's menu, the appellation picker. */
    private Dialog openPicker() throws Exception {
        PoolActivity screen = Robolectric.buildActivity(PoolActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The wait ends once the list shows more than one row, since the tap goes to the row at
        // index 1.
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.ivMore).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        withText(menu.getWindow().getDecorView(), screen.getString(R.string.app_pool_distribution_appellation)).performClick();
        // Idling lets the picker dialog show, so the latest dialog returned is the picker and not
        // the menu.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private String appellation() {
        JsonObject shown = backend.pools().member(owner, member);
        // Returns "" when the field is absent, so the tests can wait for a non-empty value.
        return shown.has("appellation") ? shown.get("appellation").getAsString() : "";
    }

    @Test
    public void theOwnerGivesAMemberAnAppellation() throws Exception {
        Dialog picker = openPicker();
        picker.findViewById(R.id.giveAppellationTv).performClick();
        waitFor(() -> !appellation().isEmpty());
        assertEquals("小鱼", appellation());
    }

    @Test
    public void theHighTabIsLockedUntilTheMembersValidTime() throws Exception {
        Dialog picker = openPicker();
        View window = picker.getWindow().getDecorView();
        View high = withText(window, "高级称号");
        int[] at = new int[2];
        high.getLocationInWindow(at);
        // The high tab must have width and its right edge must lie inside the window, so it is
        // fully visible.
        assertTrue(high.getWidth() > 0 && at[0] + high.getWidth() <= window.getWidth());
        high.performClick();
        // Tapping the high tab moves the pager to page 1, where the give button is not clickable
        // and the tip reports the lock.
        assertEquals(1, picker.<ViewPager>findViewById(R.id.viewPager).getCurrentItem());
        assertFalse(picker.findViewById(R.id.giveAppellationTv).isClickable());
        assertEquals("高级称号未解锁", picker.<TextView>findViewById(R.id.tipTv).getText().toString());
        picker.dismiss();

        // The valid time is now plus three hours, 3 × 3600 × 1000 = 10,800,000 ms.
        backend.pools().grantHighAppellation(owner, member, System.currentTimeMillis() + 3 * 3600 * 1000L);
        picker = openPicker();
        // A fresh picker is opened and moved straight to page 1, where the give button is now
        // expected to be clickable.
        picker.<ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        assertTrue(picker.findViewById(R.id.giveAppellationTv).isClickable());
        picker.findViewById(R.id.giveAppellationTv).performClick();
        waitFor(() -> !appellation().isEmpty());
        assertEquals("鲸鱼", appellation());
    }
}
