/*
 * Follow, unfollow, cancel-follow and channel-logo click callbacks for a channel view.
 */
package soldevia.web.tv.listeners;

public interface SubscribeInterface {
    void onDoFollow();

    void onDontFollow();

    void onCancelFollow();

    void onClickChannelLogo();
}
