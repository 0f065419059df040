package soldevia.web.tv.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives IMA ad playback around the content in playback. It stops the content when an ad break
 * starts and restores its position when the break ends. While an ad runs, taps pause or resume it.
 */
public class VideoPlayerController {

    /**
     * Optional; when null, logMessage drops every message.
     */
    private Logger logger;

    VideoPlayerWithAdPlayback playback;

    View startView;

    private View touchView;

    /**
     * The IMA SDK Factory allows the publisher to create request and container objects
     * used in ad display.
     */
    ImaSdkFactory imaSdkFactory;

    /** The AdsLoader instance exposes the requestAds method. */
    AdsLoader adsLoader;

    /** AdsManager exposes methods to control ad playback and listen to ad events. */
    AdsManager adsManager;

    /** Whether an ad is displayed. */
    boolean contentPaused;

    /** VAST ad tag used to request ads. */
    String adTagUrl;

    /** ViewGroup where companion ads are rendered. */
    ViewGroup companionContainer;

    /**
     * The {@link AdDisplayContainer} tracks ad-playback state; it is created with the
     * {@link ImaSdkFactory} when an ad request is made.
     */
    AdDisplayContainer adDisplayContainer;


    /**
     * A click on entryView requests the ads for tagUrl; the content in adPlayback follows them.
     * tapView takes the taps that pause and resume an ad.
     */
    public VideoPlayerController(Context context, VideoPlayerWithAdPlayback adPlayback, View entryView,
                                 View tapView, String tagUrl) {
        playback = adPlayback;
        startView = entryView;
        touchView = tapView;
        adTagUrl = tagUrl;
        imaSdkFactory = ImaSdkFactory.getInstance();
        adsLoader = imaSdkFactory.createAdsLoader(context);
        // A request that brings no ad ends here, and the content plays instead.
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent event) {
                logMessage("Ad Error: " + event.getError().getMessage());
                resumeContent();
            }
        });
        AdsLoadedListener adsLoadedListener = new AdsLoadedListener();
        adsLoadedListener.controller = this;
        adsLoader.addAdsLoadedListener(adsLoadedListener);

        // Forwards the end of the content to the ads loader so IMA can play post-rolls.
        adPlayback.contentCompleteListener = new VideoPlayerWithAdPlayback.OnContentCompleteListener() {
            @Override
            public void onContentComplete() {
                adsLoader.contentComplete();
            }
        };

        // Click handler for the start view. Each click tears down the previous ad session and
        // requests a fresh one.
        entryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If there is no VAST ad tag URL specified, skip playing ads.
                if (TextUtils.isEmpty(adTagUrl)) {
                    logMessage("No VAST ad tag URL specified");
                    resumeContent();
                    return;
                }

                // Destroy any existing AdsManager to ensure client code doesn't incorrectly assume there's a
                // manager without responding to AdsManagerLoadedEvent.
                if (adsManager != null) {
                    // The field is not cleared here; onAdsManagerLoaded replaces it when the new request
                    // succeeds.
                    adsManager.destroy();
                }

                // Tell the ads loader the current content is complete before requesting new ads.
                adsLoader.contentComplete();

                // Now that the user has interacted, hide the entry point UI and play ads.
                startView.setVisibility(View.GONE);

                // Create a new AdDisplayContainer for this request.
                adDisplayContainer = imaSdkFactory.createAdDisplayContainer();

                // A video player needs to be able to display ad UI and companion ads in their containers.
                adDisplayContainer.setPlayer(playback.videoAdPlayer);

                // Provide ViewGroup elements where ads should be placed.
                adDisplayContainer.setAdContainer(playback.adContainer);

                CompanionAdSlot slot = imaSdkFactory.createCompanionAdSlot();
                slot.setContainer(companionContainer);
                // Width 728 and height 90 for the single companion slot inside companionContainer.
                slot.setSize(728, 90);
                List<CompanionAdSlot> slots = new ArrayList<CompanionAdSlot>();
                slots.add(slot);
                adDisplayContainer.setCompanionSlots(slots);

                // Create an AdsRequest object to request ads.
                AdsRequest request = imaSdkFactory.createAdsRequest();
                request.setAdTagUrl(adTagUrl);
                request.setAdDisplayContainer(adDisplayContainer);
                // Lets IMA read the content position. The provider reports not ready while an ad is
                // playing.
                request.setContentProgressProvider(playback.contentProgressProvider);

                // Request the ad.  After the ad is loaded, onAdsManagerLoaded() will be called.
                adsLoader.requestAds(request);
            }
        });
    }

    /**
     * Receives the AdsManager once requestAds succeeds. The controller field must be set before
     * the loader calls back, since every handler below dereferences it.
     */
    private class AdsLoadedListener implements AdsLoader.AdsLoadedListener {

        VideoPlayerController controller;

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
            // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
            // events for ad playback and errors.
            controller.adsManager = event.getAdsManager();

            // Attach event and error event listeners.
            controller.adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(AdErrorEvent event) {
                    // Any ad error falls back to the content, so playback does not stay stuck on a
                    // failed break.
                    controller.logMessage("Ad Error: " + event.getError().getMessage());

                    // Ads failed to load or play, so resume the content.
                    controller.resumeContent();
                }
            });
            controller.adsManager.addAdEventListener(
                    new AdEvent.AdEventListener() {
                        @Override
                        public void onAdEvent(AdEvent event) {
                            controller.logMessage("Event: " + event.getType());

                            // Handle specific events.
                            switch (event.getType()) {
                                case LOADED:
                                    // AdEventType.LOADED indicates that an ad has been successfully
                                    // loaded and is ready to be played. After receiving this callback,
                                    // we call start() to display the ad in the video player.
                                    controller.adsManager.start();
                                    break;
                                case CONTENT_PAUSE_REQUESTED:
                                    // AdEventType.CONTENT_PAUSE_REQUESTED indicates that an ad is about
                                    // to play.

                                    // Save the current position here, so we can restore later.
                                    controller.playback.savedPosition = controller.playback.videoPlayer.getCurrentPosition();

                                    // And stop video playback, which unloads the stream from the
                                    // player.
                                    controller.playback.videoPlayer.stopPlayback();

                                    // True means the next tap pauses the ad. PAUSED and RESUMED
                                    // flip it, so successive taps alternate between pause and
                                    // resume.
                                    controller.contentPaused = true;

                                    // Monitor touch events so we can pause/resume ad playback.
                                    controller.touchView.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            boolean consumedTouch = false;
                                            // Only ACTION_DOWN is consumed; moves and releases
                                            // return false and pass through to other handlers.
                                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                                if (controller.contentPaused) {
                                                    controller.adsManager.pause();
                                                } else {
                                                    controller.adsManager.resume();
                                                }
                                                consumedTouch = true;
                                            }
                                            return consumedTouch;
                                        }
                                    });
                                    break;
                                case CONTENT_RESUME_REQUESTED:
                                    // AdEventType.CONTENT_RESUME_REQUESTED indicates the ads have
                                    // finished playing and the content should be resumed.
                                    controller.resumeContent();
                                    break;
                                // The ad is now paused, so the next tap must resume it.
                                case PAUSED:
                                    controller.contentPaused = false;
                                    break;
                                // The ad is playing again, so the next tap pauses it.
                                case RESUMED:
                                    controller.contentPaused = true;
                                    break;
                                case ALL_ADS_COMPLETED:
                                    // Nulling the field after destroy keeps later code from using
                                    // a destroyed manager. The null check makes a repeated
                                    // completion event harmless.
                                    if (controller.adsManager != null) {
                                        controller.adsManager.destroy();
                                        controller.adsManager = null;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            // Listeners are attached first so that events raised from init reach them.
            controller.adsManager.init();
        }
    }

    /**
     * Returns to the content after an ad break, or directly when no ad is requested. With a null
     * or empty contentUrl the player is left alone, but touch interception is still removed.
     */
    final void resumeContent() {
        if (this.playback.contentUrl != null && !this.playback.contentUrl.isEmpty()) {
            playback.adPlaying = false;
            // adPlaying is cleared before loading, so progress queries and player callbacks are
            // treated as content again.
            playback.videoPlayer.setVideoPath(this.playback.contentUrl);

            // Restores the position saved at CONTENT_PAUSE_REQUESTED; it is 0 if no break ever
            // paused the content.
            playback.videoPlayer.seekTo(playback.savedPosition);
            // After a post-roll, the finished content is loaded and seeked but not played again.
            if(!playback.contentCompleted) {
                playback.videoPlayer.play();
            }
            else {
                playback.videoPlayer.stopPlayback();
            }
        }

        // Stop intercepting touch events now that content is resuming.
        contentPaused = false;
        touchView.setOnTouchListener(null);
    }

    /** Logs the message. */
    final void logMessage(String message) {
        // Each message gets a trailing newline.
        if(this.logger != null) {
            this.logger.log(message + "\n");
        }
    }

    public interface Logger {
        void log(String message);
    }
}
