/*
 * Handles follow actions for one channel id: each follow action first requires a user record with
 * an id and a logged-in session, then calls channelJoin with join or cancel, and otherwise shows
 * the login prompt. The logo click needs no login and only posts a channel-page event.
 */
package soldevia.web.tv.listeners;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.events.EventShowChannelPage;
import soldevia.web.tv.services.API;

public class SubscribeListener implements SubscribeInterface {

    private String channelId;

    public SubscribeListener(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void onDoFollow() {
        if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
            API.channelJoin(channelId, "join");
        } else {
            MainActivity.showLoginRequired();
        }
    }

    @Override
    public void onDontFollow() {
        if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
            // Declining and cancelling send the same cancel action.
            API.channelJoin(channelId, "cancel");
        } else {
            MainActivity.showLoginRequired();
        }
    }

    @Override
    public void onCancelFollow() {
        if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {
            API.channelJoin(channelId, "cancel");
        } else {
            MainActivity.showLoginRequired();
        }
    }

    @Override
    public void onClickChannelLogo() {
        // Goes through the default EventBus, so the page opens only if a subscriber for this event
        // type is registered.
        EventShowChannelPage event = new EventShowChannelPage(channelId);
        EventBus.getDefault().post(event);
    }
}
