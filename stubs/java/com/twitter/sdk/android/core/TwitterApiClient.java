// Stand-in for Twitter Kit's TwitterApiClient (not served by any registry). Nothing goes to
// Twitter: the account service answers from the session it was made for.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService(session);
    }
}
