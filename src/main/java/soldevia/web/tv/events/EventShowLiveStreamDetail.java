package soldevia.web.tv.events;

import soldevia.web.tv.model.LiveStreamDetail;

/**
 * Carries the live stream detail object that is to be displayed.
 */
public class EventShowLiveStreamDetail {
    public LiveStreamDetail liveStream;
    public EventShowLiveStreamDetail(LiveStreamDetail liveStream){
        this.liveStream = liveStream;
    }
}
