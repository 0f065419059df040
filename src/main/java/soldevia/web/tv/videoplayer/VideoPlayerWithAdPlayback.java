/*
 * Shares one VideoPlayer between ads and content and presents it to the IMA SDK as a VideoAdPlayer
 * plus a ContentProgressProvider. The adPlaying flag switches between the two modes: loadAd and
 * playAd set it, VideoPlayerController.resumeContent clears it, and it decides which progress
 * provider answers and where player events go. While an ad plays, events go to the SDK callbacks;
 * when content ends, contentCompleteListener fires and contentCompleted is set. savedPosition
 * carries the content position across an ad break and is written and read by the controller.
 */
package soldevia.web.tv.videoplayer;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerWithAdPlayback {

    /**
     * Interface to implement to receive the event when the content is complete,
     * so the IMA SDK can play post-rolls, if specified.
     */
    public interface OnContentCompleteListener {
        /**
         * Called from onCompleted only when adPlaying is false; VideoPlayerController sets it to
         * call AdsLoader.contentComplete.
         */
        void onContentComplete();
    }

    /**
     * ViewGroup exclusively used to display the ads.
     */
    ViewGroup adContainer;
    VideoPlayer videoPlayer;
    OnContentCompleteListener contentCompleteListener;
    VideoAdPlayer videoAdPlayer;
    /**
     * SDK listeners added and removed through videoAdPlayer; the player callback below notifies
     * them only while adPlaying is true.
     */
    List<VideoAdPlayer.VideoAdPlayerCallback> callbacks;
    ContentProgressProvider contentProgressProvider;
    /**
     * Written by VideoPlayerController on CONTENT_PAUSE_REQUESTED and passed to seekTo when
     * content resumes.
     */
    int savedPosition;
    boolean adPlaying;
    String contentUrl;
    /**
     * Set when content ends with no ad playing, and the shown code never clears it; once set,
     * resumeContent stops the player instead of playing.
     */
    boolean contentCompleted;

    public VideoPlayerWithAdPlayback(VideoPlayer player, ViewGroup adContainer) {
        this.videoPlayer = player;
        this.adContainer = adContainer;
        callbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>();

        videoAdPlayer = new VideoAdPlayer() {
            @Override
            public void loadAd(String adUrl) {
                // Setting the flag at load time, before playAd, already routes player events to
                // the SDK callbacks and lets getAdProgress report ad time.
                adPlaying = true;
                videoPlayer.setVideoPath(adUrl);
            }

            @Override
            public void playAd() {
                adPlaying = true;
                videoPlayer.play();
            }

            @Override
            public void pauseAd() {
                // Leaves adPlaying true, so any onPause the player reports is still passed to the
                // SDK callbacks.
                videoPlayer.pause();
            }

            @Override
            public void stopAd() {
                videoPlayer.stopPlayback();
            }

            @Override
            public void resumeAd() {
                // Resuming goes through playAd, which sets adPlaying again and calls play on the
                // player; there is no separate resume call.
                playAd();
            }

            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                callbacks.add(videoAdPlayerCallback);
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                callbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // A duration of zero or less, or content being loaded instead of an ad, gives
                // VIDEO_TIME_NOT_READY rather than a position/duration update.
                if (!adPlaying || videoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(videoPlayer.getCurrentPosition(),
                        videoPlayer.getDuration());
            }
        };

        contentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // The mirror of getAdProgress: content time is reported only when no ad is
                // playing, so ad positions never reach the SDK as content progress.
                if (adPlaying || videoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(videoPlayer.getCurrentPosition(),
                        videoPlayer.getDuration());
            }
        };

        player.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
                if (adPlaying) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                        callback.onPlay();
                    }
                }
            }

            @Override
            public void onPause() {
                if (adPlaying) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                        callback.onPause();
                    }
                }
            }

            @Override
            public void onResume() {
                if (adPlaying) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                        callback.onResume();
                    }
                }
            }

            @Override
            public void onError() {
                if (adPlaying) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onCompleted() {
                // An ad end becomes onEnded for the SDK; a content end calls the listener first
                // and only then sets contentCompleted.
                if (adPlaying) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                        callback.onEnded();
                    }
                } else {
                    if (contentCompleteListener != null) {
                        contentCompleteListener.onContentComplete();
                    }
                    contentCompleted = true;
                }
            }
        });
    }
}
