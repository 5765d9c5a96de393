package cn.lannenia.maybe.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Looper.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.account.UserSession;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import app.push.notification.PushNotifier;
import backend.BackendServer;
import backend.PushServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.login.LoginPhoneActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private BackendServer backend;
    private long uid;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        AccountInfo me = new Gson().fromJson(backend.createAccount("", "阿设", 1), AccountInfo.class);
        UserSession.saveAccount(me, true);
        uid = UserSession.getUid();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String value(SettingsActivity page, int row) {
        return ((TextView) page.findViewById(row).findViewById(R.id.tv_setting_value)).getText().toString();
    }

    @Test
    public void logoutSignsOutOfImAndPushClearsTheSessionAndShowsLogin() throws Exception {
        AuthSession.login(null);
        PushNotifier.getInstance(RuntimeEnvironment.getApplication()).initPush();
        waitFor(() -> AuthSession.isLoggedIn() && !PushServer.clients(String.valueOf(uid)).isEmpty());
        SettingsActivity page = open();

        page.findViewById(R.id.tv_logout).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.center_tv_comfirm).performClick();

        assertFalse(UserSession.hasLoginInfo());
        assertFalse(AuthSession.isLoggedIn());
        assertTrue(PushServer.clients(String.valueOf(uid)).isEmpty());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPhoneBoundWithItsSmsCodeReachesTheServerAndShowsInItsRow() throws Exception {
        SettingsActivity page = open();
        page.findViewById(R.id.layout_user_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bind_phone)).setText("13800000031");
        dialog.findViewById(R.id.tv_bind_send_code).performClick();
        waitFor(() -> backend.sentCode("13800000031") != null);

        ((EditText) dialog.findViewById(R.id.et_bind_code)).setText(backend.sentCode("13800000031"));
        dialog.findViewById(R.id.tv_bind_confirm).performClick();
        waitFor(() -> !dialog.isShowing());

        assertEquals("13800000031", backend.profile(uid).get("phone").getAsString());
        assertEquals("13800000031", UserSession.getPhone());
        assertEquals("13800000031", value(page, R.id.layout_user_phone));
    }

    @Test
    public void aWrongCodeOrAPhoneOfAnotherAccountIsRefusedWithTheServersMessage() throws Exception {
        backend.createAccount("13800000032", "别人", 0);
        SettingsActivity page = open();
        page.findViewById(R.id.layout_user_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bind_phone)).setText("13800000033");
        ((EditText) dialog.findViewById(R.id.et_bind_code)).setText("0000");
        dialog.findViewById(R.id.tv_bind_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_bind_phone)).setText("13800000032");
        dialog.findViewById(R.id.tv_bind_confirm).performClick();
        waitFor(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", backend.profile(uid).get("phone").getAsString());
    }

    @Test
    public void weChatBindsThroughTheSignInAndShowsItsNickname() throws Exception {
        SettingsActivity page = open();
        page.findViewById(R.id.layout_wechat).performClick();
        waitFor(() -> !value(page, R.id.layout_wechat).isEmpty());

        String nick = backend.profile(uid).getAsJsonObject("user_bind_info").get("wx_nick_name").getAsString();
        assertEquals(nick, value(page, R.id.layout_wechat));
        assertEquals(nick, UserSession.getUserInfo().user_bind_info.wx_nick_name);
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.bin");
        Files.write(cached.toPath(), new byte[4096]);
        SettingsActivity page = open();
        assertEquals("4KB", ((TextView) page.findViewById(R.id.layout_clear_cache).findViewById(R.id.tv_setting_value)).getHint().toString());

        page.findViewById(R.id.layout_clear_cache).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertFalse(cached.exists());
    }
}
