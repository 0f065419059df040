package soldevia.web.tv.events;

import soldevia.web.tv.model.UserInfo;

/**
 * Carries a user's info and a follow flag. The one-argument constructor leaves the flag false.
 */
public class EventUserDetail {
    public UserInfo user;
    public boolean isFollowing = false;
    public EventUserDetail(UserInfo user) {
        this.user = user;
    }
    public EventUserDetail(UserInfo user, boolean isFollowing) {
        this.user = user;
        this.isFollowing = isFollowing;
    }
}
