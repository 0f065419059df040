package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.UserInfo;

public class EventFriendshipRequestList {
    public final boolean hasMore;
    public ArrayList<UserInfo> users;

    /**
     * hasMore is final, but the users field can still be reassigned.
     */
    public EventFriendshipRequestList(ArrayList<UserInfo> users, boolean hasMore) {
        this.users = users;
        this.hasMore = hasMore;
    }
}
