// Stand-in for the Google Media Framework's PlaybackControlLayer (never published to any
// registry), as far as the app uses it: the callbacks its player controls call, including the
// two the app's own copy of the framework added (main controls, next video).
package com.google.android.libraries.mediaframework.layeredvideo;

import android.widget.ImageButton;

public class PlaybackControlLayer {

    /**
     * Told when the player enters or leaves fullscreen, and handed the fullscreen button once it
     * is made.
     */
    public interface FullscreenCallback {

        void onGoToFullscreen();

        void onReturnFromFullscreen();

        void setFullscreenButton(ImageButton fullscreenButton);
    }

    /**
     * Told when the player's controls are shown or hidden, so the app can show or hide its own.
     */
    public interface MainControlsCallback {

        void onShowMainControls();

        void onHideMainControls();
    }

    /**
     * Told when the video has played to its end, so the next one can be loaded.
     */
    public interface NextVideoCallback {

        void onNextVideo();
    }
}
