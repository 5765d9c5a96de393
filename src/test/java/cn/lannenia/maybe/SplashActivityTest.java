package cn.lannenia.maybe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.account.UserSession;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.login.LoginPhoneActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The path the launcher asked the router for: the started screen's route, or the one it lacked. */
    private static boolean asked(String path) {
        return ShadowLog.getLogsForTag("ARouter").stream().anyMatch(log -> log.msg.contains("[" + path + "]"));
    }

    @Test
    public void withoutAccountTheLauncherGoesToLogin() {
        UserSession.logout();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withLoggedInAccountTheLauncherGoesToMain() {
        AccountInfo account = new AccountInfo();
        account.acctk = "token";
        account.user_info = new UserInfo();
        account.user_info.uid = 7;
        account.user_info.sex = 1;
        UserSession.saveAccount(account, true);
        UserSession.loadAccount();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(asked("/main/main"));
    }
}
