/*
 * Plays a live broadcast inside a fragment and fills in the channel details shown beside it.
 * onCreateView binds the views, creates a MediaPlayer and starts preparing it asynchronously,
 * while the surface callbacks attach the player to the video surface and release it when the
 * surface goes away. When preparation finishes, onPrepared hides the loading view, anchors the
 * on-screen controller and starts playback. The controller then drives the player through the
 * control methods, which all guard against a released player. Video dimensions reported by the
 * player are kept in fields so the surface can be refitted after a configuration change.
 */
package soldevia.web.tv.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;

import java.io.IOException;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.model.LiveStreamDetail;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.videocontrollerview.ResizeSurfaceView;
import soldevia.web.tv.videocontrollerview.VideoControllerView;

/**
 * Acts as its own prepared, video-size, surface and controller listener, so every callback works
 * on the same mediaPlayer field.
 */
public class FragmentLiveStreamDetail extends Fragment implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, VideoControllerView.MediaPlayerControlListener {

    private ImageView logoView;
    private Button subscribeButton;
    private TextView titleText, viewsText, channelNameText, followersText;
    private ImageButton optionsButton;
    private LinearLayout statsLayout;
    private ResizeSurfaceView surfaceView;
    private LiveStreamDetail streamDetail;
    private VideoControllerView controller;
    private View loadingView;
    private View rootView = null;
    private View videoContainer;
    private NestedScrollView scrollView;

    /**
     * Null whenever no player is held, either after releasePlayer or before surfaceCreated
     * recreates one; the control methods below depend on that null check.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Stays 0 until onVideoSizeChanged reports a size, and onConfigurationChanged skips refitting
     * while either dimension is 0.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Resets before releasing and then clears the field, so a second call does nothing and later
     * control calls fall back to their defaults instead of touching a released player.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final int getCurrentPosition() {
        // Reports 0 when no player is held, so the controller can still query position after the
        // surface is destroyed.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public final void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public final int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public final void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public final void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public final boolean isFullScreen() {
        // Full screen is judged only by the requested orientation, so it reflects what
        // toggleFullScreen last asked for rather than how the device is actually held.
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public final void toggleFullScreen() {
        if (isFullScreen()) {
            // Leaving full screen also makes the scroll view visible again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public final void stopPlayback() {
        releasePlayer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity.setMainControlsVisible(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refits only after the player has reported a real size; with no video size yet, the
        // surface keeps its current layout.
        if (videoWidth > 0 && videoHeight > 0) {
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int displayWidth = metrics.widthPixels;
            WindowManager heightWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics heightMetrics = new DisplayMetrics();
            heightWindowManager.getDefaultDisplay().getMetrics(heightMetrics);
            // Uses the whole display as the bounds, unlike onVideoSizeChanged, which uses the
            // container's size.
            surfaceView.fitToVideoAspect(displayWidth, heightMetrics.heightPixels, videoWidth, videoHeight);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_livestream_detail, container, false);

        titleText = (TextView) rootView.findViewById(R.id.tvLiveStreamTitle);
        optionsButton = (ImageButton) rootView.findViewById(R.id.ibtnLiveStreamOptions);
        logoView = (ImageView) rootView.findViewById(R.id.imgChannelLogo);
        channelNameText = (TextView) rootView.findViewById(R.id.tvChannelName);
        followersText = (TextView) rootView.findViewById(R.id.tvChannelFollowers);
        subscribeButton = (Button) rootView.findViewById(R.id.btnSubscribeChannel);
        statsLayout = (LinearLayout) rootView.findViewById(R.id.lyLiveStats);
        viewsText = (TextView) rootView.findViewById(R.id.tvLiveViews);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);

        surfaceView = (ResizeSurfaceView) rootView.findViewById(R.id.videoSurface);

        videoContainer = rootView.findViewById(R.id.video_container);
        // Registering here means surfaceCreated can run after the player below already exists, and
        // in that case it only attaches the display.
        surfaceView.getHolder().addCallback(this);

        loadingView = rootView.findViewById(R.id.loading);

        // The player is created before any surface exists; the display is attached later in
        // surfaceCreated.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);

        controller = new VideoControllerView(getActivity());

        // Stays visible until onPrepared hides it, or indefinitely if the stream never prepares.
        loadingView.setVisibility(View.VISIBLE);

        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controller.toggleControllerView();
                // Returning false leaves the touch unconsumed while still toggling the controller.
                return false;
            }
        });

        // With no stream detail, no text is filled in and no stream is prepared, so the loading
        // view keeps showing.
        if (streamDetail != null) {
            if (streamDetail.getChannelItem() != null) {
                channelNameText.setText(streamDetail.getChannelItem().getChannelName());
                // With no follower count, the followers line is hidden and the channel name gets a
                // top margin in its place.
                if (!TextUtils.isEmpty(streamDetail.getChannelItem().getChannelFollowers())) {
                    followersText.setText(streamDetail.getChannelItem().getChannelFollowersText());
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0,10,0,0);
                    channelNameText.setLayoutParams(params);
                    followersText.setVisibility(View.INVISIBLE);
                }
                titleText.setText(streamDetail.getChannelItem().getChannelName() + " Canlı Yayını");
                RequestCreator request = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext())
                        .load(streamDetail.getChannelItem().getChannelLogo());
                request.noFade();
                request.fit();
                request.centerCrop().into(logoView, null);


                subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                optionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            try {
                // An empty broadcast URL leaves the player idle, so onPrepared never fires for it.
                if (!TextUtils.isEmpty(streamDetail.getBroadcastUrl())) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(getActivity(), Uri.parse(streamDetail.getBroadcastUrl()));
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.prepareAsync();
                }
            } catch (IOException ex) {
                // A failure to set the data source is only logged, and the loading view stays
                // visible.
                Log.e("WEB.TV", ex.getLocalizedMessage());
            }
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MainActivity.setMainControlsVisible(true);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The controller gets its listener only once the player is prepared, so it cannot drive
        // the player earlier.
        controller.setMediaPlayerControlListener(this);
        loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer);
        controller.setAnchorView(frameLayout);
        controller.show();
        // Starts the field rather than the callback argument; the two are the same player unless
        // the field was replaced in the meantime.
        this.mediaPlayer.start();

        // getTrackInfo requires API 16, and a track is only selected when more than three tracks
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && this.mediaPlayer.getTrackInfo().length > 3) {
            this.mediaPlayer.selectTrack(3);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
        // Reads the size from the player instead of the callback arguments and stores it for later
        // configuration changes.
        videoHeight = mediaPlayer.getVideoHeight();
        videoWidth = mediaPlayer.getVideoWidth();
        // A 0 width or height can be reported before a real size is known, so fitting is skipped
        // until both are positive.
        if (videoHeight > 0 && videoWidth > 0)
            surfaceView.fitToVideoAspect(videoContainer.getWidth(), videoContainer.getHeight(), this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The player is released when the surface is destroyed, so it is recreated here if needed
        if (mediaPlayer == null && streamDetail != null && !TextUtils.isEmpty(streamDetail.getBroadcastUrl())) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
            loadingView.setVisibility(View.VISIBLE);
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(getActivity(), Uri.parse(streamDetail.getBroadcastUrl()));
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
            } catch (IOException ex) {
                Log.e("WEB.TV", ex.getLocalizedMessage());
            }
        }
        // Attaches the surface to whichever player is present, whether it was made in onCreateView
        // or just recreated above.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // After this the player is gone until a later surfaceCreated recreates it.
        releasePlayer();
    }
}
