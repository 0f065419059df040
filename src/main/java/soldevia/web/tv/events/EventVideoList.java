package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.Video;

/**
 * Carries a list of videos in a single public field set at construction.
 */
public class EventVideoList {
    public ArrayList<Video> videos;
    public EventVideoList(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
