/*
 * Lays inflated media controls over an anchor frame and keeps them in step with a player reached
 * through MediaPlayerControlListener. setAnchorView must come first: it inflates the layout, wires
 * the buttons and the seek bar, and adds the view hidden. show then needs both the anchor and the
 * listener. While the controls show, a self-reposting Runnable refreshes the times, the seek bar
 * and the play icon, and hide or detaching stops it. The seek bar works on a fixed scale that is
 * mapped to the player's duration in milliseconds.
 */
package soldevia.web.tv.videocontrollerview;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import soldevia.web.tv.R;

/**
 * Media controls at the bottom of the anchor view: play/pause, the played and total time with a
 * seek bar, fullscreen and close. They drive the player through the MediaPlayerControlListener,
 * which the fragments set once the player is prepared.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * The player the controls drive.
     */
    public interface MediaPlayerControlListener {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        boolean isFullScreen();

        void toggleFullScreen();

        /** Closes the player from the controls. */
        void stopPlayback();
    }

    /** The seek bar's range. */
    private static final int PROGRESS_MAX = 1000;

    /**
     * Null until it is set. The button and seek listeners call it without a check, relying on
     * show() having refused to make the controls visible without it.
     */
    private MediaPlayerControlListener playerControlListener;
    private FrameLayout anchorView;
    private ImageButton pauseButton;
    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView endTimeText;
    /** While the user drags the seek bar, the progress updates leave it alone. */
    private boolean dragging;

    /** Updates the time and the seek bar every second while the controls show. */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposting itself makes a loop that runs until removeCallbacks clears it.
            postDelayed(this, 1000);
        }
    };

    public VideoControllerView(Context context) {
        super(context);
    }

    public void setMediaPlayerControlListener(MediaPlayerControlListener listener) {
        playerControlListener = listener;
    }

    /**
     * Lays the controls over the bottom of the anchor; they stay hidden until show().
     */
    public void setAnchorView(FrameLayout view) {
        anchorView = view;
        // A second call inflates the layout afresh instead of stacking a second copy in this view.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_controller, this, true);
        pauseButton = (ImageButton) findViewById(R.id.ibtnPause);
        progressBar = (SeekBar) findViewById(R.id.sbProgress);
        currentTimeText = (TextView) findViewById(R.id.tvCurrentTime);
        endTimeText = (TextView) findViewById(R.id.tvEndTime);

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is read back from isPlaying after the call rather than flipped, so it
                // shows the state the player actually reached.
                if (playerControlListener.isPlaying()) {
                    playerControlListener.pause();
                } else {
                    playerControlListener.start();
                }
                updatePausePlay();
            }
        });
        findViewById(R.id.ibtnFullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerControlListener.toggleFullScreen();
            }
        });
        findViewById(R.id.ibtnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first also removes the progress updater before the player is stopped.
                hide();
                playerControlListener.stopPlayback();
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The long cast keeps duration × progress from overflowing an int. A 2-hour
                    // video is 7,200,000 ms, and times 1000 that is 7.2e9. At progress 250 the
                    // seek goes to 1,800,000 ms, shown as "30:00".
                    int position = (int) ((long) playerControlListener.getDuration() * progress / PROGRESS_MAX);
                    playerControlListener.seekTo(position);
                    currentTimeText.setText(DateUtils.formatElapsedTime(position / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // Resyncs the bar to the player's real position once the drag ends.
                updateProgress();
            }
        });

        // The controls are added hidden, full width, as tall as their content and at the anchor's
        // bottom.
        setVisibility(View.GONE);
        anchorView.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Does nothing before the controls have an anchor and a player.
     */
    public void show() {
        if (anchorView == null || playerControlListener == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        updatePausePlay();
        // Removing before posting keeps a second show() from starting a second loop. The first
        // update runs at once rather than a second later.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void hide() {
        setVisibility(View.GONE);
        removeCallbacks(progressUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop when the view leaves its window, so the Runnable is not posted again
        // after that.
        removeCallbacks(progressUpdater);
    }

    public void toggleControllerView() {
        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    private void updatePausePlay() {
        pauseButton.setImageResource(playerControlListener.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (dragging) {
            return;
        }
        int position = playerControlListener.getCurrentPosition();
        int duration = playerControlListener.getDuration();
        if (duration > 0) {
            // Long math for the same overflow reason: position 1,800,000 of 7,200,000 gives
            // progress 250. A duration of 0 or less, as before preparation, leaves the bar where
            // it was.
            progressBar.setProgress((int) ((long) position * PROGRESS_MAX / duration));
        }
        currentTimeText.setText(DateUtils.formatElapsedTime(position / 1000));
        // formatElapsedTime takes seconds, so the milliseconds are divided by 1000 and the
        // remainder is dropped.
        endTimeText.setText(DateUtils.formatElapsedTime(duration / 1000));
        updatePausePlay();
    }
}
