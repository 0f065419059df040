/*
 * Shows one video's player, details and comments, and fills them from EventBus results.
 * onCreateView asks API for the detail and comment list of videoId, so videoId must be set before
 * the view is created. The answers arrive as EventFillVideoDetail and EventCommentList and are
 * kept in fields, so onResume can apply them again. The player's data source is set from the first
 * detail that arrives, and playback starts when MediaPlayer reports it is prepared. The surface
 * callbacks attach or release the one MediaPlayer, and the controller callbacks fall back to
 * defaults once it is released.
 */
package soldevia.web.tv.fragments;

import android.app.ProgressDialog;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterCommentRecyclerView;
import soldevia.web.tv.events.EventCommentDialog;
import soldevia.web.tv.events.EventCommentList;
import soldevia.web.tv.events.EventFillVideoDetail;
import soldevia.web.tv.events.EventReplyComment;
import soldevia.web.tv.model.CommentItem;
import soldevia.web.tv.model.VideoItem;
import soldevia.web.tv.model.result.ResultCommentList;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.videocontrollerview.ResizeSurfaceView;
import soldevia.web.tv.videocontrollerview.VideoControllerView;

/**
 * Implements the player, surface and controller callbacks itself, so this one instance is
 * registered with MediaPlayer, the SurfaceHolder and the VideoControllerView.
 */
public class FragmentVideoDetail extends Fragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, VideoControllerView.MediaPlayerControlListener {

    private View rootView = null;
    private ProgressDialog loadingDialog = null;
    /**
     * Read by onCreateView for both API requests and put into every EventCommentDialog, so the
     * caller assigns it before the view is created.
     */
    public String videoId = "";
    private String parentId = "";
    private ProgressBar progressBar;
    private TextView emptyListView;

    private LinearLayoutManager layoutManager;

    private ResizeSurfaceView videoSurface;
    private int videoHeight;
    private int videoWidth;

    private MediaPlayer mediaPlayer;
    private VideoControllerView videoController;
    private View videoContainer;
    private View loadingView;

    private LinearLayout playerLayout,statsLayout;
    private TextView titleText,viewCounterText,descriptionText,likeCounterText,dislikeCounterText,channelNameText,
    channelTitleText,channelFollowersText,totalCommentsText;
    private ImageButton optionsButton,likeButton,dislikeButton,shareButton;
    private ImageView channelLogo;
    private Button subscribeButton;
    /**
     * Last comment result received, handed on in each EventCommentDialog; null until the first
     * comment list arrives.
     */
    private ResultCommentList commentResult;

    private RecyclerView commentList;
    private AdapterCommentRecyclerView commentAdapter;
    private NestedScrollView scrollView;
    private EditText commentInput;
    /**
     * The last received events are kept so that onResume can run the matching refresh again after
     * the view is shown again.
     */
    private EventFillVideoDetail fillDetailEvent;
    private EventCommentList commentListEvent;
    private EventReplyComment replyCommentEvent;
    public String title = "";
    private VideoItem videoItem;
    /**
     * Makes sure setDataSource is called only once per MediaPlayer, because MediaPlayer throws
     * IllegalStateException when a source is set outside its idle state.
     */
    private boolean playerSourceSet = false;
    private InterstitialAd interstitialAd;

    public FragmentVideoDetail() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Hides the activity's main controls while this fragment is attached; onDetach shows them
        // again.
        MainActivity.setMainControlsVisible(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        MainActivity.setMainControlsVisible(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates an interstitial ad and starts loading it when the fragment is created; the
        // request names a test device and the close listener does nothing.
        interstitialAd = new InterstitialAd(getActivity());

        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {

            }
        });

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_video_detail, container, false);

        titleText = (TextView) rootView.findViewById(R.id.tvVideoTitle);
        optionsButton = (ImageButton) rootView.findViewById(R.id.ibtnVideoOptions);
        viewCounterText = (TextView) rootView.findViewById(R.id.tvViewCounter);
        descriptionText = (TextView) rootView.findViewById(R.id.tvVideoDescription);
        likeButton = (ImageButton) rootView.findViewById(R.id.ibtnLike);
        likeCounterText = (TextView) rootView.findViewById(R.id.tvLikeCounter);
        dislikeButton = (ImageButton) rootView.findViewById(R.id.ibtnDislike);
        dislikeCounterText = (TextView) rootView.findViewById(R.id.tvDislikeCounter);
        shareButton = (ImageButton) rootView.findViewById(R.id.ibtnShare);
        channelLogo = (ImageView) rootView.findViewById(R.id.imgChannelLogo);
        channelNameText = (TextView) rootView.findViewById(R.id.tvChannelName);
        channelTitleText = (TextView) rootView.findViewById(R.id.tvChannelTitle);
        channelFollowersText = (TextView) rootView.findViewById(R.id.tvChannelFollowers);
        subscribeButton = (Button) rootView.findViewById(R.id.btnSubscribeChannel);
        totalCommentsText = (TextView) rootView.findViewById(R.id.tvTotalComments);
        commentInput = (EditText) rootView.findViewById(R.id.etComment);
        commentList = (RecyclerView) rootView.findViewById(R.id.rvCommentList);
        playerLayout=(LinearLayout) rootView.findViewById(R.id.llVideoPlayer);
        statsLayout=(LinearLayout) rootView.findViewById(R.id.llVideoStats);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        emptyListView = (TextView) rootView.findViewById(R.id.tvEmptyList);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);

        // Opens the comment dialog only when user info, a user id and a logged-in session are all
        // present, and shows the login prompt otherwise.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null &&
                        Application.getSessionManager().isLoggedIn()) {
                    // Position 0 and no parent id make this a top-level comment, unlike the reply
                    // path in showReplyDialog.
                    EventBus.getDefault().post(new EventCommentDialog(videoId, true,commentResult, 0, ""));
                } else {
                    MainActivity.showLoginRequired();
                }
            }
        });

        new LinearLayoutManager(getContext()).setAutoMeasureEnabled(true);
        // Vertical scrolling is turned off so the list lays out all its rows, and the outer
        // NestedScrollView scrolls them together with the video details.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        commentList.setLayoutManager(layoutManager);
        // The results come back as events to onFillVideoDetail and onResultCommentList, but only
        // while the fragment is registered between onStart and onStop.
        API.videoDetail(videoId, null, 8);
        API.commentList(videoId);

        videoSurface = (ResizeSurfaceView) rootView.findViewById(R.id.videoSurface);
        videoContainer = rootView.findViewById(R.id.video_container);
        loadingView = rootView.findViewById(R.id.loading);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        // With this callback, surfaceCreated hands the surface to the player and surfaceDestroyed
        // releases the player.
        videoHolder.addCallback(this);

        // Each new view gets a new player, and the flag is reset so that the next detail event
        // sets its source.
        mediaPlayer = new MediaPlayer();
        playerSourceSet = false;

        mediaPlayer.setOnVideoSizeChangedListener(this);


        videoController = new VideoControllerView(getActivity());

        loadingView.setVisibility(View.VISIBLE);

        // Returning false leaves the touch unconsumed after the controller is toggled.
        videoSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoController.toggleControllerView();
                return false;
            }
        });

        return rootView;
    }

    @Subscribe
    public void onFillVideoDetail(EventFillVideoDetail event){
        fillDetailEvent = event;

        this.videoItem = event.video.getVideoItem();
        refreshVideoDetails();
    }

    @Subscribe
    public void onResultCommentList(EventCommentList event){
        this.commentListEvent = event;
        refreshComments();
    }

    @Subscribe
    public void onReplyComment(EventReplyComment event){
        this.replyCommentEvent = event;
        showReplyDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV",e.getLocalizedMessage(),e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e("WEB.TV",e.getLocalizedMessage(),e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each refresh does nothing beyond dismissing a dialog while its cached event is null. A
        // cached reply event that has openDialog set posts the comment dialog again on every
        // resume.
        refreshVideoDetails();
        refreshComments();
        showReplyDialog();
    }

    /**
     * Fills the channel fields, sets the player source once, then fills the text fields and the
     * channel logo from videoItem; it is called by both the detail event and onResume.
     */
    private void refreshVideoDetails(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if(videoItem != null){
            channelNameText.setText(videoItem.getChannelInfo().getChannelName());
            channelFollowersText.setText(videoItem.getChannelInfo().getChannelFollowersText());
            // The player is null after surfaceDestroyed, and the flag is true after the first
            // detail, so a repeated refresh only updates the text and logo.
            if (mediaPlayer != null && !playerSourceSet) {
                try {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(getActivity(), Uri.parse(videoItem.getVideoWatchUrl()));
                    mediaPlayer.setOnPreparedListener(FragmentVideoDetail.this);
                    // Playback starts in onPrepared, not here. An IOException from setDataSource
                    // is logged and hides the loading view, and the text fields below are still filled.
                    mediaPlayer.prepareAsync();
                    playerSourceSet = true;
                } catch (IOException e) {
                    Log.e("WEB.TV", e.getLocalizedMessage());
                    loadingView.setVisibility(View.GONE);
                }
            }
            titleText.setText(videoItem.getVideoName());
            viewCounterText.setText(videoItem.getVideoViewsText());
            descriptionText.setText(videoItem.getVideoDesc());
            likeCounterText.setText(videoItem.getLikeInfo().getLikeCount());
            dislikeCounterText.setText(videoItem.getLikeInfo().getDislikeCount());

            // Loads the logo through the shared cached Picasso instance; fit and centerCrop scale
            // it to the ImageView's bounds, and no callback is passed.
            RequestCreator logoRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext())
                    .load(videoItem.getChannelInfo().getChannelLogo());
            logoRequest.noFade();
            logoRequest.fit();
            logoRequest.centerCrop().into(channelLogo, null);
        }
    }

    /**
     * Each call replaces the adapter with a new one over the full list from the last event, or
     * over an empty list when the result or its items are missing.
     */
    private void refreshComments(){
        if(commentListEvent != null ){
            if(commentListEvent.comments != null && commentListEvent.comments.getCommentItems() != null){
                commentAdapter = new AdapterCommentRecyclerView(commentListEvent.comments.getCommentItems(), true);
                commentList.setAdapter(commentAdapter);
            }else{
                commentAdapter = new AdapterCommentRecyclerView(new ArrayList<CommentItem>(), true);
                commentList.setAdapter(commentAdapter);
            }

            // Counts top-level comments plus their direct replies, without walking replies of
            // replies. For example, 3 comments with 2, 0 and 1 replies give 3 + 3 = 6.
            if(commentListEvent.comments != null && commentListEvent.comments.getCommentItems() != null && commentListEvent.comments.getCommentItems().size() > 0){
                int total = commentListEvent.comments.getCommentItems().size();
                int subTotal = 0;
                for (CommentItem comment : commentListEvent.comments.getCommentItems()) {
                    if(comment.getCommentReplies() != null && comment.getCommentReplies().size() > 0){
                        subTotal += comment.getCommentReplies().size();
                    }
                }
                totalCommentsText.setText("Yorumlar(" + String.valueOf(total + subTotal) + ")");
                totalCommentsText.setVisibility(View.VISIBLE);
            }
            // The progress bar is hidden for any result, but the label and the list are made
            // visible only for a non-empty one, and nothing here hides them again.
            progressBar.setVisibility(View.GONE);
            if (commentListEvent.comments != null && commentListEvent.comments.getCommentItems() != null && commentListEvent.comments.getCommentItems().size() > 0)
                commentList.setVisibility(View.VISIBLE);
            commentResult = commentListEvent.comments;
        }
    }

    /**
     * Records the parent id of the reply and, when openDialog is set, posts a comment dialog event
     * carrying the reply's position and parent id.
     */
    private void showReplyDialog(){
        if(replyCommentEvent != null ){
            new StringBuilder().append("parentId: ").append(replyCommentEvent.parentId);
            parentId = replyCommentEvent.parentId;
            if(replyCommentEvent.openDialog) //Show comment dialog...
                EventBus.getDefault().post(new EventCommentDialog(videoId, true,commentResult, replyCommentEvent.position, replyCommentEvent.parentId));
        }
    }
    /**
     * Resets, then releases the player and clears the field, so the controller methods return
     * defaults and later surface or refresh calls skip the player until onCreateView builds a new
     * one.
     */
    private void releasePlayer(){
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The controller methods below pass each call to the player, or return 0 or false, or do
     * nothing, once the player has been released.
     */
    @Override
    public final int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public final void seekTo(int i) {
        if(mediaPlayer != null)
            mediaPlayer.seekTo(i);
    }

    @Override
    public final int getDuration() {
        return mediaPlayer !=null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public final void pause() {
        if(mediaPlayer!=null)
            mediaPlayer.pause();
    }

    @Override
    public final void start() {
        if(mediaPlayer!=null)
            mediaPlayer.start();
    }

    /**
     * Full screen is judged from the orientation the activity requested, not from the current
     * screen orientation.
     */
    @Override
    public final boolean isFullScreen() {
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Going back to portrait shows the scroll view again, while going to landscape leaves its
     * visibility unchanged.
     */
    @Override
    public final void toggleFullScreen() {
        if (isFullScreen()) {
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Resizing waits until onVideoSizeChanged has stored a positive video size. It passes the
        // full display size as the bounds and the surface's current size as the last two
        // arguments.
        if(videoWidth > 0 && videoHeight > 0){
            ResizeSurfaceView layout = videoSurface;
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int maxWidth = displayMetrics.widthPixels;
            WindowManager wm2 = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            wm2.getDefaultDisplay().getMetrics(displayMetrics2);
            int maxHeight =  displayMetrics2.heightPixels;
            int width = layout.getWidth();
            int height = layout.getHeight();

            layout.fitToVideoAspect(maxWidth,maxHeight,width,height);
        }
    }

    /**
     * The controller is attached only once the player is prepared, so its position, duration and
     * seek calls reach a player that can answer them.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        videoController.setMediaPlayerControlListener(this);
        loadingView.setVisibility(View.GONE);
        videoSurface.setVisibility(View.VISIBLE);
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer);
        videoController.setAnchorView(layout);
        videoController.show();
        mediaPlayer.start();
        // getTrackInfo and selectTrack exist from API level 16 onward, hence the version check;
        // track index 3 is chosen only when more than three tracks exist.
        if (Build.VERSION.SDK_INT >= 16) {
            if (mediaPlayer.getTrackInfo().length > 3)
                mediaPlayer.selectTrack(3);
            String.valueOf(mediaPlayer.getTrackInfo().length);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        // MediaPlayer reports 0 while the size is unknown or there is no video, so the surface is
        // fitted only to a positive size, within the container's current bounds.
        videoHeight = player.getVideoHeight();
        videoWidth = player.getVideoWidth();
        if(videoHeight > 0 && videoWidth > 0){
            videoSurface.fitToVideoAspect(videoContainer.getWidth(),videoContainer.getHeight(), mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The player may already be released when the surface appears again, so the display is
        // attached only to a live player.
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Destroying the surface ends playback for good; only a new view creates another player.
        releasePlayer();
    }
}
