/*
 * Carries out friendship actions toward one target user through API calls, but only when someone
 * is signed in; otherwise it shows the login-required prompt. Block and unblock do nothing.
 */
package soldevia.web.tv.listeners;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.services.API;

public class FriendshipListener implements FriendshipInterface {

    private String userId;

    public FriendshipListener(String userId) {
        this.userId = userId;
    }

    @Override
    public void onSendRequest() {

        // All three must hold: a global user object exists, its user id is non-null, and the
        // session reports logged in.
        if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
            API.sendFriendshipRequest(userId);
        } else {
            MainActivity.showLoginRequired();
        }
    }

    @Override
    public void onRejectFriendship() {

        if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
            API.friendshipReject(userId);
        } else {
            MainActivity.showLoginRequired();
        }
    }

    @Override
    public void onCancelRequest() {
        if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
            // Cancelling a sent request goes through the same reject call as rejecting an incoming
            // one.
            API.friendshipReject(userId);
        } else {
            MainActivity.showLoginRequired();
        }

    }

    @Override
    public void onBlockRequest() {

    }

    @Override
    public void onUnblockRequest() {

    }
}
