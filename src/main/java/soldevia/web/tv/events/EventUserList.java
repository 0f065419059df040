package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.UserInfo;

/**
 * Carries a list of users under a title, with an optional page number and a privately held flag
 * saying whether more users follow.
 */
public class EventUserList {
    public ArrayList<UserInfo> users;
    public String title;
    public int page;
    private boolean hasMore;
    /**
     * The two-argument form leaves page at 0 and hasMore false.
     */
    public EventUserList(ArrayList<UserInfo> users, String title) {
        this.users = users;
        this.title = title;
    }
    public EventUserList(ArrayList<UserInfo> users, String title, int page, boolean hasMore) {
        this.users = users;
        this.title = title;
        this.page = page;
        this.hasMore = hasMore;
    }
}
