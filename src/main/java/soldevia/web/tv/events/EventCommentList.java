/*
 * Wraps one ResultCommentList in the public comments field, kept as the caller's reference.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultCommentList;

public class EventCommentList {
    public ResultCommentList comments;

    public EventCommentList(ResultCommentList resultCommentList) {
        this.comments = resultCommentList;
    }
}
