package soldevia.web.tv.videoplayer;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.List;

/**
 * Shared state between the controller, the ad player and the progress provider. adPlaying decides
 * whether player events and progress belong to an ad or to the content.
 */
public class VideoPlayerWithAdPlayback {

    /**
     * Interface to implement to receive the event when the content is complete,
     * so the IMA SDK can play post-rolls, if specified.
     */
    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    /**
     * ViewGroup exclusively used to display the ads.
     */
    ViewGroup adContainer;
    VideoPlayer videoPlayer;
    OnContentCompleteListener contentCompleteListener;
    VideoAdPlayer videoAdPlayer;
    List<VideoAdPlayer.VideoAdPlayerCallback> callbacks;
    ContentProgressProvider contentProgressProvider;
    /**
     * Content position saved when an ad break starts and restored by resumeContent.
     */
    int savedPosition;
    boolean adPlaying;
    String contentUrl;
    /**
     * Set when the content ends, so resumeContent does not replay it.
     */
    boolean contentCompleted;
}
