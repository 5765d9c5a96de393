/*
 * Checks the fishpond recruit dialog, built with an empty first string. With a signed-in account,
 * look closes it and opens the signed-in user's own profile. The second test checks that look and
 * OK both take taps and that OK closes.
 */
package app.chat.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Touch.assertTappable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserSession;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.RecruitFishpondBean;
import cn.lannenia.maybe.bean.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class FishpondDialogTest {

    @Test
    public void lookOpensTheSignedInUsersOwnProfileAndCloses() {
        // A hand-built account with uid 42 is saved and then reloaded, so the dialog reads 42 from
        // UserSession; no backend runs in this file.
        AccountInfo account = new AccountInfo();
        account.acctk = "token";
        account.user_info = new UserInfo();
        account.user_info.uid = 42;
        account.user_info.sex = 2;
        UserSession.saveAccount(account, true);
        UserSession.loadAccount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecruitFishpondBean bean = new RecruitFishpondBean();
        bean.title = "鱼塘招募";
        FishpondDialog dialog = new FishpondDialog(activity, "", bean);
        dialog.show();
        ShadowLooper.idleMainLooper();
        // No end time: the countdown line is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvFishpondTime).getVisibility());

        dialog.findViewById(R.id.tvFishpondLook).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A started intent must carry uid 42; when none is started, the ARouter log must show the
        // profile route instead.
        if (profile != null) {
            assertEquals(42L, profile.getLongExtra("uid", 0));
        } else {
            assertTrue(ShadowLog.getLogsForTag("ARouter").stream().anyMatch(log -> log.msg.contains("[/me/info]")));
        }
    }

    @Test
    public void bothButtonsCanBeTappedAndOkCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare bean is enough here, since only the buttons are exercised.
        FishpondDialog dialog = new FishpondDialog(activity, "", new RecruitFishpondBean());
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTappable(dialog.findViewById(R.id.tvFishpondLook));
        assertTappable(dialog.findViewById(R.id.tvFishpondOk));

        dialog.findViewById(R.id.tvFishpondOk).performClick();
        // No looper idle follows the OK click, so the dismissal is seen at once.
        assertFalse(dialog.isShowing());
    }
}
