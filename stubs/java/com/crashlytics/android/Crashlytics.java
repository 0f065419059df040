// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served by any registry):
// a Fabric kit that reports nothing. Like the real kit it brings Answers with it.
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    public final Answers answers = new Answers();
}
