/*
 * Pairs a behaviour type with a history result and derives a success value from that result.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.UserBehaviourType;
import soldevia.web.tv.model.result.ResultHistoryList;

public class EventHistoryUsages {
    public UserBehaviourType behaviour;
    public ResultHistoryList history;

    public EventHistoryUsages(UserBehaviourType userBehaviourType, ResultHistoryList resultHistoryList) {
        this.behaviour = userBehaviourType;
        this.history = resultHistoryList;
    }

    /**
     * Returns false when history is null; otherwise it returns history.isSuccess().
     */
    public final boolean isSuccessful() {
        return this.history != null ? this.history.isSuccess() : false;
    }
}
