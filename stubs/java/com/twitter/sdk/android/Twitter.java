// Stand-in for Twitter Kit 2.x's Twitter kit (com.twitter.sdk.android:twitter, not served by any
// registry). It is handed to Fabric.with and found again through getInstance.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Twitter extends Kit<Object> {

    public final TwitterCore core;

    public Twitter(TwitterAuthConfig config) {
        core = new TwitterCore(config);
    }

    public static Twitter getInstance() {
        Twitter twitter = Fabric.getKit(Twitter.class);
        if (twitter == null) {
            throw new IllegalStateException("Fabric.with has not been given Twitter");
        }
        return twitter;
    }
}
