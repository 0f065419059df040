package soldevia.web.tv.events;

import soldevia.web.tv.model.LikeInfoItem;

/**
 * Carries the like information of a video in a single public field.
 */
public class EventVideoLike {
    public LikeInfoItem likeInfo;
    public EventVideoLike(LikeInfoItem likeInfo) {
        this.likeInfo = likeInfo;
    }
}
