package soldevia.web.tv.events;

import soldevia.web.tv.model.UserInfo;

/**
 * Carries a user's info with a privately held flag that marks the user's own profile.
 */
public class EventUserDetailPage {
    public UserInfo user;
    private boolean isOwnProfile = false;
    public EventUserDetailPage(UserInfo user, boolean isOwnProfile) {
        this.user = user;
        this.isOwnProfile = isOwnProfile;
    }
}
