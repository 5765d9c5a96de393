/*
 * Tests that a text template built on CreateTemplateActivity is saved to the backend. startBackend
 * creates and signs in an account and keeps its uid for reading templates back; stopBackend clears
 * the base URL property and stops the backend. The test types a title, adds a text item through
 * the edit dialog, confirms with the button found by the button helper, saves, then polls the
 * backend until the template appears.
 */
package cn.lannenia.maybe.my.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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

import java.util.List;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.dialog.CommonEditDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateTemplateActivityTest {

    private BackendServer backend;
    private long uid;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000061", "我", 0);
        uid = account.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals text; returns
     * null when none matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTextTemplateSavedOnTheScreenReachesTheBackend() throws Exception {
        CreateTemplateActivity screen = Robolectric.buildActivity(CreateTemplateActivity.class).setup().get();
        screen.<android.widget.EditText>findViewById(R.id.et_template_title).setText("打招呼");
        // Tapping add is expected to show a CommonEditDialog, into whose edit text the item's
        // content is typed.
        screen.findViewById(R.id.btn_add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CommonEditDialog) dialog).getEditText().setText("你好呀");
        // The confirm button is found by the R.string.sure label inside the dialog's decor view.
        button(dialog.getWindow().getDecorView(), screen.getString(R.string.sure)).performClick();
        screen.findViewById(R.id.tv_template_save).performClick();

        List<JsonObject> saved = backend.templates().templates(uid);
        // Polls up to 500 rounds of a 10 ms sleep plus an idle while the backend has no template
        // for uid.
        for (int i = 0; i < 500 && saved.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            saved = backend.templates().templates(uid);
        }
        assertEquals(1, saved.size());
        assertEquals("打招呼", saved.get(0).get("title").getAsString());
        // The saved template's first msg_infos entry must be a text item with the typed content.
        JsonObject item = saved.get(0).getAsJsonArray("msg_infos").get(0).getAsJsonObject();
        assertEquals("text", item.get("type").getAsString());
        assertEquals("你好呀", item.get("content").getAsString());
    }
}
