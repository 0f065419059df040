// Stand-in for Twitter Kit's models.User (not served by any registry): the account fields the app
// reads.
package com.twitter.sdk.android.core.models;

public class User {

    public final long id;
    public final String name;
    public final String profileImageUrl;
    public final String profileBannerUrl;

    public User(long id, String name, String profileImageUrl, String profileBannerUrl) {
        this.id = id;
        this.name = name;
        this.profileImageUrl = profileImageUrl;
        this.profileBannerUrl = profileBannerUrl;
    }
}
