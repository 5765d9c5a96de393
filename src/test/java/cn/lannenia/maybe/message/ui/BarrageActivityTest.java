/*
 * Tests the barrage-reply screen opened by route: 25 replies to me and one reply by me are seeded,
 * and each goes to its own tab. The "to me" tab loads 20 rows first and the remaining 5 once the
 * list is scrolled to its end; the "mine" tab shows my single reply.
 */
package cn.lannenia.maybe.message.ui;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import app.core.main.api.ApiUrls;
import app.shared.main.message.barrage.BarrageReplyListFragment;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import deeplink.RouterUtils;

@RunWith(RobolectricTestRunner.class)
public class BarrageActivityTest {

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
    public void theRepliesToMePageAndMyRepliesHaveTheirOwnTab() throws Exception {
        JsonObject me = backend.createAccount("13800000001", "阿明", 1);
        long myUid = me.getAsJsonObject("user_info").get("uid").getAsLong();
        long fan = backend.createAccount("13800000002", "小鹿", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        // 25 replies from the fan: a first page of 20 and a second page of 5.
        for (int i = 1; i <= 25; i++) {
            backend.barrages().reply(fan, myUid, "周末一起看电影吗", "回复" + i);
        }
        // My only reply, made to the fan's barrage.
        backend.barrages().reply(myUid, fan, "今天好热", "是啊");
        // The session is saved after seeding but before the screen opens, so the tabs' first
        // requests run as me.
        UserSession.saveAccount(new Gson().fromJson(me, AccountInfo.class), true);

        RouterUtils.navigate("/message/danmu");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BarrageActivity screen = Robolectric.buildActivity(BarrageActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        BarrageReplyListFragment toMe = null;
        BarrageReplyListFragment mine = null;
        // The tab pages live in the child fragment manager of the fragment in `fl_container`; a
        // page whose `to_me` argument is false or absent counts as "mine".
        for (Fragment page : screen.getSupportFragmentManager().findFragmentById(R.id.fl_container).getChildFragmentManager().getFragments()) {
            if (page.requireArguments().getBoolean("to_me")) {
                toMe = (BarrageReplyListFragment) page;
            } else {
                mine = (BarrageReplyListFragment) page;
            }
        }
        // Copied into effectively final locals so the wait lambdas can read them.
        BarrageReplyListFragment first = toMe;
        waitFor(() -> first.getData().size() == 20);
        assertEquals(20, toMe.getData().size());
        RecyclerView rows = toMe.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // After layout, the first visible row holds reply 25, the last one created.
        assertEquals("回复25", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_reply)).getText().toString());

        // The next page comes when the list is scrolled to its end.
        rows.scrollToPosition(19);
        rows.layout(0, 0, 1080, 1920);
        waitFor(() -> first.getData().size() == 25);
        assertEquals(25, toMe.getData().size());

        BarrageReplyListFragment second = mine;
        waitFor(() -> second.getData().size() == 1);
        assertEquals(1, mine.getData().size());
        assertEquals("小鹿", mine.getData().get(0).nick_name);
    }
}
