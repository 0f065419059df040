package soldevia.web.tv.videoplayer;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

/**
 * VideoAdPlayer for IMA that plays ads on the same videoPlayer used for the content.
 */
class VideoPlayerWithAdPlayback$1 implements VideoAdPlayer {
    VideoPlayerWithAdPlayback playback;

    @Override
    public void loadAd(String adUrl) {
        // Set before loading, so player callbacks fired while the ad loads are forwarded to IMA.
        playback.adPlaying = true;
        playback.videoPlayer.setVideoPath(adUrl);
    }

    @Override
    public void playAd() {
        playback.adPlaying = true;
        playback.videoPlayer.play();
    }

    @Override
    public void pauseAd() {
        playback.videoPlayer.pause();
    }

    @Override
    public void stopAd() {
        playback.videoPlayer.stopPlayback();
    }

    @Override
    public void resumeAd() {
        // Resuming is a plain play, which also sets adPlaying again.
        playAd();
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        playback.callbacks.add(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        playback.callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // During content, or while the ad's duration is still 0, IMA receives VIDEO_TIME_NOT_READY
        // instead of a position.
        if (!playback.adPlaying || playback.videoPlayer.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(playback.videoPlayer.getCurrentPosition(),
                playback.videoPlayer.getDuration());
    }
}
