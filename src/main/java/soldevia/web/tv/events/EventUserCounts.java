package soldevia.web.tv.events;

import soldevia.web.tv.model.UserCounts;

/**
 * Carries user counts with two flags: one marks a first load, the other a refresh.
 */
public class EventUserCounts {
    public UserCounts counts;
    public boolean isFirstLoad;
    public boolean isRefresh;
    public EventUserCounts(UserCounts counts, boolean firstLoad,boolean isRefresh) {
        this.counts = counts;
        this.isFirstLoad = firstLoad;
        this.isRefresh =isRefresh;
    }
}
