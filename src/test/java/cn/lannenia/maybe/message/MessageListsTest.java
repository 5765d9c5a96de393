/*
 * Robolectric tests of two message lists opened through their deep-link routes, each against a
 * fresh BackendServer whose base URL is set as a system property. openList lets the router start a
 * screen, builds that activity from the recorded intent, and polls until its list fragment has a
 * first page. laidOut then lays the RecyclerView out so rows can be read and clicked.
 */
package cn.lannenia.maybe.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.main.BaseFragmentActivity;
import deeplink.RouterUtils;
import app.core.base.fragment.BaseListFragment;
import cn.lannenia.maybe.bean.SystemMessage;

@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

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
    public void theRouteShowsWhatOthersDidToMyPostsAndTheAvatarOpensTheirProfile() throws Exception {
        JsonObject me = backend.createAccount("13800000001", "我", 0);
        long fan = backend.createAccount("13800000002", "阿杰", 1).getAsJsonObject("user_info").get("uid").getAsLong();
        long myUid = me.getAsJsonObject("user_info").get("uid").getAsLong();
        // One interaction from the fan to me, so the list should hold a single row naming the fan
        // and the post title.
        backend.recordInteraction(fan, myUid, 31, "周末去海边", "赞了你的动态");
        // The session is saved before the route is opened, so the list loads for this account.
        UserSession.saveAccount(new Gson().fromJson(me, AccountInfo.class), true);

        BaseListFragment<?, ?> list = openList("/message/interactive/list");
        assertEquals(1, list.getData().size());
        RecyclerView rows = laidOut(list);
        assertEquals("阿杰", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("周末去海边", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content_title)).getText().toString());

        // The avatar opens the fan's profile, with the fan's uid as the "uid" extra.
        rows.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        ShadowLooper.idleMainLooper();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.lannenia.maybe.my.UserProfileActivity", profile.getComponent().getClassName());
        assertEquals(fan, profile.getLongExtra("uid", 0));
    }

    @Test
    public void theSystemNoticesComeNewestFirstAndARowOpensItsLink() throws Exception {
        JsonObject me = backend.createAccount("13800000003", "我", 1);
        long myUid = me.getAsJsonObject("user_info").get("uid").getAsLong();
        backend.sendSystemMessage(myUid, "欢迎来到这里", null, null);
        // Sent second and carrying a link; newest first puts it at index 0 of the loaded data.
        backend.sendSystemMessage(myUid, "你的认证已通过，查看详情", "查看详情", "wlmaybe://me/setting");
        UserSession.saveAccount(new Gson().fromJson(me, AccountInfo.class), true);

        BaseListFragment<?, ?> list = openList("/message/system_notice");

        assertEquals(2, list.getData().size());
        assertEquals("wlmaybe://me/setting", ((SystemMessage) list.getData().get(0)).url);
        RecyclerView rows = laidOut(list);
        assertEquals("你的认证已通过，查看详情", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals(cn.lannenia.maybe.my.SettingsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the route's screen and waits for the list page's first page from the backend. */
    private static BaseListFragment<?, ?> openList(String route) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouterUtils.navigate(route);
        // The router only starts an activity; the shadow application records the intent, and the
        // screen is then built from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        BaseFragmentActivity screen = (BaseFragmentActivity) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(BaseFragmentActivity.class), started).setup().get();
        BaseListFragment<?, ?> list = (BaseListFragment<?, ?>) screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Polls up to 500 times at 10 ms, about five seconds of sleeping, idling the main looper
        // each round so answers posted to the main thread are handled; the list is returned even
        // if still empty, leaving the failure to the assertions.
        for (int i = 0; i < 500 && list.getData().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    private static RecyclerView laidOut(BaseListFragment<?, ?> list) {
        RecyclerView rows = list.getRecyclerView();
        // A measure spec of 0 is UNSPECIFIED with size 0; the explicit 1080 by 1920 layout then
        // gives the RecyclerView room to bind rows, so getChildAt returns views.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }
}
