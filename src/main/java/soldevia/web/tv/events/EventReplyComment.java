package soldevia.web.tv.events;

/**
 * A reply tap on comment parentId at list position; openDialog asks the player to open the
 * comment dialog for it.
 */
public class EventReplyComment {
    public String parentId;
    public int position;
    public boolean openDialog;

    public EventReplyComment(String parentId, int position, boolean openDialog) {
        this.parentId = parentId;
        this.position = position;
        this.openDialog = openDialog;
    }
}
