package butterknife.internal;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import app.core.common.ClickUtils;

/**
 * Every test starts with clicks as a fresh app has them. Robolectric empties the main looper between
 * tests, which can drop the re-enable that ButterKnife queues after a click, and it resets the clock
 * that {@link ClickUtils} compares with the last click of an earlier test.
 */
public final class ClickStateReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            java.lang.reflect.Field lastClick = ClickUtils.class.getDeclaredField("lastClick");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (android.os.Looper.getMainLooper() == null) return; // first test: no click yet, and the listener needs the looper
        DebouncingOnClickListener.enabled = true;
    }
}
