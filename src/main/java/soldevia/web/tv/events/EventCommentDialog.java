package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultCommentList;

/**
 * Asks MainActivity to open the comment dialog for videoId. commentResult, when given, is shown
 * without a new request; a non-empty replyParentId opens it as a reply at replyPosition.
 */
public class EventCommentDialog {
    public String videoId;
    public boolean commentsLoaded;
    public ResultCommentList commentResult;
    public int replyPosition;
    public String replyParentId;

    public EventCommentDialog(String videoId, boolean commentsLoaded, ResultCommentList commentResult, int replyPosition, String replyParentId) {
        this.videoId = videoId;
        this.commentsLoaded = commentsLoaded;
        this.commentResult = commentResult;
        this.replyPosition = replyPosition;
        this.replyParentId = replyParentId;
    }
}
