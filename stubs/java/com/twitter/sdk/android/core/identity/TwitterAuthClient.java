// Stand-in for Twitter Kit's TwitterAuthClient (not served by any registry). The app only names
// the type, so it has no members.
package com.twitter.sdk.android.core.identity;

public class TwitterAuthClient {
}
