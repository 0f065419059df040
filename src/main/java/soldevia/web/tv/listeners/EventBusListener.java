/*
 * Declares the navigation actions a screen host exposes, one method per destination: login,
 * categories, settings, feeds, video screens and dialogs, broadcasts, conferences, channels,
 * history and user pages. Callers invoke these to switch what is shown. The arguments carry the
 * id, map or event the target screen needs to fill itself.
 */
package soldevia.web.tv.listeners;

import java.util.HashMap;

import soldevia.web.tv.events.EventFillPaidContent;
import soldevia.web.tv.events.EventFillVideoDetail;
import soldevia.web.tv.model.CategoryItem;
import soldevia.web.tv.model.LiveStreamDetail;

public interface EventBusListener {
    /*---------normal fragment action----------*/
    void doShowLogin();
    void doShowCategory();
    void doShowSettings();
    void doShowHomeFeed();

    /*---------video action----------*/
    void doShowVideoRecorder();
    void doShowVideoHoldAndSave();
    void doShowVideoDetail(EventFillVideoDetail eventFillVideoDetail);
    /**
     * Takes the current and target video ids together with the event that fills the video detail.
     */
    void doShowPlaylist(String currentVideoId, String navigateVideoId, EventFillVideoDetail eventFillVideoDetail);
    /**
     * The map carries named string values; HistoryActionListener passes one entry under "videoId".
     */
    void doShowUserPlaylistsDialog(HashMap<String, String> data);
    void doShowSelectChannelForPlaylist(HashMap<String, String> data);
    void doShowPaidContent(EventFillPaidContent paidContentEventFill);
    void doShowVideoCategoryList();

    /*---------broadcast action----------*/
    void doShowLiveBroadcast();
    void doShowLiveStreamDetail(LiveStreamDetail streamDetail);

    void doShowTvChannels();
    void doShowInteractiveBroadcasts();
    void doShowBroadcastCategoryList();

    /*conference*/
    void doShowConference();
    void doShowConferenceLogin(String broadcastId);

    /*---------channel action----------*/
    void doShowChannels();
    void doShowChannelDetail(String channelId);
    void doShowVideosInVideoCategory(CategoryItem categoryInfo);
    void doShowVideosInBroadcastCategory(CategoryItem categoryInfo);
    void doShowChannelsInCategory(String categoryId);
    void doShowHistoryUsages();


    /*---------user action----------*/
    void doShowUserDetail(String  userId);
    void doShowEarning();

}
