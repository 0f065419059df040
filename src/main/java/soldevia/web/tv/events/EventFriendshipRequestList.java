package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.UserInfo;

public class EventFriendshipRequestList {
    public final boolean isEmpty;
    public ArrayList<UserInfo> users;

    /**
     * isEmpty is final, but the users field can still be reassigned.
     */
    public EventFriendshipRequestList(ArrayList<UserInfo> users, boolean isEmpty) {
        this.users = users;
        this.isEmpty = isEmpty;
    }
}
