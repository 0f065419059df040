package soldevia.web.tv;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.rules.ExternalResource;

/**
 * The app's start for one test; when the test ends the user leaves it (paused, then stopped), so
 * its screens unregister from the event bus and no later test's answers reach them.
 */
public final class OpenApp extends ExternalResource {
    private MainActivity activity;

    public MainActivity start() throws Exception {
        activity = AppStart.start();
        return activity;
    }

    @Override
    protected void after() {
        if (activity != null) {
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
    }
}
