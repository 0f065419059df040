/*
 * Actions a friendship control can trigger toward another user: send, reject, cancel, block and
 * unblock.
 */
package soldevia.web.tv.listeners;

public interface FriendshipInterface {
    void onSendRequest();
    void onRejectFriendship();
    void onCancelRequest();
    void onBlockRequest();
    void onUnblockRequest();
}
