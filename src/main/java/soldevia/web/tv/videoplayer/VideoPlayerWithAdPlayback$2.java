package soldevia.web.tv.videoplayer;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class VideoPlayerWithAdPlayback$2 implements ContentProgressProvider {
    VideoPlayerWithAdPlayback playback;

    @Override
    public VideoProgressUpdate getContentProgress() {
        // Mirror of getAdProgress: content time is reported only outside ads and once the duration
        // is positive.
        if (playback.adPlaying || playback.videoPlayer.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(playback.videoPlayer.getCurrentPosition(),
                playback.videoPlayer.getDuration());
    }
}
