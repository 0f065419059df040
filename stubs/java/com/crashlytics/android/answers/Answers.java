// Stand-in for Crashlytics' Answers (com.crashlytics.sdk.android:answers, not served by any
// registry). Events are logged nowhere.
package com.crashlytics.android.answers;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit<Boolean> {

    /**
     * The Answers of the Crashlytics kit given to Fabric.with. Without it this throws, as the
     * real one does before Fabric is set up.
     */
    public static Answers getInstance() {
        Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics == null) {
            throw new IllegalStateException("Fabric.with has not been given Crashlytics");
        }
        return crashlytics.answers;
    }

    public void logContentView(ContentViewEvent event) {
    }
}
