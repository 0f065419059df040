/*
 * Maps each notification kind to a navigation step, using the notification's data. Video kinds
 * open the video detail through the API. Channel kinds open the channel through the bus listener
 * or the API. Friendship kinds open the signed-in user's own detail page on a chosen tab. Each
 * data-driven action first checks that the data it reads is present, and does nothing when it is
 * missing; the transaction action does nothing.
 */
package soldevia.web.tv.listeners;

import android.text.TextUtils;

import soldevia.web.tv.MainActivity;
import soldevia.web.tv.model.NotificationObject;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.SessionManager;

public class NotificationActionListener implements NotificationActionInterface {

    NotificationObject notificationObject;
    BusListener busListener;


    /**
     * Both arguments are used later: every data-driven action reads the notification object, and
     * several call the bus listener.
     */
    public NotificationActionListener(NotificationObject notificationObject, BusListener busListener) {
        if (notificationObject == null)
            new Exception("notificationObject not null");
        if (busListener == null)
            new Exception("busListener not null");
        this.notificationObject = notificationObject;
        this.busListener = busListener;
    }

    @Override
    public void userLikedContentAction() {
        // Skips when the video info is missing or its id is null or empty.
        if (this.notificationObject.getVideoInfo() != null && !TextUtils.isEmpty(this.notificationObject.getVideoInfo().getVideoId())) {
            API.videoDetail(this.notificationObject.getVideoInfo().getVideoId(), "", 0);
        }
    }

    @Override
    public void userCommentedContentAction() {
        if (this.notificationObject.getVideoInfo() != null && !TextUtils.isEmpty(this.notificationObject.getVideoInfo().getVideoId())) {
            API.videoDetail(this.notificationObject.getVideoInfo().getVideoId(), "", 0);
        }
    }

    @Override
    public void requestFriendshipAcceptAction() {
        // Selects tab 0 before navigating; the user id comes from the session's stored details, so
        // this opens the current user's page, not the sender's.
        MainActivity.setUserDetailTab(0);
        busListener.doShowUserDetail(SessionManager.getInstance(MainActivity.getInstance()).getUserDetails().getUserId());
    }


    @Override
    public void requestFriendshipAction() {
        // Same path as the accept action, but it selects tab 1.
        MainActivity.setUserDetailTab(1);
        busListener.doShowUserDetail(SessionManager.getInstance(MainActivity.getInstance()).getUserDetails().getUserId());

    }

    @Override
    public void userJoinedChannelByUserAction() {
        // Navigates through the bus listener directly, unlike the broadcast and conference
        // actions, which request channel detail from the API.
        if (this.notificationObject.getChannelInfo() != null && !TextUtils.isEmpty(this.notificationObject.getChannelInfo().getChannelId())) {
            busListener.doShowChannelDetail(this.notificationObject.getChannelInfo().getChannelId());
        }
    }

    @Override
    public void userFollowedDoingBroadcastAction() {

        // User, broadcast and channel info are checked, since channel info is dereferenced below.
        if (this.notificationObject.getUserInfo() != null && this.notificationObject.getBroadcastInfo() != null && this.notificationObject.getBroadcastInfo().getBroadcastWatchUrl() != null
                && this.notificationObject.getChannelInfo() != null) {

            new StringBuilder("notification channelId").append(this.notificationObject.getChannelInfo().getChannelId());

            // Opens the sender's channel rather than the broadcast itself; the watch URL is only
            // checked as a condition for this call.
            API.channelDetail(this.notificationObject.getChannelInfo().getChannelId(), true);

        }


    }

    @Override
    public void userFollowedDoingConferenceAction() {

        // User and channel info are checked before use.
        if (this.notificationObject.getUserInfo() != null && this.notificationObject.getChannelInfo() != null) {

            new StringBuilder("notification channelId").append(this.notificationObject.getChannelInfo().getChannelId());

            // Needs only user and channel info, not broadcast info; the channel id is passed on
            // without checking it for empty.
            API.channelDetail(this.notificationObject.getChannelInfo().getChannelId(), true);

        }
    }

    @Override
    public void userFollowedVideoUploadedAction() {
        if (this.notificationObject.getVideoInfo() != null && !TextUtils.isEmpty(this.notificationObject.getVideoInfo().getVideoId())) {
            API.videoDetail(this.notificationObject.getVideoInfo().getVideoId(), "", 0);
        }
    }

    @Override
    public void userFollowedChangePrivacyAction() {
        // Uses the same channel route as the joined-channel action.
        if (this.notificationObject.getChannelInfo() != null && !TextUtils.isEmpty(this.notificationObject.getChannelInfo().getChannelId())) {
            busListener.doShowChannelDetail(this.notificationObject.getChannelInfo().getChannelId());
        }
    }

    @Override
    public void transactionResponseAction() {

    }
}
