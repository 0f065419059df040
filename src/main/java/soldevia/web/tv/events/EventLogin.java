/*
 * Reports a login as a success flag plus the UserInfo, both set by the constructor.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.UserInfo;

public class EventLogin {
    public boolean success;
    public UserInfo user;

    public EventLogin(boolean success, UserInfo userInfo) {
        this.success = success;
        this.user = userInfo;
    }
}
