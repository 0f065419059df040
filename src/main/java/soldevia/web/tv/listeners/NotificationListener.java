/*
 * Works out the id and image used to post a push notification from its data object. The
 * constructor groups notification types into named arrays held in a map. getNotificationId walks
 * that map and returns the id from whichever part of the data matches the type's group.
 * getNotificationImage returns the first non-empty image among the user, message, transaction,
 * channel and video data. showNotification builds the notification, sets it to auto-cancel and
 * posts it under an int derived from that id, so a later notification with the same id replaces
 * the earlier one.
 */
package soldevia.web.tv.listeners;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import soldevia.web.tv.enums.NotificationType;
import soldevia.web.tv.model.NotificationObject;
import soldevia.web.tv.services.NotificationUtils;

public class NotificationListener extends NotificationAbsListener {


    public NotificationListener(NotificationUtils notificationUtils, Context context, NotificationObject notificationObject) {
        super(notificationUtils, context, notificationObject);
        // Field initializers run after the super call and before this body, so the arrays and the
        // map already exist here.
        this.detailTypes.put("videoDetailTypes", videoTypes);
        this.detailTypes.put("broadcastDetailTypes", broadcastTypes);

        this.detailTypes.put("channelDetailTypes", channelTypes);
        this.detailTypes.put("userDetailTypes", userTypes);

        this.detailTypes.put("friendshipDetailList", friendshipTypes);

        // This key's spelling must match the one getNotificationId compares against, or
        // transaction types never match.
        this.detailTypes.put("transcationDetail", transactionTypes);
    }

    NotificationType[] videoTypes = new NotificationType[]{
            NotificationType.userLikedContent,
            NotificationType.userCommentedContent};
    NotificationType[] broadcastTypes = new NotificationType[]{
            NotificationType.userFollowedDoingBroadcast,
            NotificationType.userFollowedDoingConference};
    NotificationType[] channelTypes = new NotificationType[]{
            NotificationType.userJoinedChannelByUser,
            NotificationType.userFollowedChangePrivacy,
            NotificationType.userFollowedVideoUploaded,
    };
    NotificationType[] userTypes = new NotificationType[]{
            NotificationType.requestFriendshipAccept};
    NotificationType[] friendshipTypes = new NotificationType[]{
            NotificationType.requestFriendship
    };
    NotificationType[] transactionTypes = new NotificationType[]{
            NotificationType.transactionResponse
    };

    /**
     * HashMap iteration order is unspecified, but each type appears in only one array, so at most
     * one group can match and the order does not change the result.
     */
    Map<String, NotificationType[]> detailTypes = new HashMap<>();




    private String getNotificationId() {
        try {

            (new StringBuilder("getNotificationId")).append(" - notificationObject: ").append((this.notificationObject != null)).append(", ").append(this.notificationObject.getType());

            // Checks the keys one by one and returns at the first group that contains the type; a
            // type in no group falls through to the empty string.
            for (String key : detailTypes.keySet()) {

                if ("videoDetailTypes".equals(key) && Arrays.asList(detailTypes.get(key)).contains(this.notificationObject.getType())) {
                    return this.notificationObject.getVideoInfo().getVideoId();
                }
                // Broadcast and channel kinds both yield the channel id, user and friendship kinds
                // yield the user id, and transactions yield the type id.
                if (("broadcastDetailTypes".equals(key) || "channelDetailTypes".equals(key)) && Arrays.asList(detailTypes.get(key)).contains(this.notificationObject.getType())) {
                    return this.notificationObject.getChannelInfo().getChannelId();
                }
                if (("userDetailTypes".equals(key) || "friendshipDetailList".equals(key)) && Arrays.asList(detailTypes.get(key)).contains(this.notificationObject.getType())) {
                    return this.notificationObject.getUserInfo().getUserId();
                }
                if ("transcationDetail".equals(key) && Arrays.asList(detailTypes.get(key)).contains(this.notificationObject.getType())) {
                    return this.notificationObject.getTransactionInfo().getTypeId();
                }

            }

        } catch (Exception ex) {
            // missing notification data yields an empty id
        }
        // Reached when the type is in no group, and also through the catch when the notification
        // object or the info object a group needs is null.
        return "";
    }

    public final String getNotificationImage() {

        try {

            (new StringBuilder("getNotificationImage")).append(" - notificationObject: ").append((this.notificationObject != null));

            // The first non-empty source wins, in this order: user avatar, message logo,
            // transaction image, channel logo, video thumbnail. For example, a like notification
            // that has both an avatar and a video thumbnail returns the avatar.
            if (this.notificationObject.getUserInfo() != null && !TextUtils.isEmpty(this.notificationObject.getUserInfo().getUserAvatar())) {
                return this.notificationObject.getUserInfo().getUserAvatar();
            }

            if (this.notificationObject.getMessageInfo() != null && !TextUtils.isEmpty(this.notificationObject.getMessageInfo().getMessageLogo())) {
                return this.notificationObject.getMessageInfo().getMessageLogo();
            }

            if (this.notificationObject.getTransactionInfo() != null && !TextUtils.isEmpty(this.notificationObject.getTransactionInfo().getImage())) {
                return this.notificationObject.getTransactionInfo().getImage();
            }

            if (this.notificationObject.getChannelInfo() != null && !TextUtils.isEmpty(this.notificationObject.getChannelInfo().getChannelLogo())) {
                return this.notificationObject.getChannelInfo().getChannelLogo();
            }

            if (this.notificationObject.getVideoInfo() != null && !TextUtils.isEmpty(this.notificationObject.getVideoInfo().getVideoThumb())) {
                return this.notificationObject.getVideoInfo().getVideoThumb();
            }


        } catch (Exception ex) {
            // missing notification data yields an empty image
        }
        // Returned when no source has an image, or when reading them throws.
        return "";
    }


    public final void showNotification(NotificationCompat.Builder notBuilder, NotificationManager notificationManager) {


        Notification notification = notBuilder.build();
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The id must be a decimal int string. For example, "1234" posts with id 1234 and replaces
        // any shown notification with that id. For "" or non-numeric text, parseInt throws
        // NumberFormatException, and the id falls back to the text's hash code.
        String idText = this.getNotificationId();
        int notificationId;
        try {
            notificationId = Integer.parseInt(idText);
        } catch (NumberFormatException ex) {
            // hashCode is the same for equal text, so the same non-numeric id always maps to the
            // same notification slot, though different texts can still collide.
            notificationId = idText.hashCode();
        }

        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationId, notification);

    }
}
