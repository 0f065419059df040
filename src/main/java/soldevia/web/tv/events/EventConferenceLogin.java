/*
 * Reports a conference login as a success flag together with the user and access key; the
 * constructor sets all three.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.UserInfo;

public class EventConferenceLogin {
    public String accessKey;
    public boolean success;
    public UserInfo user;

    public EventConferenceLogin(boolean success, UserInfo userInfo, String accessKey) {
        this.success = success;
        this.user = userInfo;
        this.accessKey = accessKey;
    }
}
