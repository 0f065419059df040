/*
 * One action per kind of tappable notification; an implementation decides which screen each kind
 * opens.
 */
package soldevia.web.tv.listeners;

public interface NotificationActionInterface {

    void userLikedContentAction();
    void userCommentedContentAction();
    void requestFriendshipAcceptAction();
    void requestFriendshipAction();
    void userJoinedChannelByUserAction();
    void userFollowedDoingBroadcastAction();
    void userFollowedDoingConferenceAction();
    void userFollowedVideoUploadedAction();
    void userFollowedChangePrivacyAction();
    void transactionResponseAction();

}
