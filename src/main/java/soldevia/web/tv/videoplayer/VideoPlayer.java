package soldevia.web.tv.videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.layeredvideo.PlaybackControlLayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one address at a time with a MediaPlayer on a surface in the container, under the
 * playback controls laid over it. Content and ads play on the same player, one after the other.
 */
public class VideoPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, PlaybackControlLayer.PlayerControl {

    /**
     * Told what the player does: onPlay when a loaded address starts, onResume when a pause ends.
     */
    public interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onError();

        void onCompleted();
    }

    final PlaybackControlLayer controls;
    private final SurfaceView surfaceView;
    private final List<PlayerCallback> callbacks = new ArrayList<PlayerCallback>();
    /** Set while the surface exists. */
    private SurfaceHolder surfaceHolder;

    /** Null until an address is set, and again after stopPlayback. */
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean paused;

    /** play and seekTo wait for the preparation when they come before it. */
    private boolean playWhenPrepared;
    private int positionWhenPrepared;

    public VideoPlayer(Activity activity, FrameLayout container) {
        surfaceView = new SurfaceView(activity);
        surfaceView.getHolder().addCallback(this);
        container.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controls = new PlaybackControlLayer(activity, container, this);
    }

    public void setVideoTitle(String title) {
        controls.setVideoTitle(title);
    }

    public void addPlayerCallback(PlayerCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Drops what was loaded and starts preparing the address. Nothing plays until play().
     */
    public void setVideoPath(String path) {
        stopPlayback();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(surfaceView.getContext(), Uri.parse(path));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void play() {
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        mediaPlayer.start();
        controls.updatePausePlayButton();
        for (PlayerCallback callback : new ArrayList<PlayerCallback>(callbacks)) {
            if (paused) {
                callback.onResume();
            } else {
                callback.onPlay();
            }
        }
        paused = false;
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            controls.updatePausePlayButton();
            for (PlayerCallback callback : new ArrayList<PlayerCallback>(callbacks)) {
                callback.onPause();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        } else {
            positionWhenPrepared = position;
        }
    }

    /**
     * Releases the MediaPlayer; the player takes a new address through setVideoPath.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        paused = false;
        playWhenPrepared = false;
        positionWhenPrepared = 0;
        controls.updatePausePlayButton();
    }

    /** 0 while nothing is prepared. */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        if (positionWhenPrepared > 0) {
            mediaPlayer.seekTo(positionWhenPrepared);
        }
        if (playWhenPrepared) {
            playWhenPrepared = false;
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        controls.updatePausePlayButton();
        for (PlayerCallback callback : new ArrayList<PlayerCallback>(callbacks)) {
            callback.onCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.e("WEB.TV", "VideoPlayer error " + what + "/" + extra);
        for (PlayerCallback callback : new ArrayList<PlayerCallback>(callbacks)) {
            callback.onError();
        }
        // Handled here, so the MediaPlayer does not report a completion as well.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
