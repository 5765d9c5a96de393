/*
 * Checks that RouterUtils.navigate starts the activity declared for a route path and passes the
 * given Bundle through as the intent's extras.
 */
package deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.maybe.my.RecordVideoActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterUtilsTest {

    @Test
    public void navigateStartsTheScreenDeclaredForTheRouteWithTheArguments() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putBoolean("from_login", true);

        // The route /me/publish is expected to resolve to RecordVideoActivity.
        RouterUtils.navigate("/me/publish", args);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), started.getComponent().getClassName());
        // The default here is false, so this passes only if the from_login value of true came
        // through from the Bundle.
        assertTrue(started.getBooleanExtra("from_login", false));
    }
}
