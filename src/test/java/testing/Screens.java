package testing;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a test opened, destroyed at its end: all tests share one sandbox, and a screen left
 * open keeps hearing the IM and the call engine in the tests after it.
 */
public final class Screens {

    private final List<ActivityController<?>> open = new ArrayList<>();

    /** Creates, starts and resumes the screen for the intent (null for none). */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        open.add(screen);
        return screen.get();
    }

    public void closeAll() {
        for (ActivityController<?> screen : open) {
            screen.destroy();
        }
        open.clear();
    }
}
