package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.CommentItem;

/**
 * A content's comments, each with its replies nested in it.
 */
public class ResultCommentList extends ResultBase {
    @SerializedName("commentItems")
    private ArrayList<CommentItem> commentItems;

    public ArrayList<CommentItem> getCommentItems() {
        return commentItems;
    }
}
