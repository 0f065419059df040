package soldevia.web.tv.videoplayer;

/**
 * Forwards the end of the content to the ads loader so IMA can play post-rolls.
 */
class VideoPlayerController$2 implements VideoPlayerWithAdPlayback.OnContentCompleteListener {
    VideoPlayerController owner;

    @Override
    public void onContentComplete() {
        owner.adsLoader.contentComplete();
    }
}
