// Stand-in for Twitter Kit's TwitterCore (not served by any registry).
package com.twitter.sdk.android.core;

public class TwitterCore {

    public TwitterCore(TwitterAuthConfig authConfig) {
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
