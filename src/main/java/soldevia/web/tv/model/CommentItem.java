/*
 * Represents one comment with its sender, text, added time, ownership flags and a nested list of
 * replies, all read by Gson. Replies use this same class, so a thread can nest as deep as the JSON
 * goes. The isReply flag is kept apart from the annotated fields and starts as false.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentItem {
    @SerializedName("commentId")
    private String commentId;

    @SerializedName("commentSenderId")
    private String commentSenderId;

    @SerializedName("commentSenderLogo")
    private String commentSenderLogo;

    @SerializedName("commentSenderName")
    private String commentSenderName;

    @SerializedName("commentText")
    private String commentText;

    /**
     * The added time is kept as the raw string received; nothing here parses or formats it.
     */
    @SerializedName("commentAddedTime")
    private String commentAddedTime;

    /**
     * Nested object that carries the videoOwner and commentOwner flags for this comment.
     */
    @SerializedName("commentStates")
    private CommentStates commentStates;

    /**
     * Each reply is itself a CommentItem; the list is null, not empty, when commentReplies is
     * absent.
     */
    @SerializedName("commentReplies")
    private ArrayList<CommentItem> commentReplies;

    /**
     * Starts as false. Because it has no annotation, Gson sets it only from a key named isReply;
     * otherwise it changes only through setReply.
     */
    private boolean isReply = false;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentSenderId() {
        return commentSenderId;
    }

    public void setCommentSenderId(String commentSenderId) {
        this.commentSenderId = commentSenderId;
    }

    public String getCommentSenderLogo() {
        return commentSenderLogo;
    }

    public void setCommentSenderLogo(String commentSenderLogo) {
        this.commentSenderLogo = commentSenderLogo;
    }

    public String getCommentSenderName() {
        return commentSenderName;
    }

    public void setCommentSenderName(String commentSenderName) {
        this.commentSenderName = commentSenderName;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCommentAddedTime() {
        return commentAddedTime;
    }

    public void setCommentAddedTime(String commentAddedTime) {
        this.commentAddedTime = commentAddedTime;
    }

    public CommentStates getCommentStates() {
        return commentStates;
    }

    public void setCommentStates(CommentStates commentStates) {
        this.commentStates = commentStates;
    }

    public ArrayList<CommentItem> getCommentReplies() {
        return commentReplies;
    }

    public void setCommentReplies(ArrayList<CommentItem> commentReplies) {
        this.commentReplies = commentReplies;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }

    /**
     * Non-static inner class holding two ownership flags; each flag defaults to false when its key
     * is missing.
     */
    public class CommentStates {

        @SerializedName("videoOwner")
        private boolean videoOwner;

        @SerializedName("commentOwner")
        private boolean commentOwner;

        public boolean isVideoOwner() {
            return videoOwner;
        }

        public void setVideoOwner(boolean videoOwner) {
            this.videoOwner = videoOwner;
        }

        public boolean isCommentOwner() {
            return commentOwner;
        }

        public void setCommentOwner(boolean commentOwner) {
            this.commentOwner = commentOwner;
        }
    }
}
