package soldevia.web.tv.videoplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.PlaybackControlLayer;

/**
 * Plays a video in the container: IMA is asked for the preroll of adTagUrl first, then the content
 * plays under the playback controls. The container gets the player's surface, the ad container,
 * the controls and the start view; the caller empties it before building the next player.
 */
public class ImaPlayer {

    /**
     * Plays the content; the ads play on it too.
     */
    public final VideoPlayer contentPlayer;

    private final FrameLayout container;
    private final View startView;
    private final VideoPlayerWithAdPlayback playback;
    private final VideoPlayerController controller;
    private PlaybackControlLayer.NextVideoCallback nextVideoCallback;

    public ImaPlayer(Activity activity, FrameLayout container, Video video, String videoTitle, String adTagUrl) {
        this.container = container;
        contentPlayer = new VideoPlayer(activity, container);
        contentPlayer.setVideoTitle(videoTitle);
        FrameLayout adContainer = new FrameLayout(activity);
        container.addView(adContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A tap on the start view starts the player; play() taps it for the fragments.
        startView = new View(activity);
        container.addView(startView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playback = new VideoPlayerWithAdPlayback(contentPlayer, adContainer);
        playback.contentUrl = video.getUrl();
        controller = new VideoPlayerController(activity, playback, startView, container, adTagUrl);

        // The end of the content, not of an ad, brings the next video.
        contentPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCompleted() {
                if (!playback.adPlaying && nextVideoCallback != null) {
                    nextVideoCallback.onNextVideo();
                }
            }
        });
    }

    /**
     * Requests the preroll; the content plays after it, or at once when there is none.
     */
    public void play() {
        startView.callOnClick();
    }

    /**
     * Stops the player for good. An ad answer still on its way finds no content address and leaves
     * the player alone.
     */
    public void release() {
        playback.contentUrl = null;
        if (controller.adsManager != null) {
            controller.adsManager.destroy();
            controller.adsManager = null;
        }
        contentPlayer.stopPlayback();
    }

    /**
     * The controls hold one callback of each kind: a later one takes the place of the earlier.
     */
    public void addCallback(PlaybackControlLayer.FullscreenCallback callback) {
        contentPlayer.controls.setFullscreenCallback(callback);
    }

    public void addCallback(PlaybackControlLayer.MainControlsCallback callback) {
        contentPlayer.controls.setMainControlsCallback(callback);
    }

    public void addCallback(PlaybackControlLayer.NextVideoCallback callback) {
        nextVideoCallback = callback;
    }

    public void setFullscreenCallback(PlaybackControlLayer.FullscreenCallback callback) {
        addCallback(callback);
    }

    public void setMainControlsCallback(PlaybackControlLayer.MainControlsCallback callback) {
        addCallback(callback);
    }

    public void setControlsColor(int color) {
        contentPlayer.controls.setControlsColor(color);
    }

    public void setPlayerBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }
}
