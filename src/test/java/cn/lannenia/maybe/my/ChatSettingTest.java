/*
 * Tests the chat-settings page reached by route: switches and the message-price picker each write
 * to the backend and the session. `open` launches the screen; `openPicker` lays out the list and
 * taps the price row; `pickPrice` also taps an option and confirms; `rowAction` reads the price
 * row's text. Each test first waits for the page's three rows.
 */
package cn.lannenia.maybe.my;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.chat.setting.ChatSettingFragment;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.WebViewActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import deeplink.RouterUtils;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {

    private BackendServer backend;
    private long me;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000021", "我", 0);
        me = account.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aSwitchAndAPriceChangeReachTheBackendAndStay() throws Exception {
        ChatSettingFragment page = open();
        // Three rows means the settings have loaded; the price row is child 1.
        waitFor(() -> page.getData().size() == 3);

        // The video switch must reach the session flag, not just change the view.
        page.getView().findViewById(R.id.switcher_video_receive).performClick();
        waitFor(UserSession::isVideoChatOn);
        assertTrue(UserSession.isVideoChatOn());

        // Picking 10 must store 10 for `TEXT`, close the picker and update the row's text.
        Dialog picker = pickPrice(page, "10钻石");
        waitFor(() -> backend.chatSettings().price(me, "TEXT") == 10);
        assertEquals(10, backend.chatSettings().price(me, "TEXT"));
        assertTrue(!picker.isShowing());
        waitFor(() -> "10钻石".equals(rowAction(page)));
        assertEquals("10钻石", rowAction(page));
    }

    @Test
    public void aPriceAboveTheCharmLevelOnlyWarnsAndIsNotSent() throws Exception {
        ChatSettingFragment page = open();
        waitFor(() -> page.getData().size() == 3);

        // 50 needs charm level 2, which this new account lacks, so the picker stays open and shows
        // the warning.
        Dialog picker = pickPrice(page, "50钻石");
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isShowing());
        TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("魅力等级达到2级后可设置此价格", warning.getText().toString());
        // The sleep gives any stray request time to arrive; the price stays at its initial 0.
        Thread.sleep(200);
        assertEquals(0, backend.chatSettings().price(me, "TEXT"));
    }

    @Test
    public void aSwitchTheBackendDoesNotTakeTurnsBack() throws Exception {
        ChatSettingFragment page = open();
        waitFor(() -> page.getData().size() == 3);
        // The backend is stopped after loading, so the switch request fails.
        backend.stop();

        android.widget.CompoundButton audio = page.getView().findViewById(R.id.switcher_audio_receive);
        audio.performClick();
        // The switch flips at once, then turns back when the request fails, and the session flag
        // stays off.
        assertTrue(audio.isChecked());
        waitFor(() -> !audio.isChecked());
        assertTrue(!audio.isChecked());
        assertTrue(!UserSession.isAudioChatSwitchOn());
    }

    @Test
    public void thePickersHelpLinkLiesBelowItsConfirmAndOpensThePriceRulePage() throws Exception {
        ChatSettingFragment page = open();
        waitFor(() -> page.getData().size() == 3);
        Dialog picker = openPicker(page);
        View confirm = picker.findViewById(R.id.center_tv_comfirm);
        View help = picker.findViewById(R.id.tv_help);
        assertEquals(View.VISIBLE, help.getVisibility());
        // The help link's top must be at or below the confirm button's bottom.
        assertTrue(help.getTop() >= confirm.getBottom());

        help.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The price-rule page is a file served by the backend, and its content must mention the
        // level-2 rule for 50 diamonds.
        assertTrue(web.getStringExtra("url").startsWith(backend.baseUrl() + "files/"));
        assertTrue(new String(backend.uploaded(web.getStringExtra("url")), "UTF-8").contains("50钻石：魅力等级达到2级"));
    }

    /** Opens the message price's picker. */
    private static Dialog openPicker(ChatSettingFragment page) {
        RecyclerView list = page.getRecyclerView();
        // The list is laid out by hand so that its children exist before child 1, the price row,
        // is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the message price's picker, taps the option and confirms. */
    private static Dialog pickPrice(ChatSettingFragment page, String option) {
        Dialog picker = openPicker(page);
        ViewGroup rows = picker.findViewById(R.id.container);
        // The options are the children of the container's first child; every option whose text
        // matches is clicked, and if none matches, confirm runs with whatever is already selected.
        for (int i = 0; i < ((ViewGroup) rows.getChildAt(0)).getChildCount(); i++) {
            TextView row = (TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(i);
            if (row.getText().toString().equals(option)) {
                row.performClick();
            }
        }
        picker.findViewById(R.id.center_tv_comfirm).performClick();
        return picker;
    }

    private static String rowAction(ChatSettingFragment page) {
        RecyclerView list = page.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // `tv_action` on the price row shows the current price.
        return ((TextView) list.getChildAt(1).findViewById(R.id.tv_action)).getText().toString();
    }

    private static ChatSettingFragment open() {
        // The route only records the intent; the activity is built from it, and the page is the
        // fragment in `fl_container`.
        RouterUtils.navigate("/me/chat_setting");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, started).setup().get();
        return (ChatSettingFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }
}
