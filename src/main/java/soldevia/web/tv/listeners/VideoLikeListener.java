/*
 * Sends a video's rating changes to the API once the user has a user record with an id and a
 * logged-in session; otherwise it shows the login prompt. Like and dislike send their action
 * directly, while the neutral state reads the rating object passed at construction and sends the
 * same action again for whichever flag is set.
 */
package soldevia.web.tv.listeners;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.model.LikeInfoItem;
import soldevia.web.tv.services.API;

public class VideoLikeListener implements VideoLikeInterface {

    private String videoId;
    private LikeInfoItem likeInfo;

    public VideoLikeListener(String videoId, LikeInfoItem likeInfoItem) {
        this.videoId = videoId;
        likeInfo = likeInfoItem;
    }

    @Override
    public void onLike() {
        if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
            API.videoLike(videoId, API.VideoActionType.LIKE);
        } else {
            MainActivity.showLoginRequired();
        }
    }

    @Override
    public void onDislike() {
        if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
            API.videoLike(videoId, API.VideoActionType.DISLIKE);
        } else {
            MainActivity.showLoginRequired();
        }
    }

    @Override
    public void onIdle() {
        if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
            new StringBuilder("fillVideoLike:onIdle:dislike: ").append(likeInfo.isDislike());
            new StringBuilder("fillVideoLike:onIdle:islike: ").append(likeInfo.isLike());

            // likeInfo is read only on this path and must be non-null here; if both flags are set,
            // dislike is sent before like, and if neither is, nothing is sent.
            if (likeInfo.isDislike()) {
                API.videoLike(videoId, API.VideoActionType.DISLIKE);
            }
            if (likeInfo.isLike()) {
                API.videoLike(videoId, API.VideoActionType.LIKE);
            }
        } else {
            MainActivity.showLoginRequired();
        }
    }
}
