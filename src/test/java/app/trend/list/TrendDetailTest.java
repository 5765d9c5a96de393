/*
 * Tests the trend detail screen opened through the /trend/trend_detail route, against a
 * BackendServer started per test. It also holds the static helpers the other trend tests import:
 * reading an account's uid, signing an account in, polling until a condition holds, and laying out
 * a list so its rows exist. One test praises and comments on a trend, then checks the server
 * counts, the rows on screen and the author's interaction list. The other opens the screen while
 * the server is unreachable and checks that a later comment is still posted without a crash.
 */
package app.trend.list;

import static testing.Looper.crashesWhile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.base.fragment.BaseListFragment;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.InteractiveBean;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.main.BaseFragmentActivity;

import app.core.common.json.JsonUtils;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.trend.ui.TrendDetailActivity;
import deeplink.RouterUtils;

@RunWith(RobolectricTestRunner.class)
public class TrendDetailTest {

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

    static long uid(JsonObject account) {
        // Reads user_info.uid from the account JSON that createAccount returns.
        return account.getAsJsonObject("user_info").get("uid").getAsLong();
    }

    static void signIn(JsonObject account) {
        // Replaces the session's account; calling it again with another account switches users, as
        // the first test does to see the author's side.
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 seconds), running the main looper after each
     * sleep so results posted from network threads are applied. It never fails on timeout: after
     * one last idle it returns anyway and leaves the failure to the assertions that follow.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView laidOut(RecyclerView rows) {
        // Fixes a 1080 by 1920 frame so that getChildAt returns row views. The tests call it again
        // after the data changes to read the rebound rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void aPraiseAndACommentOnTheDetailScreenCountAtTheServerAndReachTheAuthorsInteractions() throws Exception {
        JsonObject author = backend.createAccount("13800000041", "小雨", 0);
        long id = backend.trends().postAs(uid(author), "周末去海边", 0).get("id").getAsLong();
        signIn(backend.createAccount("13800000042", "阿杰", 1));

        // The route only starts an intent on the application, which is taken from the shadow and
        // built into the activity.
        RouterUtils.navigate("/trend/trend_detail", JsonUtils.trendBundle(id));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TrendDetailActivity screen = Robolectric.buildActivity(TrendDetailActivity.class, started).setup().get();
        // The trend itself is the adapter's single first entry; each comment adds a further entry.
        await(() -> screen.adapter.getData().size() == 1);

        laidOut(screen.findViewById(R.id.trend_detail_list)).getChildAt(0).findViewById(R.id.trend_item_text_praise).performClick();
        // The praise has completed when the first bean turns is_praise; only then is the server
        // count checked.
        await(() -> ((TrendBean) screen.adapter.getData().get(0)).is_praise);
        assertEquals(1, backend.trends().trend(id).get("praise_count").getAsInt());

        ((EditText) screen.findViewById(R.id.trend_detail_input)).setText("真好看");
        screen.findViewById(R.id.trend_detail_send).performClick();
        await(() -> screen.adapter.getData().size() == 2);

        RecyclerView rows = laidOut(screen.findViewById(R.id.trend_detail_list));
        assertEquals("真好看", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // Row 0 is the trend, whose comment counter now reads 1; row 1 holds the new comment.
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.trend_item_comment)).getText().toString());
        assertEquals(1, backend.trends().trend(id).get("comment_count").getAsInt());

        // The author's interaction list now holds the praise and the comment, newest first.
        signIn(author);
        // Signed in as the author, the interaction route loads the author's notices.
        RouterUtils.navigate("/message/interactive/list");
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The route's target is only known by class name, so the class is loaded and narrowed to
        // BaseFragmentActivity; the list is the fragment in fl_container.
        BaseFragmentActivity notices = (BaseFragmentActivity) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(BaseFragmentActivity.class), started).setup().get();
        BaseListFragment<?, ?> list = (BaseListFragment<?, ?>) notices.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        await(() -> list.getData().size() == 2);
        // Newest first: the comment notice with its text precedes the praise, and the praise
        // points back to the trend's id.
        assertEquals("评论了你的动态：真好看", ((InteractiveBean) list.getData().get(0)).desc);
        assertEquals("赞了你的动态", ((InteractiveBean) list.getData().get(1)).desc);
        assertEquals(id, ((InteractiveBean) list.getData().get(1)).content.trend_id);
    }

    @Test
    public void aCommentSentWhileTheTrendCouldNotLoadIsPostedWithoutCrashingTheScreen() throws Exception {
        JsonObject author = backend.createAccount("13800000043", "小雨", 0);
        long id = backend.trends().postAs(uid(author), "周末去海边", 0).get("id").getAsLong();
        signIn(backend.createAccount("13800000044", "阿杰", 1));

        // The screen opens while the server cannot be reached, so the trend does not load; then the network is back.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        RouterUtils.navigate("/trend/trend_detail", JsonUtils.trendBundle(id));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TrendDetailActivity screen = Robolectric.buildActivity(TrendDetailActivity.class, started).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());

        EditText input = screen.findViewById(R.id.trend_detail_input);
        // crashesWhile must report an empty list for everything the block triggers.
        assertEquals(List.of(), crashesWhile(() -> {
            input.setText("真好看");
            screen.findViewById(R.id.trend_detail_send).performClick();
            // Both conditions are needed: the server count shows the comment was stored, and the
            // emptied input shows the screen handled the reply.
            await(() -> backend.trends().trend(id).get("comment_count").getAsInt() == 1 && input.length() == 0);
        }));
        assertEquals(1, backend.trends().trend(id).get("comment_count").getAsInt());
        assertEquals("", input.getText().toString());
    }
}
