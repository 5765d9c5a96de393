/*
 * Launches a minimal BaseFragmentActivity subclass under Robolectric and checks three things: an
 * extra on the launching intent reaches the page fragment's arguments, setTitleText fills the
 * title view, and the bound back button finishes the screen.
 */
package cn.lannenia.maybe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.base.ui.BaseFragment;
import cn.lannenia.maybe.R;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    /**
     * Host supplies a plain BaseFragment as the page, so the test sees only what the base activity
     * itself does with the intent, the title and the back button.
     */
    public static class Host extends BaseFragmentActivity {
        @Override
        public BaseFragment createFragment() {
            return new BaseFragment();
        }
    }

    @Test
    public void theIntentGoesToThePageFragmentAndTheBoundBackButtonClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("uid", 7L);
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        host.setTitleText("守护");

        // The page is looked up in fl_container, the container the base activity puts it in; the
        // uid extra of 7 must come back among its arguments.
        BaseFragment page = (BaseFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(7L, page.requireArguments().getLong("uid"));
        assertEquals("守护", host.mTvTitle.getText().toString());

        host.btnBack.performClick();
        // The click's effect is checked only after the main looper has run the tasks it posted.
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
    }
}
