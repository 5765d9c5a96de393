/*
 * Checks where the launcher screen sends the user, read from the next activity Robolectric
 * recorded: with no saved account it goes to phone login, and with a saved logged-in account it
 * goes to the main screen.
 */
package cn.lannenia.maybe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.login.LoginPhoneActivity;
import cn.lannenia.maybe.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutAccountTheLauncherGoesToLogin() {
        // Removes any account saved by an earlier test.
        UserSession.logout();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withLoggedInAccountTheLauncherGoesToMain() {
        // A hand-built account with a token, uid and sex is enough, so no backend is needed here.
        AccountInfo account = new AccountInfo();
        account.acctk = "token";
        account.user_info = new UserInfo();
        account.user_info.uid = 7;
        account.user_info.sex = 1;
        UserSession.saveAccount(account, true);
        // Reads the saved account back into the session, as at app start, before the launcher
        // decides.
        UserSession.loadAccount();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
