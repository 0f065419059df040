package soldevia.web.tv.videoplayer;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * Routes player events to the IMA callbacks only while an ad plays. Content events are ignored,
 * except completion.
 */
class VideoPlayerWithAdPlayback$3 implements VideoPlayer.PlayerCallback {
    VideoPlayerWithAdPlayback playback;

    @Override
    public void onPlay() {
        if (playback.adPlaying) {
            for (VideoAdPlayer.VideoAdPlayerCallback callback : playback.callbacks) {
                callback.onPlay();
            }
        }
    }

    @Override
    public void onPause() {
        if (playback.adPlaying) {
            for (VideoAdPlayer.VideoAdPlayerCallback callback : playback.callbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if (playback.adPlaying) {
            for (VideoAdPlayer.VideoAdPlayerCallback callback : playback.callbacks) {
                callback.onResume();
            }
        }
    }

    @Override
    public void onError() {
        if (playback.adPlaying) {
            for (VideoAdPlayer.VideoAdPlayerCallback callback : playback.callbacks) {
                callback.onError();
            }
        }
    }

    @Override
    public void onCompleted() {
        // The end of an ad is reported to IMA as onEnded.
        if (playback.adPlaying) {
            for (VideoAdPlayer.VideoAdPlayerCallback callback : playback.callbacks) {
                callback.onEnded();
            }
        } else {
            // contentCompleted is set only after the listener returns, so the listener still sees
            // the earlier value.
            if (playback.contentCompleteListener != null) {
                playback.contentCompleteListener.onContentComplete();
            }
            playback.contentCompleted = true;
        }
    }
}
