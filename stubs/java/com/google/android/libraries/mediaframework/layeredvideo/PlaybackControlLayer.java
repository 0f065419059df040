// Stand-in for the Google Media Framework's PlaybackControlLayer (never published to any
// registry), as far as the app uses it: a bar of controls over the video (play/pause, the title,
// fullscreen) that a tap on the video shows or hides, and the callbacks its player controls call,
// including the two the app's own copy of the framework added (main controls, next video).
package com.google.android.libraries.mediaframework.layeredvideo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    /**
     * The player the controls play and pause.
     */
    public interface PlayerControl {

        void play();

        void pause();

        boolean isPlaying();
    }

    private final Activity activity;
    private final PlayerControl player;
    private final LinearLayout controlBar;
    private final ImageButton pausePlayButton;
    private final ImageButton fullscreenButton;
    private final TextView titleView;
    private FullscreenCallback fullscreenCallback;
    private MainControlsCallback mainControlsCallback;
    private boolean fullscreen;

    /**
     * Lays the controls over what the container already holds; they show at once.
     */
    public PlaybackControlLayer(Activity activity, FrameLayout container, PlayerControl player) {
        this.activity = activity;
        this.player = player;
        controlBar = new LinearLayout(activity);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x80000000);
        pausePlayButton = new ImageButton(activity);
        pausePlayButton.setBackgroundColor(Color.TRANSPARENT);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        fullscreenButton = new ImageButton(activity);
        fullscreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        controlBar.addView(pausePlayButton);
        controlBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        controlBar.addView(fullscreenButton);
        container.addView(controlBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updatePausePlayButton();

        pausePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlBar.getVisibility() == View.VISIBLE) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    public void show() {
        controlBar.setVisibility(View.VISIBLE);
        if (mainControlsCallback != null) {
            mainControlsCallback.onShowMainControls();
        }
    }

    public void hide() {
        controlBar.setVisibility(View.GONE);
        if (mainControlsCallback != null) {
            mainControlsCallback.onHideMainControls();
        }
    }

    public void updatePausePlayButton() {
        pausePlayButton.setImageResource(player.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    /** The background of the control bar. */
    public void setControlsColor(int color) {
        controlBar.setBackgroundColor(color);
    }

    public void setFullscreenCallback(FullscreenCallback fullscreenCallback) {
        this.fullscreenCallback = fullscreenCallback;
        fullscreenCallback.setFullscreenButton(fullscreenButton);
    }

    public void setMainControlsCallback(MainControlsCallback mainControlsCallback) {
        this.mainControlsCallback = mainControlsCallback;
    }

    /**
     * Fullscreen turns the screen to landscape; the app hides its other views through the
     * callback.
     */
    private void toggleFullscreen() {
        fullscreen = !fullscreen;
        activity.setRequestedOrientation(fullscreen
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fullscreenCallback == null) {
            return;
        }
        if (fullscreen) {
            fullscreenCallback.onGoToFullscreen();
        } else {
            fullscreenCallback.onReturnFromFullscreen();
        }
    }
}
