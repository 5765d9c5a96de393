/*
 * Tests the dialog that publishes a danmaku. Setup signs in a new user and stores that user's
 * danmaku settings from the backend in DanmakuManager. The dialog reads its kind choices and
 * remaining daily count from those settings. The send helper picks a kind, types text and taps
 * send. Each test then reads the outcome from the dialog and the backend's danmaku store.
 */
package cn.lannenia.maybe.match.danmu.dialog;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.common.bean.InitInfoBean;
import cn.lannenia.maybe.bean.AccountInfo;
import lib.core.app.match.danmaku.DanmakuManager;
import support.session.core.DanmakuSession;

@RunWith(RobolectricTestRunner.class)
public class CreateDanmakuDialogTest {

    private BackendServer backend;
    /**
     * The signed-in user's uid, used to set up the backend's school authentication and danmaku
     * settings.
     */
    private long uid;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000061", "我", 1);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        uid = UserSession.getUid();
        // The settings come from the backend for this uid; the dialog's three kinds and its daily
        // count of 3 come from them.
        DanmakuManager.saveInfo(new Gson().fromJson(backend.danmakus().settings(uid), InitInfoBean.class));
    }

    @After
    public void stop() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }


    /**
     * Builds a fresh host activity for every call. The helper checks the starting state of three
     * kinds and three sends left, picks the second kind, types the text and taps send.
     */
    private CreateDanmakuDialog send(String text) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CreateDanmakuDialog dialog = new CreateDanmakuDialog(host, new DanmakuSession());
        dialog.show();
        assertEquals(3, dialog.flexTypeLayout.getChildCount());
        assertEquals("今日还可以发布3次", dialog.tvLeftCount.getText().toString());
        dialog.flexTypeLayout.getChildAt(1).performClick();
        dialog.etContent.setText(text);
        dialog.tvSend.performClick();
        // ButterKnife's click debouncing is re-enabled by a task on the main looper.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void aDanmakuOfTheChosenKindIsPublishedAndTheDayCountGoesDown() throws Exception {
        // With school authentication approved on the backend, the send goes through.
        backend.reviewSchoolAuth(uid, true);

        CreateDanmakuDialog dialog = send("今晚有人一起自习吗");
        waitFor(() -> !dialog.isShowing());

        assertEquals(1, backend.danmakus().danmakus().size());
        // The chip at index 1 published type 2, so the chip order maps to the stored type.
        assertEquals(2, backend.danmakus().danmakus().get(0).get("type").getAsInt());
        // The daily count the dialog showed as 3 is stored as 2 after one publish.
        assertEquals(2, DanmakuManager.getInfo().daily_rsb_times);
    }

    @Test
    public void withoutSchoolAuthenticationTheSchoolAuthDialogOpensInstead() throws Exception {
        CreateDanmakuDialog dialog = send("今晚有人一起自习吗");
        // Without authentication, the dialog opens the school authentication dialog over itself
        // and stays open, and nothing reaches the backend.
        waitFor(() -> dialog.schoolAuthDialog != null);

        assertTrue(dialog.schoolAuthDialog.isShowing());
        assertTrue(dialog.isShowing());
        assertTrue(backend.danmakus().danmakus().isEmpty());
    }

    @Test
    public void tooShortATextIsNotSent() {
        // A two-character text is stopped before any request; the dialog stays open and the
        // backend store stays empty.
        CreateDanmakuDialog dialog = send("你好");

        assertTrue(dialog.isShowing());
        assertFalse(backend.danmakus().danmakus().size() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSendButtonLiesInsideTheWindow() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CreateDanmakuDialog dialog = new CreateDanmakuDialog(host, new DanmakuSession());
        dialog.show();
        ShadowLooper.idleMainLooper();

        Rect send = new Rect();
        assertTrue(dialog.tvSend.getGlobalVisibleRect(send));
        // The visible height matches the full height, so no part of the button is clipped by the
        // window.
        assertEquals(dialog.tvSend.getHeight(), send.height());
    }
}
