/*
 * Shows one video in a fragment: a player that plays content with an ad tag, the video's details,
 * likes, channel subscription, comments, an optional playlist panel, and banner and interstitial
 * ads. The caller sets the public fields, above all fillVideoDetailEvent, videoId and playlistId,
 * before the view is created. onViewCreated binds the views and sends the comment and playlist
 * requests. Results come back as EventBus events, and the fragment gets them only while it is
 * registered, from onStart to onStop. Each handler caches its event in a field and renders it
 * through a fill method, and onResume replays every cached event. The player is rebuilt on each
 * fillVideoDetail and released on pause, stop, surface loss and destroy.
 */
package soldevia.web.tv.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.PlaybackControlLayer;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterCommentRecyclerView;
import soldevia.web.tv.adapter.AdapterPlaylist;
import soldevia.web.tv.customview.PaidContentLayout;
import soldevia.web.tv.customview.SubscribeLayoutItem;
import soldevia.web.tv.customview.VideoActionLayoutItem;
import soldevia.web.tv.events.EventCommentDialog;
import soldevia.web.tv.events.EventCommentList;
import soldevia.web.tv.events.EventFillVideoDetail;
import soldevia.web.tv.events.EventPlaylistAddedVideo;
import soldevia.web.tv.events.EventPlaylistVideos;
import soldevia.web.tv.events.EventReplyComment;
import soldevia.web.tv.events.EventVideoLike;
import soldevia.web.tv.listeners.PaidContentListener;
import soldevia.web.tv.listeners.SubscribeListener;
import soldevia.web.tv.listeners.VideoLikeListener;
import soldevia.web.tv.model.Banner;
import soldevia.web.tv.model.CommentItem;
import soldevia.web.tv.model.InterstitialAdItem;
import soldevia.web.tv.model.PlaylistVideoItem;
import soldevia.web.tv.model.SearchResultItem;
import soldevia.web.tv.model.VideoItem;
import soldevia.web.tv.model.result.ResultCommentList;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.videocontrollerview.ResizeSurfaceView;
import soldevia.web.tv.videoplayer.ImaPlayer;

/**
 * Besides being a Fragment, it is the surface holder callback for the video surface and the
 * fullscreen, main-controls and next-video callback of each ImaPlayer it creates, so the player's
 * control layer calls back into the methods near the end of the class.
 */
public class FragmentAdPlayer extends Fragment implements
                                              SurfaceHolder.Callback,
                                              PlaybackControlLayer.FullscreenCallback,
                                              PlaybackControlLayer.MainControlsCallback,
                                              PlaybackControlLayer.NextVideoCallback {

    /**
     * Must be set before the view is created, because onViewCreated passes it to API.commentList.
     * It also tags new comments and replies, and getNextVideoId uses it to find the current
     * position in playlistItems.
     */
    public String videoId = "";

    /**
     * A non-empty value makes onViewCreated request the playlist detail. fillPlaylist overwrites
     * it with the id from each playlist event, and onNextVideo does nothing while it is null.
     */
    public String playlistId;

    public ImageButton fullscreenButton = null;
    /**
     * Holds a View visibility constant for the playlist panel. onViewCreated applies it, the
     * playlist toggle updates it through setPlaylistVisibility, and onNextVideo passes it to
     * API.loadNextVideo so the panel state carries over to the next video.
     */
    public int playlistVisibility;
    public String adTag = "";

    String linearAdTagUrl =
            "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dlinear&correlator=";
    String skippableLinearAdTagUrl =
            "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dskippablelinear&correlator=";
    String redirectLinearAdTagUrl =
            "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dredirectlinear&correlator=";
    String redirectErrorNoFallbackAdTagUrl =
            "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dredirecterror&nofb=1&correlator=";
    String redirectErrorAdTagUrl =
            "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dredirecterror&correlator=";
    String nonLinearAdTagUrl =
            "https://pubads.g.doubleclick.net/gampad/ads?sz=480x70&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dnonlinear&correlator=";
    String adRulesAdTagUrl =
            "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/ad_rule_samples&ciu_szs=300x250&ad_rule=1&impl=s&gdfp_req=1&env=vp&output=vmap&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ar%3Dpremidpost&cmsid=496&vid=short_onecue&correlator=";
    String adExchangeAdTagUrl = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480|1280x720&iu"
            + "=/00000000/GoogleAdExchange&impl=s&"
            + "gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url"
            + "=[description_url]&correlator=";

    String prerollAdTagUrl = "http://app.winwords.adhood.com/direct?00000,http%3A%2F%2Fmedia.example,preroll,video,60000,0,0";

    private ResizeSurfaceView videoSurface; // The surface used to draw the video.
    private ImaPlayer imaPlayer; // Our wrapper that plays content and ads.
    /**
     * Every findViewById in this class goes through this view, so all view lookups depend on
     * onCreateView having run first.
     */
    private View rootView = null;

    private RecyclerView commentList; /* Comment list */

    private AdapterCommentRecyclerView commentAdapter;
    /**
     * The last comment result received, or null before the first EventCommentList. It is handed to
     * each EventCommentDialog so the dialog works on the same list that is shown.
     */
    private ResultCommentList commentResult;

    private LinearLayout videoPlayerLayout; /* Video Container */
    private LinearLayout videoStatsLayout;
    private PaidContentLayout paidContentLayout;
    private TextView videoTitle; /* Video detail Title*/
    private ImageButton videoOptionsButton; /* Video detail Options*/
    private TextView viewCounter; /* Video detail view counter*/
    private TextView videoDescription; /* Video detail description*/
    private ImageButton likeButton; /* Video detail like*/
    private TextView likeCounter; /* Video detail like counter*/
    private ImageButton dislikeButton; /* Video detail dislike*/
    private TextView dislikeCounter; /* Video detail dislike counter*/
    private ImageButton shareButton; /* Video detail share*/
    private ImageView channelLogo; /* Channel Logo*/
    private TextView channelName; /* Channel name*/

    private TextView channelTitle; /* Channel title*/
    private TextView channelFollowers;
    private Button subscribeButton;
    private TextView totalComments; /* Total comment*/
    private TextView addPlaylist;
    private EditText commentInput; /* New Comment*/

    private ProgressBar progressBar; /* Loader*/
    private TextView emptyList; /* Empty List*/

    private FrameLayout videoContainer; /* Video Container*/
    /**
     * The banner currently attached to llAdView, if any. fillVideoDetail destroys it before
     * building a replacement, and onDestroy destroys it at the end.
     */
    private AdView adView;

    /**
     * Set from outside with the video to show. fillVideoDetail reads it on every call, so
     * replacing it and then resuming the fragment renders the new video.
     */
    public EventFillVideoDetail fillVideoDetailEvent;

    private SubscribeLayoutItem subscribeLayout; /* Channel Subsribe Item*/
    private VideoActionLayoutItem videoActions; /* Video Actions(Like,Dislike)*/

    /**
     * The layout is inflated without attaching it (attachToRoot false), since the fragment
     * machinery adds the returned view to the container itself.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_ima_player, container, false);

        return rootView;
    }

    /**
     * Binds every view, wires the comment-input and description-toggle listeners, sends the
     * comment and optional playlist requests, registers the surface callback and finally renders
     * whatever video detail is already set.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        /* Video Detail*/

        videoActions = (VideoActionLayoutItem) rootView.findViewById(R.id.lyUserActions);
        paidContentLayout = (PaidContentLayout) rootView.findViewById(R.id.llPaidContent);
        playlistLayout = (LinearLayout) rootView.findViewById(R.id.llPlaylist);
        playlistTitle = (TextView) rootView.findViewById(R.id.tvPlaylistTitle);
        playlistInfo = (TextView) rootView.findViewById(R.id.tvPlaylistInfo);
        playlistInfoLayout = (LinearLayout) rootView.findViewById(R.id.llPlaylistInfo);
        playlistVideos = (RecyclerView) rootView.findViewById(R.id.rvPlaylistVideos);
        playlistToggle = (ImageView) rootView.findViewById(R.id.ivPlaylistToggle);
        playlistLayout.setVisibility(View.GONE);
        playlistVideos.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        // Vertical scrolling is turned off, so the list does not scroll on its own and the
        // enclosing NestedScrollView scrolls the whole page instead.
        layoutManager =
                new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
        playlistVideos.setLayoutManager(layoutManager);

        subscribeLayout = (SubscribeLayoutItem) rootView.findViewById(R.id.llSubscribe);

        videoTitle = (TextView) rootView.findViewById(R.id.tvVideoTitle);

        playlistScrollView = (NestedScrollView) rootView.findViewById(R.id.playlistScrollView);

        videoOptionsButton = (ImageButton) rootView.findViewById(R.id.ibtnVideoOptions);
        viewCounter = (TextView) rootView.findViewById(R.id.tvViewCounter);
        videoDescription = (TextView) rootView.findViewById(R.id.tvVideoDescription);
        likeButton = (ImageButton) rootView.findViewById(R.id.ibtnLike);
        likeCounter = (TextView) rootView.findViewById(R.id.tvLikeCounter);
        dislikeButton = (ImageButton) rootView.findViewById(R.id.ibtnDislike);
        dislikeCounter = (TextView) rootView.findViewById(R.id.tvDislikeCounter);
        shareButton = (ImageButton) rootView.findViewById(R.id.ibtnShare);

        channelLogo = (ImageView) rootView.findViewById(R.id.imgChannelLogo);
        channelName = (TextView) rootView.findViewById(R.id.tvChannelName);
        channelTitle = (TextView) rootView.findViewById(R.id.tvChannelTitle);
        channelFollowers = (TextView) rootView.findViewById(R.id.tvChannelFollowers);
        subscribeButton = (Button) rootView.findViewById(R.id.btnSubscribeChannel);

        totalComments = (TextView) rootView.findViewById(R.id.tvTotalComments);
        commentInput = (EditText) rootView.findViewById(R.id.etComment);
        commentList = (RecyclerView) rootView.findViewById(R.id.rvCommentList);
        videoPlayerLayout = (LinearLayout) rootView.findViewById(R.id.llVideoPlayer);
        videoStatsLayout = (LinearLayout) rootView.findViewById(R.id.llVideoStats);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        emptyList = (TextView) rootView.findViewById(R.id.tvEmptyList);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);

        addPlaylist = (TextView) rootView.findViewById(R.id.tvAddPlaylist);

        shareLayout = (LinearLayout) rootView.findViewById(R.id.lyShare);

        // The comment field works as a button. A logged-in user with a user id gets a comment
        // dialog with position 0 and an empty parent id, that is a top-level comment, and anyone
        // else gets the login prompt.
        commentInput.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Application.getInstance().userInfo != null
                                && Application.getInstance().userInfo.getUserId() != null
                                && Application.getSessionManager().isLoggedIn()) {
                            EventBus.getDefault()
                                    .post(
                                            new EventCommentDialog(
                                                    videoId,
                                                    true,
                                                    commentResult,
                                                    0,
                                                    ""));
                        } else {
                            MainActivity.showLoginRequired();
                        }
                    }
                });

        // A second instance is made for the comment list, because a LayoutManager can belong to
        // only one RecyclerView. After this line the field refers to the comment list's manager,
        // and the playlist list keeps the earlier one.
        layoutManager =
                new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
        commentList.setLayoutManager(layoutManager);
        // The response is handled by onResultCommentList when it arrives as an EventCommentList.
        API.commentList(videoId);

        // The options button only shows or hides the description. Nothing else in this class
        // changes that view's visibility.
        videoOptionsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoDescription.getVisibility() == View.VISIBLE) {
                            videoDescription.setVisibility(View.GONE);
                        } else {
                            videoDescription.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // The playlist panel and the detail scroll view are shown in turn. For example,
        // playlistVisibility VISIBLE shows playlistScrollView and hides scrollView, while GONE
        // hides the playlist and shows the details.
        if (!TextUtils.isEmpty(playlistId)) {
            HashMap<String, String> params = new HashMap<>();

            params.put("playlistId", playlistId);
            API.getPlaylistDetail(params, "0", "100");

            playlistLayout.setVisibility(View.VISIBLE);
            playlistVideos.setVisibility(View.VISIBLE);
            playlistScrollView.setVisibility(playlistVisibility);

            if (playlistVisibility == View.VISIBLE) {
                scrollView.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a playlist id, the playlist header and panel stay hidden until a playlist
            // event or the video's own playlist data turns them on.
            playlistLayout.setVisibility(View.GONE);
            playlistScrollView.setVisibility(View.GONE);
        }

        // Obtain a reference to the video surface and loading indicator.
        videoSurface = (ResizeSurfaceView) rootView.findViewById(R.id.videoSurface);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer);
        loadingView = rootView.findViewById(R.id.loading);
        // Register this Fragment as the surface holder callback.
        videoSurface.getHolder().addCallback(this);
        loadingView.setVisibility(View.VISIBLE);

        videoSurface.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Leave touch events unconsumed.
                        return false;
                    }
                });
        // Cleared so that the first fillVideoDetail on this new view sends API.firstEnter again,
        // even when the video id is unchanged.
        firstEnterVideoId = null;
        fillVideoDetail();
    }

    /**
     * Replays all cached state into the views. fillVideoDetail also rebuilds the player that
     * onPause released. On first display fillVideoDetail runs in both onViewCreated and here. The
     * second call releases the first player before creating another, and firstEnterVideoId keeps
     * API.firstEnter from being sent twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        fillVideoDetail();
        fillCommentList();
        fillVideoLikes();
        fillPlaylist(playlistVideosEvent);
        Application.getInstance().trackScreen("FragmentAdPlayer");
    }

    /**
     * Renders a playlist event: shows the playlist header, picks which panel is visible, installs
     * the toggle listener, copies the videos into playlistItems and attaches an adapter. A null
     * event or null video list hides the playlist instead.
     */
    private void fillPlaylist(EventPlaylistVideos event) {
        try {
            if (event != null && event.videos != null) {
                new StringBuilder("fillPlaylist: size:").append(event.videos.size());
                new StringBuilder("fillPlaylist: isPlaylistVisibility:")
                        .append(event.playlist.isPlaylistVisibility());
                playlistLayout.setVisibility(View.VISIBLE);
                playlistVideos.setVisibility(View.VISIBLE);
                // The playlist's own visibility flag decides the starting panel: true shows the
                // playlist and hides the details, and false does the reverse.
                playlistScrollView.setVisibility(
                        event.playlist.isPlaylistVisibility() == true ? View.VISIBLE : View.GONE);

                scrollView.setVisibility(event.playlist.isPlaylistVisibility() ? View.GONE : View.VISIBLE);

                // Taking the id from the event lets onNextVideo work even when the fragment was
                // opened without a playlistId.
                playlistId = event.playlist.getPlaylistId();
                playlistInfoLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles between the playlist and the video details.
                                if (playlistScrollView.getVisibility() != View.VISIBLE) {

                                    playlistScrollView.setVisibility(View.VISIBLE);
                                    playlistVideos.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.GONE);
                                    // The choice is recorded so that onNextVideo can pass the same
                                    // panel state to the next video.
                                    setPlaylistVisibility(View.VISIBLE);
                                } else {
                                    playlistScrollView.setVisibility(View.GONE);
                                    playlistVideos.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);

                                    setPlaylistVisibility(View.GONE);
                                    playlistToggle.setImageResource(R.drawable.ic_keyboard_arrow_up_white_36dp);
                                }
                            }
                        });

                playlistTitle.setText(event.playlist.getPlaylistName());
                // Shows the count followed by " Video", for example "3 Video" for three items.
                playlistInfo.setText(event.videos.size() + " Video");

                // Cached so that onResume, or a later fillVideoDetail, can render the same
                // playlist again.
                playlistVideosEvent = event;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // In both branches playlistItems is replaced with the event's videos.
                if (playlistItems != null && playlistItems.size() > 0 && playlistVideos != null && playlistVideos.getAdapter() != null) {
                    playlistItems.clear();
                    playlistItems.addAll(event.videos);
                    playlistVideos.getAdapter().notifyDataSetChanged();

                    playlistVideos = (RecyclerView) rootView.findViewById(R.id.rvPlaylistVideos);

                    // The adapter is built over the event's own list, not over playlistItems, so
                    // playlistItems stays the separate copy that getNextVideoId searches.
                    AdapterPlaylist AP = new AdapterPlaylist(getActivity(), this, playlistVideosEvent.videos);

                    playlistVideos.setAdapter(AP);
                    playlistVideos.getAdapter().notifyDataSetChanged();
                } else {
                    ArrayList<SearchResultItem> ls = new ArrayList<>();
                    for (PlaylistVideoItem puV : event.videos) {
                        SearchResultItem rs = new SearchResultItem();
                        rs.setPlaylistVideoItem(puV);
                        ls.add(rs);
                    }
                    // Clearing and refilling keeps the same ArrayList instance and its contents in
                    // line with the latest event.
                    playlistItems.clear();
                    playlistItems.addAll(event.videos);

                    // With zero videos no adapter is set, so any adapter attached earlier stays on
                    // the list.
                    if (event != null && event.videos != null && event.videos.size() > 0) {
                        AdapterPlaylist AP =
                                new AdapterPlaylist(getActivity(), this, event.videos);
                        playlistVideos.setAdapter(AP);

                        playlistVideos.getAdapter().notifyDataSetChanged();
                    }
                }
            } else {
                playlistLayout.setVisibility(View.GONE);
                playlistScrollView.setVisibility(View.GONE);
            }
        } catch (Exception typeEx) {
            Log.e("MEDIAAPP", typeEx.getLocalizedMessage(), typeEx);
        }
    }

    /**
     * Takes the VideoItem from fillVideoDetailEvent into currentVideo and renders the video's
     * playlist. It then sets up the banner and interstitial ads, and either shows the paywall or
     * starts the player and fills the title, counters, likes, share, subscription and channel
     * logo.
     */
    private void fillVideoDetail() {
        try {
            if (fillVideoDetailEvent != null
                    && fillVideoDetailEvent.video != null
                    && fillVideoDetailEvent.video.getVideoItem() != null) {
                currentVideo = fillVideoDetailEvent.video.getVideoItem();
                if (currentVideo.getPlaylist() != null) {
                    // The video's embedded playlist is rendered at once through fillPlaylist,
                    // instead of waiting for onEventPlaylistVideos.
                    playlistVideosEvent =
                            new EventPlaylistVideos(
                                    currentVideo.getPlaylistVideoItems(),
                                    currentVideo.getPlaylist(),
                                    currentVideo.getPlaylistVideoItems().size() != 0,
                                    currentVideo.isOwner());
                    fillPlaylist(playlistVideosEvent);
                } else {
                    // A video without a playlist always shows the detail scroll view.
                    scrollView.setVisibility(View.VISIBLE);
                }
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // When no new event is set, currentVideo keeps the last rendered video, so a resume
            // re-renders that video and rebuilds its player.
            if (currentVideo != null) {
                new StringBuilder("fillVideoDetail: ").append(currentVideo.getChannelInfo().getChannelName());

                Banner banner = currentVideo.getBannerAd();
                if (banner != null) {

                    // A banner is built only for a non-empty unit id. Destroying the previous
                    // AdView and emptying llAdView keeps at most one banner there. The container
                    // becomes visible only in onAdLoaded, which is the only code here that shows
                    // it.
                    if (!TextUtils.isEmpty(banner.getUnitId())) {

                        if (adView != null) {
                            adView.destroy();
                        }
                        adView = new AdView(MainActivity.getInstance().getApplicationContext());
                        adView.setAdSize(AdSize.SMART_BANNER);
                        adView.setAdUnitId(banner.getUnitId());

                        final LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.llAdView);
                        layout.removeAllViews();

                        adView.setAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        layout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAdOpened() {}
                                });
                        layout.addView(adView);
                        AdRequest adRequestb = new AdRequest.Builder().build();
                        adView.loadAd(adRequestb);
                    }
                }

                InterstitialAdItem interstitalAd = currentVideo.getInterstitalAd();
                if (interstitalAd != null) {

                    // A new interstitial is created and loaded on every call that has a non-empty
                    // unit id, and the field keeps the latest one. Both listener callbacks are
                    // empty.
                    if (!TextUtils.isEmpty(interstitalAd.getUnitId())) {
                        interstitialAd = new InterstitialAd(MainActivity.getInstance().getApplicationContext());
                        interstitialAd.setAdUnitId(interstitalAd.getUnitId());
                        interstitialAd.setAdListener(
                                new AdListener() {

                                    @Override
                                    public void onAdLoaded() {}

                                    @Override
                                    public void onAdClosed() {}
                                });

                        AdRequest adRequestb = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequestb);
                    }
                }

                // The analytics call has its own try, so a failure there is logged and the rest of
                // the detail still renders.
                try {
                    com.crashlytics.android.answers.Answers.getInstance().logContentView(new com.crashlytics.android.answers.ContentViewEvent().putContentName(currentVideo.getVideoName()).putContentType("VIDEO"));
                } catch (Exception ex) {
                    Log.e(
                            "MEDIAAPP",
                            "FragmentAdPlayer.onCreateView.Answers.EVENT" + ex.getLocalizedMessage(),
                            ex);
                }

                channelName.setText(currentVideo.getChannelInfo().getChannelName().toString());
                channelFollowers.setText(currentVideo.getChannelInfo().getChannelFollowersText());
                // The shared videoListItem's stream is changed in place to this video's URL and
                // id, so the same Video object is handed to every ImaPlayer this fragment creates.
                videoListItem.stream.setUrl(Uri.parse(currentVideo.getVideoWatchUrl()).toString());
                videoListItem.stream.setContentId(currentVideo.getVideoId());

                // Adding to a playlist needs a user info object with a non-null user id. Otherwise
                // the login prompt is shown. The click reads currentVideo at click time, so it
                // always targets the video shown last.
                getActivity()
                        .runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        addPlaylist.setVisibility(View.VISIBLE);
                                        addPlaylist.setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (Application.getInstance().userInfo != null
                                                                && Application.getInstance().userInfo.getUserId() != null) {
                                                            HashMap<String, String> param = new HashMap<>();
                                                            param.put("videoId", currentVideo.getVideoId());
                                                            MainActivity.getBus().doShowUserPlaylistsDialog(param);
                                                        } else {
                                                            MainActivity.showLoginRequired();
                                                        }
                                                    }
                                                });
                                    }
                                });

                // The paywall is shown when the video has price info and the viewer is neither the
                // video owner, a channel admin nor the channel owner. The player container,
                // playlist, comments and both scroll views are hidden, and no player is created on
                // this path.
                if (currentVideo.getPriceInfo() != null
                        && currentVideo.isOwner() == false
                        && currentVideo.getChannelInfo().isChannelAdmin() == false
                        && currentVideo.getChannelInfo().isChannelOwner() == false) {
                    videoContainer.setVisibility(View.GONE);
                    playlistLayout.setVisibility(View.GONE);
                    playlistInfoLayout.setVisibility(View.GONE);
                    commentList.setVisibility(View.GONE);

                    playlistScrollView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);

                    paidContentLayout.setPaidContentListener(new PaidContentListener());
                    paidContentLayout.setPriceInfo(currentVideo.getPriceInfo());
                    paidContentLayout.setVisibility(View.VISIBLE);

                } else {

                    // Any earlier player is released and the container emptied before the new
                    // ImaPlayer adds its views, so only one player plays. Each cast picks which
                    // callback interface this fragment is registered as.
                    VideoListItem videoItem = videoListItem;
                    if (imaPlayer != null) {
                        imaPlayer.release();
                    }
                    videoContainer.removeAllViews();
                    String adTagUrl = videoItem.adTagUrl;
                    String title = currentVideo.getVideoName();
                    imaPlayer = new ImaPlayer(getActivity(), videoContainer, videoItem.stream, title, adTagUrl);

                    imaPlayer.contentPlayer.setVideoTitle(title);
                    imaPlayer.addCallback((PlaybackControlLayer.FullscreenCallback) this);
                    imaPlayer.addCallback((PlaybackControlLayer.NextVideoCallback) this);
                    imaPlayer.addCallback((PlaybackControlLayer.MainControlsCallback) this);
                    imaPlayer.play();

                    // The userId parameter has three cases: a non-empty id is sent as is, a
                    // missing userInfo sends "", and a userInfo with an empty id leaves the
                    // parameter out.
                    RequestParams aP = new RequestParams();
                    aP.put("videoId", currentVideo.getVideoId());
                    aP.put("channelId", currentVideo.getChannelInfo().getChannelId());
                    if (Application.getInstance().userInfo != null) {
                        if (!TextUtils.isEmpty(Application.getInstance().userInfo.getUserId())) {
                            aP.put("userId", Application.getInstance().userInfo.getUserId());
                        }
                    } else {
                        aP.put("userId", "");
                    }
                    aP.put("ownerId", currentVideo.getOwnerId());
                    aP.put("isLive", false);
                    // Sent once per video id. For example, video "v1" rendered in onViewCreated
                    // and again in onResume sends the request on the first call and skips it on
                    // the second, because firstEnterVideoId already equals "v1".
                    if (!TextUtils.equals(firstEnterVideoId, currentVideo.getVideoId())) {
                        firstEnterVideoId = currentVideo.getVideoId();
                        API.firstEnter(aP);
                    }

                    videoTitle.setText(currentVideo.getVideoName());
                    // An empty views text hides the counter rather than showing a blank.
                    if (!TextUtils.isEmpty(currentVideo.getVideoViewsText())) {
                        viewCounter.setText(currentVideo.getVideoViewsText());
                        viewCounter.setVisibility(View.VISIBLE);
                    } else {
                        viewCounter.setVisibility(View.GONE);
                    }

                    videoDescription.setText(currentVideo.getVideoDesc());

                    likeCounter.setText(currentVideo.getLikeInfo().getLikeCount());
                    dislikeCounter.setText(currentVideo.getLikeInfo().getDislikeCount());
                    likeCounter.setVisibility(View.VISIBLE);
                    dislikeCounter.setVisibility(View.VISIBLE);

                    // The share listener is installed only when a share title exists. The shared
                    // text is the title, a newline, then the URL.
                    if (currentVideo.getShareInfo() != null
                            && !TextUtils.isEmpty(currentVideo.getShareInfo().getTitle())) {
                        shareLayout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("text/plain");
                                        share.putExtra(
                                                Intent.EXTRA_TEXT,
                                                currentVideo.getShareInfo().getTitle()
                                                        + "\n"
                                                        + currentVideo.getShareInfo().getUrl());
                                        startActivity(Intent.createChooser(share, "Share via"));
                                    }
                                });
                    }

                    boolean isLike = currentVideo.getLikeInfo().isLike();
                    boolean isDislike = currentVideo.getLikeInfo().isDislike();

                    new StringBuilder("onBindViewHolder: getLikeCount:")
                            .append(currentVideo.getLikeInfo().getLikeCount());

                    // Sets the like buttons from three cases: neither flag clears both, like turns
                    // dislike off then like on, and dislike turns like off then dislike on. If
                    // both flags are true, the dislike block runs last, so dislike ends up on and
                    // like off.
                    if (!isLike && !isDislike) {
                        videoActions.setStateByVideoLikeStatus(false);
                        videoActions.setStateByVideoDislikeStatus(false);
                    }
                    if (isLike) {
                        videoActions.setStateByVideoDislikeStatus(false);
                        videoActions.setStateByVideoLikeStatus(true);
                    }

                    if (isDislike) {
                        videoActions.setStateByVideoLikeStatus(false);
                        videoActions.setStateByVideoDislikeStatus(true);
                    }

                    // The like listener is rebuilt for each rendered video with that video's id
                    // and like info. fillVideoLikes replaces it again when newer like info
                    // arrives.
                    videoActions.setVideoLikeListener(
                            new VideoLikeListener(currentVideo.getVideoId(), currentVideo.getLikeInfo()));
                    new StringBuilder("fillVideoDetail: ")
                            .append(currentVideo.getChannelInfo().getChannelFollowStatus());
                    // The subscribe control takes its state from the channel's follow status, and
                    // its listener is bound to this channel's id.
                    subscribeLayout.setStateByChannelFollowStatus(currentVideo.getChannelInfo().getChannelFollowStatus());
                    subscribeLayout.setSubscribeListener(new SubscribeListener(currentVideo.getChannelInfo().getChannelId()));

                    // Loads the channel logo through the shared big-cache Picasso instance. noFade
                    // skips the fade-in, fit waits for the ImageView's size and scales to it, and
                    // centerCrop fills that size while cropping the overflow.
                    RequestCreator request =
                            PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext())
                                    .load(currentVideo.getChannelInfo().getChannelLogo());
                    request.noFade();
                    request.fit();
                    request.centerCrop().into(channelLogo, null);
                }
            }
        } catch (Exception errorDetail) {
            Log.e("MEDIAAPP", errorDetail.getLocalizedMessage(), errorDetail);
        }
    }

    /**
     * Rebuilds the comment adapter from the cached EventCommentList, updates the header count and
     * the list or empty-view visibility, and keeps the result for the comment dialog. Both
     * branches build the same adapter.
     */
    private void fillCommentList() {
        try {
            if (commentListEvent != null) {
                if ((commentListEvent.comments == null) && (commentListEvent.comments.getCommentItems() == null)) {
                    commentAdapter =
                            new AdapterCommentRecyclerView(commentListEvent.comments.getCommentItems(), true);
                    commentList.setAdapter(commentAdapter);
                } else {
                    commentAdapter =
                            new AdapterCommentRecyclerView(commentListEvent.comments.getCommentItems(), true);
                    commentList.setAdapter(commentAdapter);
                }

                // The header counts top-level comments plus all their replies. For example, three
                // comments with 2, 0 and 1 replies give "Yorumlar(6)". With zero comments the
                // header is left unchanged.
                int toplamYorum = 0;
                int altYorum = 0;
                if (commentListEvent.comments.getCommentItems().size() > 0) {
                    toplamYorum = commentListEvent.comments.getCommentItems().size();
                    for (CommentItem commentL : commentListEvent.comments.getCommentItems()) {
                        if (commentL.getCommentReplies() != null
                                && commentL.getCommentReplies().size() > 0) {
                            altYorum = altYorum + commentL.getCommentReplies().size();
                        }
                    }

                    totalComments.setText("Yorumlar(" + String.valueOf(toplamYorum + altYorum) + ")");
                    totalComments.setVisibility(View.VISIBLE);
                }
                // The loader is hidden once any comment result has arrived, empty or not.
                progressBar.setVisibility(View.GONE);

                if (commentListEvent.comments.getCommentItems().size() > 0) {
                    commentList.setVisibility(View.VISIBLE);
                } else {
                    // An empty result shows the empty-list text and leaves the comment list's
                    // visibility unchanged.
                    if (emptyList != null) {
                        emptyList.setVisibility(View.VISIBLE);
                    }
                }
                // Kept so that the comment input and reply events can open the dialog with the
                // current list.
                commentResult = commentListEvent.comments;
            }
        } catch (Exception typeEx) {
            Log.e("MEDIAAPP", typeEx.getLocalizedMessage(), typeEx);
        }
    }

    /**
     * Applies the latest EventVideoLike: writes both counters and rebinds the like listener to the
     * new like info. The listener also takes currentVideo's id, so fillVideoDetail must have set
     * currentVideo first.
     */
    private void fillVideoLikes() {

        try {
            if (videoLikeEvent != null) {
                new StringBuilder("getLikesCount: ").append(videoLikeEvent.likeInfo.getLikeCount());
                new StringBuilder("getDislikesCount: ").append(videoLikeEvent.likeInfo.getDislikeCount());

                likeCounter.setText(videoLikeEvent.likeInfo.getLikeCount() + "");
                dislikeCounter.setText(videoLikeEvent.likeInfo.getDislikeCount() + "");
                likeCounter.setVisibility(View.VISIBLE);
                dislikeCounter.setVisibility(View.VISIBLE);
                boolean isLike = videoLikeEvent.likeInfo.isLike();
                boolean isDislike = videoLikeEvent.likeInfo.isDislike();

                videoActions.setVideoLikeListener(
                        new VideoLikeListener(currentVideo.getVideoId(), videoLikeEvent.likeInfo));
            }
        } catch (Exception commentEx) {
            // Only the message is logged here, without the stack trace.
            Log.e("MEDIAAPP", commentEx.getLocalizedMessage());
        }
    }

    // Returns the id of the video that follows the current one in the playlist.
    private String getNextVideoId() {
        int index = 0;
        String nextVideoId;
        try {
            while (true) {
                if (index >= playlistItems.size()) {
                    index = playlistItems.size();
                    break;
                }
                PlaylistVideoItem item = playlistItems.get(index);
                if (videoId.equals(item.getVideoId())) {
                    break;
                }
                index++;
            }
            index++;
            if (index < playlistItems.size()) {
                nextVideoId = playlistItems.get(index).getVideoId();
                if (!TextUtils.isEmpty(nextVideoId)) {
                    return nextVideoId;
                }
                return "";
            }
            // Returning the current id means there is no next video. onNextVideo checks for this
            // by comparing the result with videoId.
            return videoId;
        } catch (Exception nextEx) {
            Log.e("MEDIAAPP", "getNextVideoId: " + nextEx.getMessage(), nextEx);
            nextVideoId = "";
        }
        return nextVideoId;
    }

    // Requests the next video of the playlist, if there is one.
    @Override
    public final void onNextVideo() {
        // Goes on only with a playlist, a non-empty next id and one different from the current
        // video. getNextVideoId is worked out again for each use here, and the current panel
        // visibility is passed along.
        if (playlistId != null && !TextUtils.isEmpty(getNextVideoId()) && !TextUtils.equals(videoId, getNextVideoId())) {
            API.loadNextVideo(getNextVideoId(), playlistId, playlistVisibility);
            new StringBuilder("nextVideo: playlistde bulunan bir sonraki video:").append(getNextVideoId());
        }
    }

    /**
     * The parent comment id from the latest reply event. It is empty until the first one arrives.
     */
    private String parentId = "";

    /**
     * Caches the reply event and records its parent id. The comment dialog opens, with the reply's
     * position and parent id, only when the event asks for it.
     */
    @Subscribe
    public void onReplyComment(EventReplyComment event) {
        replyCommentEvent = event;

        try {
            if (replyCommentEvent != null) {
                new StringBuilder("parentId:").append(replyCommentEvent.parentId);

                parentId = replyCommentEvent.parentId;
                if (replyCommentEvent.openDialog) EventBus.getDefault()
                        .post(new EventCommentDialog(
                                videoId, true, commentResult, replyCommentEvent.position, replyCommentEvent.parentId));
            }
        } catch (Exception setLikeEx) {
            Log.e("MEDIAAPP", setLikeEx.getLocalizedMessage(), setLikeEx);
        }
    }

    /**
     * Caches the comment result so onResume can render it again, then renders it now.
     */
    @Subscribe
    public void onResultCommentList(EventCommentList event) {
        commentListEvent = event;
        fillCommentList();
    }

    /**
     * Caches the like result so onResume can apply it again, then applies it now.
     */
    @Subscribe
    public void onEventVideoLike(EventVideoLike event) {
        videoLikeEvent = event;
        fillVideoLikes();
    }

    /**
     * Shows the server message from adding a video to a playlist in a dialog with an empty title
     * and no button listener.
     */
    @Subscribe
    public void onEventPlaylistAddedVideo(EventPlaylistAddedVideo event) {
        MainActivity.showTitledDialog("", event.result.getMessage(), (DialogInterface.OnClickListener) null);
    }

    private VideoItem currentVideo;
    /**
     * Id of the last video for which API.firstEnter was sent, or null after onViewCreated. It
     * stops repeated renders of the same video from sending it again.
     */
    private String firstEnterVideoId;
    private InterstitialAd interstitialAd;

    private NestedScrollView scrollView;

    /**
     * Only events with hasMore false are cached and rendered. Events with hasMore true are ignored
     * here.
     */
    @Subscribe
    public void onEventPlaylistVideos(EventPlaylistVideos event) {

        new StringBuilder("fillPlaylistEmpty: ").append(event.hasMore);
        if (!event.hasMore) {
            playlistVideosEvent = event;
            fillPlaylist(event);
        }
    }

    /**
     * Only records the value for onNextVideo and does not touch any view. The caller changes the
     * visibilities itself, as the playlist toggle does.
     */
    public final void setPlaylistVisibility(int visibility) {

        new StringBuilder("setPlaylistVisibility: ").append(String.valueOf(visibility));
        playlistVisibility = visibility;
    }

    private ProgressDialog progressDialog = null;

    private NestedScrollView playlistScrollView;

    /**
     * The ad tag that videoListItem carries, so every player this fragment creates gets this tag.
     */
    private String videoAdTagUrl =
            "https://googleads.g.doubleclick.net/pagead/ads?client=ca-video-pub-0000000000000000&slotname=0000000000&ad_type=video_text_image_flash&description_url"
                    + "=http%3A%2F%2Fmedia.example&max_ad_duration=30000&videoad_start_delay=0";

    /**
     * Every video takes its ad tag from this item (its title is the video's name). Only the stream
     * fields change, in fillVideoDetail.
     */
    private VideoListItem videoListItem =
            new VideoListItem(
                    "Skippable preroll (DASH)",
                    new Video(
                            "http://www.youtube.com/api/manifest/dash/id/bf5bb2419360daf1/source/youtube?as=fmp4_audio_clear,fmp4_sd_hd_clear&sparams=ip,ipbits,"
                                    + "expire,source,id,as&ip=0.0.0.0&ipbits=0&expire=19000000000&signature"
                                    + "=51AF5F39AB0CEC3E5497CD9C900EBFEAECCCB5C7.8506521BFC350652163895D4C26DEE124209AA9E&key=ik0",
                            Video.VideoType.HLS,
                            null), videoAdTagUrl);

    private RecyclerView playlistVideos;
    private TextView playlistTitle;
    private TextView playlistInfo;
    private LinearLayout playlistLayout;
    private LinearLayout playlistInfoLayout;
    private ImageView playlistToggle;
    private EventPlaylistVideos playlistVideosEvent = null;
    private EventCommentList commentListEvent;
    private EventReplyComment replyCommentEvent;
    private EventVideoLike videoLikeEvent;
    private LinearLayout shareLayout;
    private View loadingView;
    private boolean squashed = false;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced on every fillPlaylist call. getNextVideoId searches it for the
     * current videoId.
     */
    private ArrayList<PlaylistVideoItem> playlistItems = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception eventEx) {
            Log.e("MEDIAAPP", eventEx.getLocalizedMessage(), eventEx);
        }
    }

    /**
     * Destroys the banner and releases any player still held. Main controls are made visible again
     * because onHideMainControls may have hidden them while this fragment was playing.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (imaPlayer != null) {
            imaPlayer.release();

        }
        MainActivity.setMainControlsVisible(true);
        super.onDestroy();
    }

    /**
     * Unregistering first stops events from rendering into a stopped fragment. The player is then
     * released and the field cleared, so later release calls skip it.
     */
    @Override
    public void onStop() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception eventEx) {
            Log.e("MEDIAAPP", eventEx.getLocalizedMessage(), eventEx);
        }
        if (imaPlayer != null) {
            imaPlayer.release();
            imaPlayer = null;
        }
        super.onStop();
    }

    /**
     * Called by the player's control layer with its fullscreen button, which is stored in the
     * public field.
     */
    @Override
    public final void setFullscreenButton(ImageButton fullscreenButton) {
        this.fullscreenButton = fullscreenButton;
    }

    /**
     * The activity's main controls follow the player's controls: shown here, hidden in
     * onHideMainControls.
     */
    @Override
    public void onShowMainControls() {
        MainActivity.setMainControlsVisible(true);
    }

    @Override
    public void onHideMainControls() {
        MainActivity.setMainControlsVisible(false);
    }

    /**
     * INVISIBLE hides the details but keeps their space in the layout. Returning from fullscreen
     * sets the scroll view VISIBLE whatever its state was before.
     */
    @Override
    public void onGoToFullscreen() {
        scrollView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReturnFromFullscreen() {
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * The player is released whenever the fragment leaves the foreground. onResume builds a new
     * one through fillVideoDetail.
     */
    @Override public void onPause() {
        super.onPause();

        if (imaPlayer != null) {
            imaPlayer.release();
            imaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Do nothing.
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Do nothing.
    }

    /**
     * Losing the drawing surface ends playback, and the player is released and cleared. A new one
     * is created only by the next fillVideoDetail.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (imaPlayer != null) {
            imaPlayer.release();
            imaPlayer = null;
        }
    }

    /**
     * Bundles a title, a stream and an ad tag. The fields are final, but the Video object they
     * point to is changed in place by fillVideoDetail.
     */
    public static class VideoListItem {

        public final String title;
        public final Video stream;
        public final String adTagUrl;

        public VideoListItem(String title, Video stream, String adTagUrl) {
            this.title = title;
            this.stream = stream;
            this.adTagUrl = adTagUrl;
        }
    }
}
