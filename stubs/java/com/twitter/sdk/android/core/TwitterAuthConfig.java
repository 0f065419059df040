// Stand-in for Twitter Kit's TwitterAuthConfig (not served by any registry): the app's consumer
// key and secret, which nothing reads.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
