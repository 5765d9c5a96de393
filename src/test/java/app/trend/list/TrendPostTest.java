/*
 * Tests publishing a trend through TrendPostActivity, opened by its route, against a BackendServer
 * started per test. The pick helper answers the media picker by handing the editor a result with
 * the chosen paths, without running the picker. Tests cover a post with a picture reaching the top
 * of the feed, and the fee row appearing only after a passed real-person check. They also cover
 * blank text being refused and a failed upload publishing nothing, and a double tap publishing
 * once.
 */
package app.trend.list;

import static app.trend.list.TrendDetailTest.await;
import static app.trend.list.TrendDetailTest.signIn;
import static testing.Touch.assertTappable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.trend.SelectVideoAndPhotoActivity;
import cn.lannenia.maybe.trend.ui.TrendPostActivity;
import deeplink.RouterUtils;

@RunWith(RobolectricTestRunner.class)
public class TrendPostTest {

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

    /** The publish screen from its route. */
    private static TrendPostActivity openEditor() {
        // Each call builds a new editor, which reads whatever account is signed in at that moment.
        RouterUtils.navigate("/trend/publish_trend");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TrendPostActivity.class, started).setup().get();
    }

    /** Picks the files in the (device) media picker: they come back through the activity result. */
    private static void pick(TrendPostActivity editor, String... paths) {
        // measure(0, 0) passes unspecified specs; the layout then fixes a 1080 by 1920 frame so
        // that getChildAt finds the grid's cells.
        editor.binding.trendImageRecyclerView.measure(0, 0);
        editor.binding.trendImageRecyclerView.layout(0, 0, 1080, 1920);
        // The add cell follows the pictures already chosen, so its index is imageList.size(),
        // which is 0 on a new editor.
        editor.binding.trendImageRecyclerView.getChildAt(editor.imageList.size()).findViewById(R.id.iv_add).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SelectVideoAndPhotoActivity.class.getName(), request.getComponent().getClassName());
        Intent result = new Intent().putStringArrayListExtra("image_list", new ArrayList<>(java.util.Arrays.asList(paths)));
        // The paths arrive under image_list with RESULT_OK, paired with the request the editor
        // started.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void aPublishedTrendWithAPictureComesFirstInTheFeed() throws Exception {
        JsonObject me = backend.createAccount("13800000021", "小雨", 0);
        backend.trends().postAs(me.getAsJsonObject("user_info").get("uid").getAsLong(), "旧的动态", 0);
        signIn(me);
        File picture = File.createTempFile("trend", ".jpg");
        // Any existing file will do; only the URL it gets after upload is checked.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        TrendPostActivity editor = openEditor();
        // The post button is off until there is text; typing turns it on.
        assertFalse(editor.binding.trendPostTxt.isEnabled());
        editor.binding.trendContentEdit.setText("今天的晚霞");
        assertTrue(editor.binding.trendPostTxt.isEnabled());
        assertTappable(editor.binding.trendPostTxt);
        assertTappable(editor.binding.trendContentEdit);
        pick(editor, picture.getPath());
        editor.binding.trendPostTxt.performClick();
        // The editor finishes after a successful publish, so isFinishing marks the end; 发布成功 is
        // then the latest toast.
        await(editor::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        TrendListFragment feed = TrendFeedTest.openTab();
        assertEquals("今天的晚霞", feed.getData().get(0).content);
        // The picture was uploaded: its URL is served under the backend's files/ path.
        assertTrue(feed.getData().get(0).resource_list.get(0).url.startsWith(backend.baseUrl() + "files/"));
        assertEquals("今天的晚霞", ((TextView) TrendDetailTest.laidOut(feed.getRecyclerView()).getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void onlyAUserWhoPassedTheRealPersonCheckGetsTheFeeRow() throws Exception {
        JsonObject me = backend.createAccount("13800000023", "小雨", 0);
        signIn(me);
        // A new account has not passed the real-person check, so the fee row is GONE.
        assertEquals(View.GONE, openEditor().binding.trendChargeConstraintLayout.getVisibility());

        long uid = me.getAsJsonObject("user_info").get("uid").getAsLong();
        // After the backend approves the check, user_info is replaced by the server profile and
        // the account is signed in again, so the next editor sees the approval.
        backend.reviewRealAuth(uid, true);
        me.add("user_info", backend.profile(uid));
        signIn(me);
        TrendPostActivity editor = openEditor();
        assertEquals(View.VISIBLE, editor.binding.trendChargeConstraintLayout.getVisibility());
        assertTappable(editor.binding.trendSwitch);
    }

    @Test
    public void anEmptyPostCannotBeSentAndAFailedUploadPublishesNothing() throws Exception {
        signIn(backend.createAccount("13800000022", "小雨", 0));
        TrendPostActivity editor = openEditor();
        // Text made only of spaces does not count as content.
        editor.binding.trendContentEdit.setText("   ");
        assertFalse(editor.binding.trendPostTxt.isEnabled());

        // A picture path that does not exist still enables posting, but its upload must fail.
        pick(editor, "/no/such/picture.jpg");
        assertTrue(editor.binding.trendPostTxt.isEnabled());
        editor.binding.trendPostTxt.performClick();
        // The wait ends when the attempt stops posting; the editor must stay open with the upload
        // error toast.
        await(() -> !editor.isPosting);

        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // A fresh backend stores its first trend as id 1, so null here means nothing was
        // published.
        assertTrue(backend.trends().trend(1) == null);
    }

    @Test
    public void aSecondTapWhileATextPostIsSentPublishesItOnce() throws Exception {
        signIn(backend.createAccount("13800000024", "小雨", 0));
        TrendPostActivity editor = openEditor();
        editor.binding.trendContentEdit.setText("只发一次");
        // Two taps before any reply: only trend 1 may exist afterwards, holding this text.
        editor.binding.trendPostTxt.performClick();
        editor.binding.trendPostTxt.performClick();
        await(editor::isFinishing);

        assertEquals("只发一次", backend.trends().trend(1).get("content").getAsString());
        assertTrue(backend.trends().trend(2) == null);
    }
}
