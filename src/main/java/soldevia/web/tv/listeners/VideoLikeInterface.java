/*
 * Callbacks for the like, dislike and neutral states of a video's rating control.
 */
package soldevia.web.tv.listeners;

public interface VideoLikeInterface {
    void onLike();

    void onDislike();

    void onIdle();
}
