/*
 * Shows one channel's home page: a header with name, follower text, cover and logo, a tabbed pager
 * of channel content, an optional live broadcast player with ads, and owner actions for replacing
 * images and uploading video. Channel data comes either from channelItem, set by newInstance, or
 * from an EventChannelDetailPage that arrives after onCreateView calls API.getChannelDetail. Both
 * paths end in applyPrivacyControl, which picks the visible controls from the channel's privacy,
 * the login state, the user's role and the follow status. The fragment is on EventBus only between
 * onStart and onStop, so it receives its subscribed events only in that window. Gallery picks
 * return through onActivityResult, which hands the image to the upload API or opens
 * VideoUploadActivity for a video.
 */
package soldevia.web.tv.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.astuetz.PagerSlidingTabStrip;
import com.squareup.picasso.RequestCreator;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.PlaybackControlLayer;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.activity.VideoUploadActivity;
import soldevia.web.tv.adapter.AdapterChannelHomePageCollectionPager;
import soldevia.web.tv.enums.ChannelFollowingStatus;
import soldevia.web.tv.enums.PlaylistType;
import soldevia.web.tv.events.ConferenceEventCloseDialog;
import soldevia.web.tv.events.ConferenceEventDirectConferenceActivity;
import soldevia.web.tv.events.ConferenceEventShowBroadcastTypeDialog;
import soldevia.web.tv.events.EventChannelDetailPage;
import soldevia.web.tv.events.EventCheckPermission;
import soldevia.web.tv.events.EventImageUpload;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.listeners.SubscribeListener;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.utils.Util;
import soldevia.web.tv.videoplayer.ImaPlayer;
import soldevia.web.tv.viewholder.ChannelDetailHomePageViewHolder;

/**
 * Acts as surface callback and as the player's fullscreen and main-controls callback. startPlayer
 * registers it on every new ImaPlayer, so those callbacks reach this fragment only while a player
 * exists. Of the surface callbacks, only surfaceDestroyed does any work.
 */
public class FragmentChannelDetailHomePage extends Fragment implements SurfaceHolder.Callback, PlaybackControlLayer.FullscreenCallback, PlaybackControlLayer.MainControlsCallback {

    private static int requestCodeNone = 0;
    private static int otherRequestCode = 1;
    /**
     * Request code for the gallery image pick. onActivityResult tests this code first, so any
     * result returning with code 1 is handled as an image pick.
     */
    private static int imageRequestCode = 1;
    /**
     * Request code for the gallery video pick started from the upload-video menu. It is
     * package-private, static and not final.
     */
    static int videoRequestCode = 113;
    /**
     * Set directly by newInstance and not stored in the arguments bundle. It survives
     * configuration changes only because the instance is retained. When the framework recreates
     * the fragment through the empty constructor, this stays null, and onCreateView falls back to
     * fetching the channel by channelId.
     */
    public ChannelItem channelItem;
    /**
     * Built in onActivityResult before each image upload call.
     */
    ProgressDialog uploadProgressDialog = null;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ConferenceFragmentJoinDialog joinDialog;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private String videoFilePath = "";
    private String imagePath;
    private Bitmap selectedBitmap;
    /**
     * Last EventChannelDetailPage received. Once it is set, updateChannelView redraws from it on
     * every onResume, and currentChannelItem falls back to its channel when the field channelItem
     * is null.
     */
    private EventChannelDetailPage channelDetailEvent;
    private View rootView = null;
    private String channelId;
    /**
     * Chooses the upload target in onActivityResult: true sends the picked image to the cover
     * endpoint, false to the logo endpoint. Each popup item click sets it just before pickPhoto,
     * so the menu tapped last decides.
     */
    private boolean uploadingCover = false;
    /**
     * Static reference overwritten by each newInstance call, so it points at the most recently
     * created fragment, not at the one currently shown.
     */
    private static FragmentChannelDetailHomePage currentInstance = null;

    /**
     * Tab index passed to newInstance. setupViewPager fires the initial data load for this index,
     * and onViewCreated fetches the channel home only when it is 0. The pager itself is still
     * opened on tab 0.
     */
    private int selectedPage = 0;
    private ChannelDetailHomePageViewHolder viewHolder;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * Layout params of the collapsing toolbar inside the app bar, captured once in onCreateView.
     * resetLayout and setupViewPager change their scroll flags in place.
     */
    private AppBarLayout.LayoutParams appBarParams;
    /**
     * The app bar's params inside the coordinator, captured once in onCreateView. resetLayout and
     * setupViewPager toggle its behavior and reapply this same object to the app bar.
     */
    private CoordinatorLayout.LayoutParams coordinatorParams;
    /**
     * Created in onCreate from channelId and attached to subscribeLayout at the end of every
     * applyPrivacyControl run. The locked-channel layout gets a fresh listener on each run
     * instead.
     */
    private SubscribeListener subscribeListener;
    /**
     * Ensures the join dialog is shown once. It is never reset, so dismissing the dialog does not
     * allow it to appear again for this instance.
     */
    private boolean joinDialogShown = false;

    private ImaPlayer imaPlayer;
    /**
     * Set only when onPause actually released a running player. onResume clears it and restarts
     * playback from channelItem only when no channelDetailEvent is stored, because otherwise
     * updateChannelView has already restarted it.
     */
    private boolean broadcastReleasedOnPause = false;
    /**
     * Ad tag handed to ImaPlayer through adItem as its adTagUrl. It must be declared before
     * adItem, because field initializers run in textual order and adItem reads it.
     */
    private String adUrl = "https://googleads.g.doubleclick.net/pagead/ads?client=ca-video-pub-XXXXXXXXXXXXXXXX&slotname=XXXXXXXXXX&ad_type=video_text_image_flash&description_url=http%3A%2F%2Fchannels.example&max_ad_duration=30000&videoad_start_delay=0";
    /**
     * One shared playlist item used for every broadcast. startBroadcastPlayer overwrites its
     * stream URL before each play, so the initial stream URL is replaced and only the HLS type and
     * the ad tag carry over.
     */
    private FragmentAdPlayer.VideoListItem adItem =
            new FragmentAdPlayer.VideoListItem("Skippable preroll (DASH)",
                    new Video("http://www.youtube.com/api/manifest/dash/id/bf5bb2419360daf1/source/youtube?as=fmp4_audio_clear,fmp4_sd_hd_clear&sparams=ip,ipbits,expire,source,id,as&ip=0.0.0.0&ipbits=0&expire=19000000000&signature=51AF5F39AB0CEC3E5497CD9C900EBFEAECCCB5C7.8506521BFC350652163895D4C26DEE124209AA9E&key=ik0",

                            Video.VideoType.HLS, null),adUrl);

    /**
     * Required by the framework to recreate the fragment. Only channelId survives such a
     * recreation, through the arguments bundle.
     */
    public FragmentChannelDetailHomePage() {
    }

    /**
     * Sets the item and page on fields and puts only channelId into the arguments, which onCreate
     * reads back. Skipping this factory leaves the arguments null, and onCreate then fails when it
     * reads them.
     */
    public static FragmentChannelDetailHomePage newInstance(String channelId, ChannelItem channelItem, int selectedPage) {

        FragmentChannelDetailHomePage channelDetailsFragment = new FragmentChannelDetailHomePage();
        channelDetailsFragment.channelItem = channelItem;
        channelDetailsFragment.selectedPage = selectedPage;
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        channelDetailsFragment.setArguments(args);
        currentInstance = channelDetailsFragment;
        return channelDetailsFragment;
    }

    /**
     * Static and stateless: it only posts the event carrying the channel. Whatever subscriber
     * handles ConferenceEventDirectConferenceActivity opens the conference.
     */
    public static void startDirectConference(ChannelItem channelItem) {
        EventBus.getDefault().post(new ConferenceEventDirectConferenceActivity(channelItem));
    }

    /**
     * Does nothing until an event with a non-null channel has arrived. It is called from
     * onEventChannelDetail and from every onResume, so it rebuilds the header, listeners, pager
     * and player each time. Unlike the channelItem path in onCreateView, it leaves
     * channelPrivacyText untouched.
     */
    private void updateChannelView() {
        if (channelDetailEvent != null && channelDetailEvent.channel != null) {
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            ChannelItem channelItem = channelDetailEvent.channel;
            viewHolder.channelNameText.setText(
                    channelItem.getChannelTitle());
            viewHolder.channelFollowersText.setText(channelItem.getChannelFollowersText());

            // Picasso's fit waits until the target view has been measured and then resizes to its
            // bounds. centerCrop fills the view and crops the overflow, and noFade skips the
            // fade-in. No callback is given, so failures are not reported here.
            RequestCreator pc = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelItem.getChannelCoverPhoto());
            pc.noFade();
            pc.fit();
            pc.centerCrop().into(viewHolder.coverPhoto, null);
            RequestCreator piccas = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelItem.getChannelLogo());
            piccas.noFade();
            piccas.fit();
            piccas.centerCrop().into(viewHolder.profilePhoto, null);
            // These listeners are set for every viewer. applyPrivacyControl, which runs at the end
            // of this method, then replaces them for admins and owners, or clears the cover
            // button's listener for other logged-in users.
            viewHolder.changeCoverPhotoButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(getActivity(),
                                    viewHolder.changeCoverPhotoButton
                            );
                            MenuInflater inflaterPopup = popup.getMenuInflater();
                            inflaterPopup.inflate(R.menu.upload_photo_actions, popup.getMenu());
                            // The item id is not checked, so every entry of upload_photo_actions
                            // leads to the same pickPhoto call.
                            popup.setOnMenuItemClickListener(
                                    new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {

                                            // Marks the next picked image as a cover, so
                                            // onActivityResult calls uploadChannelCover instead of
                                            // uploadChannelLogo.
                                            uploadingCover = true;
                                            pickPhoto();
                                            return true;
                                        }
                                    }
                            );
                            popup.show();
                        }
                    }
            );
            viewHolder.profilePhoto.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(getActivity(),
                                    viewHolder.profilePhoto
                            );
                            MenuInflater inflaterPopup = popup.getMenuInflater();
                            inflaterPopup.inflate(R.menu.upload_photo_actions, popup.getMenu());
                            popup.setOnMenuItemClickListener(
                                    new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {
                                            // Marks the next picked image as a logo for
                                            // onActivityResult.
                                            uploadingCover = false;
                                            pickPhoto();
                                            return true;
                                        }
                                    }
                            );
                            popup.show();
                        }
                    }
            );
            applyPrivacyControl(channelItem);
        }
    }

    /**
     * Chooses the controls from privacy, login, role and follow status. Privacy values other than
     * CLOSE, EVERY and HIDDEN skip the switch and reach only the shared tail. The whole body is
     * inside one try, so any exception, such as a null privacy at the first getValue call, is only
     * logged, and the remaining setup is skipped. Example: CLOSE, logged in, not admin, FOLLOWING
     * sets the locked layout from FOLLOWING, hides the cover button, resets the layout, then shows
     * optionList, builds the pager and starts the player.
     */
    private void applyPrivacyControl(final ChannelItem channelItem) {
        try {
            new StringBuilder("privacy value is : ").append(channelItem.getChannelPrivacy().getValue());
            switch (channelItem.getChannelPrivacy()) {
                case CLOSE:
                    // Closed channels hide the video area up front. startBroadcastPlayer shows it
                    // again only for members who get that far and only when a broadcast URL
                    // exists.
                    viewHolder.videoSurfaceContainer.setVisibility(View.GONE);
                    if (Application.getSessionManager().isLoggedIn()) {
                        if (channelItem.isChannelAdmin() || channelItem.isChannelOwner()) {
                            // Admins and owners are shown in the FOLLOWING state whatever their
                            // real follow status is.
                            viewHolder.lockedChannelLayout.setStateByChannelFollowStatus(
                                    ChannelFollowingStatus.FOLLOWING
                            );
                            viewHolder.myChannelOptionList.setVisibility(View.VISIBLE);
                            viewHolder.changeCoverPhotoButton.setVisibility(View.VISIBLE);
                            viewHolder.changeCoverPhotoButton.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PopupMenu popup = new PopupMenu(getActivity(),
                                                    viewHolder.changeCoverPhotoButton
                                            );
                                            MenuInflater inflaterPopup = popup.getMenuInflater();
                                            inflaterPopup.inflate(R.menu.upload_photo_actions, popup.getMenu());
                                            popup.setOnMenuItemClickListener(
                                                    new PopupMenu.OnMenuItemClickListener() {
                                                        @Override
                                                        public boolean onMenuItemClick(MenuItem item) {

                                                            uploadingCover = true;
                                                            pickPhoto();
                                                            return true;
                                                        }
                                                    }
                                            );
                                            popup.show();
                                        }
                                    }
                            );

                            viewHolder.profilePhoto.setVisibility(View.VISIBLE);
                            viewHolder.profilePhoto.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PopupMenu popup = new PopupMenu(getActivity(),
                                                    viewHolder.profilePhoto
                                            );
                                            MenuInflater inflaterPopup = popup.getMenuInflater();
                                            inflaterPopup.inflate(R.menu.upload_photo_actions, popup.getMenu());
                                            popup.setOnMenuItemClickListener(
                                                    new PopupMenu.OnMenuItemClickListener() {
                                                        @Override
                                                        public boolean onMenuItemClick(MenuItem item) {
                                                            uploadingCover = false;
                                                            pickPhoto();
                                                            return true;
                                                        }
                                                    }
                                            );
                                            popup.show();
                                        }
                                    }
                            );

                            // Called after the owner controls are wired, and it turns the app bar
                            // scrolling back on, which resetLayout turns off in other branches.
                            setupViewPager();
                            // The interactive broadcast entry appears only for conference
                            // channels, but its click listener is set either way.
                            if (channelItem.isConference()) {
                                viewHolder.interactiveBroadcastLayout.setVisibility(View.VISIBLE);
                                showJoinDialog();
                            }
                            viewHolder.interactiveBroadcastLayout.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startDirectConference(channelItem);
                                        }
                                    }
                            );
                            // Plays the broadcast only if the item is a broadcast with a non-empty
                            // URL. Otherwise the cover photo stays.
                            startBroadcastPlayer(channelItem);

                        }
                        else {
                            // Non-admin members see the locked layout in their real follow state.
                            // The pinned layout from resetLayout remains for every status except
                            // FOLLOWING.
                            viewHolder.lockedChannelLayout.setStateByChannelFollowStatus(channelItem.getChannelFollowStatus());
                            viewHolder.changeCoverPhotoButton.setVisibility(View.GONE);
                            viewHolder.changeCoverPhotoButton.setOnClickListener(null);
                            resetLayout();
                            switch (channelItem.getChannelFollowStatus()) {

                                // IDLE and WAITING_RESPONSE add nothing: no pager, no player and
                                // no option list. The locked layout set above is all the user
                                // sees.
                                case IDLE:
                                    break;
                                case FOLLOWING:
                                    viewHolder.optionList.setVisibility(View.VISIBLE);
                                    setupViewPager();
                                    if (channelItem.isConference()) {
                                        viewHolder.interactiveBroadcastLayout.setVisibility(View.VISIBLE);
                                        showJoinDialog();
                                    }
                                    viewHolder.interactiveBroadcastLayout.setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startDirectConference(channelItem);
                                                }
                                            }
                                    );
                                    startBroadcastPlayer(channelItem);
                                    break;
                                // A blocked user loses the join request button entirely, and the
                                // locked text is replaced with the channel's blocked-users text.
                                case BLOCKED_USER:
                                    viewHolder.requestJoinButton.setText("");
                                    viewHolder.requestJoinButton.setOnClickListener(null);
                                    viewHolder.requestJoinButton.setVisibility(View.GONE);
                                    viewHolder.lockedDescText.setVisibility(View.GONE);
                                    viewHolder.lockedChannelText.setText(channelItem.getBlockedUsersText());
                                    break;
                                case WAITING_RESPONSE:
                                    break;
                            }
                        }
                    }
                    else {
                        // Guests see the locked layout, and a join request sends them to login.
                        // The break leaves the switch before the locked layout gets a
                        // SubscribeListener, but the shared tail after the switch still runs.
                        viewHolder.lockedChannelLayout.setVisibility(View.VISIBLE);
                        viewHolder.requestJoinButton.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.showLoginRequired();
                                    }
                                }
                        );
                        break;
                    }
                    // Members and admins of a closed channel reach this, so their locked layout
                    // can subscribe with this channel's id.
                    viewHolder.lockedChannelLayout.setSubscribeListener(
                            new SubscribeListener(channelItem.getChannelId()));

                    break;
                // Public channels. Owners and admins get the owner controls and the pager, but
                // this branch neither starts the player nor shows the conference dialog, unlike
                // the branch for other logged-in users.
                case EVERY:

                    if (Application.getSessionManager().isLoggedIn()) {

                        if (channelItem.isChannelAdmin() || channelItem.isChannelOwner()) {

                            viewHolder.myChannelOptionList.setVisibility(View.VISIBLE);
                            viewHolder.changeCoverPhotoButton.setVisibility(View.VISIBLE);
                            viewHolder.changeCoverPhotoButton.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PopupMenu popup = new PopupMenu(getActivity(),
                                                    viewHolder.changeCoverPhotoButton
                                            );
                                            MenuInflater inflaterPopup = popup.getMenuInflater();
                                            inflaterPopup.inflate(R.menu.upload_photo_actions, popup.getMenu());
                                            popup.setOnMenuItemClickListener(
                                                    new PopupMenu.OnMenuItemClickListener() {
                                                        @Override
                                                        public boolean onMenuItemClick(MenuItem item) {
                                                            uploadingCover = true;
                                                            pickPhoto();
                                                            return true;
                                                        }
                                                    }
                                            );
                                            popup.show();
                                        }
                                    }
                            );

                            viewHolder.profilePhoto.setVisibility(View.VISIBLE);
                            viewHolder.profilePhoto.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PopupMenu popup = new PopupMenu(getActivity(),
                                                    viewHolder.profilePhoto
                                            );
                                            MenuInflater inflaterPopup = popup.getMenuInflater();
                                            inflaterPopup.inflate(R.menu.upload_photo_actions, popup.getMenu());
                                            popup.setOnMenuItemClickListener(
                                                    new PopupMenu.OnMenuItemClickListener() {
                                                        @Override
                                                        public boolean onMenuItemClick(MenuItem item) {

                                                            uploadingCover = false;
                                                            pickPhoto();
                                                            return true;
                                                        }
                                                    }
                                            );
                                            popup.show();
                                        }
                                    }
                            );

                            setupViewPager();
                        }
                        else {
                            viewHolder.changeCoverPhotoButton.setVisibility(View.GONE);
                            viewHolder.changeCoverPhotoButton.setOnClickListener(null);
                            // IDLE, FOLLOWING and WAITING_RESPONSE all see the pager on a public
                            // channel. Only BLOCKED_USER is shown the blocked text instead, yet
                            // the conference entry and the player below still run for it.
                            switch (channelItem.getChannelFollowStatus()) {

                                case IDLE:
                                case FOLLOWING:
                                case WAITING_RESPONSE:
                                    viewHolder.optionList.setVisibility(View.VISIBLE);
                                    setupViewPager();
                                    break;
                                case BLOCKED_USER:
                                    viewHolder.requestJoinButton.setText("");
                                    viewHolder.requestJoinButton.setOnClickListener(null);
                                    viewHolder.requestJoinButton.setVisibility(View.GONE);
                                    viewHolder.lockedDescText.setVisibility(View.GONE);
                                    viewHolder.lockedChannelText.setText(channelItem.getBlockedUsersText());
                                    break;
                            }
                            if (channelItem.isConference()) {
                                viewHolder.interactiveBroadcastLayout.setVisibility(View.VISIBLE);
                                showJoinDialog();
                            }
                            viewHolder.interactiveBroadcastLayout.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startDirectConference(channelItem);
                                        }
                                    }
                            );
                            startBroadcastPlayer(channelItem);
                        }
                    }
                    else {
                        // Guests can view the pager and the broadcast, but subscribing, messaging,
                        // complaining and joining a conference all redirect to login. No join
                        // dialog is shown to them.
                        viewHolder.subscribeLayout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.showLoginRequired();
                                    }
                                }
                        );
                        viewHolder.sendMessageLayout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.showLoginRequired();
                                    }
                                }
                        );
                        viewHolder.complainLayout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.showLoginRequired();
                                    }
                                }
                        );
                        if (channelItem.isConference()) {
                            viewHolder.interactiveBroadcastLayout.setVisibility(View.VISIBLE);
                        }
                        viewHolder.interactiveBroadcastLayout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.showLoginRequired();
                                    }
                                }
                        );
                        startBroadcastPlayer(channelItem);
                        viewHolder.optionList.setVisibility(View.VISIBLE);
                        setupViewPager();

                    }
                    viewHolder.lockedChannelLayout.setSubscribeListener(
                            new SubscribeListener(channelItem.getChannelId()));

                    break;
                // Hidden channels check only the role, not login. The non-admin path mirrors the
                // CLOSE branch for logged-in members, so only FOLLOWING reveals content.
                case HIDDEN:

                    if (channelItem.isChannelAdmin() || channelItem.isChannelOwner()) {
                        viewHolder.lockedChannelLayout.setStateByChannelFollowStatus(ChannelFollowingStatus.FOLLOWING);
                        viewHolder.myChannelOptionList.setVisibility(View.VISIBLE);
                        viewHolder.changeCoverPhotoButton.setVisibility(View.VISIBLE);
                        viewHolder.changeCoverPhotoButton.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PopupMenu popup = new PopupMenu(getActivity(),
                                                viewHolder.changeCoverPhotoButton
                                        );
                                        MenuInflater inflaterPopup = popup.getMenuInflater();
                                        inflaterPopup.inflate(R.menu.upload_photo_actions, popup.getMenu());
                                        popup.setOnMenuItemClickListener(
                                                new PopupMenu.OnMenuItemClickListener() {
                                                    @Override
                                                    public boolean onMenuItemClick(MenuItem item) {

                                                        uploadingCover = true;
                                                        pickPhoto();
                                                        return true;
                                                    }
                                                }
                                        );
                                        popup.show();
                                    }
                                }
                        );

                        viewHolder.profilePhoto.setVisibility(View.VISIBLE);
                        viewHolder.profilePhoto.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PopupMenu popup = new PopupMenu(getActivity(),
                                                viewHolder.profilePhoto
                                        );
                                        MenuInflater inflaterPopup = popup.getMenuInflater();
                                        inflaterPopup.inflate(R.menu.upload_photo_actions, popup.getMenu());
                                        popup.setOnMenuItemClickListener(
                                                new PopupMenu.OnMenuItemClickListener() {
                                                    @Override
                                                    public boolean onMenuItemClick(MenuItem item) {

                                                        uploadingCover = false;
                                                        pickPhoto();
                                                        return true;
                                                    }
                                                }
                                        );
                                        popup.show();
                                    }
                                }
                        );

                        setupViewPager();
                        if (channelItem.isConference()) {
                            viewHolder.interactiveBroadcastLayout.setVisibility(View.VISIBLE);
                            showJoinDialog();
                        }
                        viewHolder.interactiveBroadcastLayout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startDirectConference(channelItem);
                                    }
                                }
                        );
                        startBroadcastPlayer(channelItem);
                    }
                    else {
                        // Same flow as a closed channel for members: state from the real follow
                        // status, header pinned by resetLayout, and content only for FOLLOWING.
                        viewHolder.lockedChannelLayout.setStateByChannelFollowStatus(channelItem.getChannelFollowStatus());
                        viewHolder.changeCoverPhotoButton.setVisibility(View.GONE);
                        viewHolder.changeCoverPhotoButton.setOnClickListener(null);
                        resetLayout();
                        switch (channelItem.getChannelFollowStatus()) {

                            case IDLE:
                                break;
                            case FOLLOWING:
                                viewHolder.optionList.setVisibility(View.VISIBLE);
                                setupViewPager();
                                if (channelItem.isConference()) {
                                    viewHolder.interactiveBroadcastLayout.setVisibility(View.VISIBLE);
                                    showJoinDialog();
                                }
                                viewHolder.interactiveBroadcastLayout.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startDirectConference(channelItem);
                                            }
                                        }
                                );
                                startBroadcastPlayer(channelItem);
                                break;
                            case BLOCKED_USER:
                                viewHolder.requestJoinButton.setText("");
                                viewHolder.requestJoinButton.setOnClickListener(null);
                                viewHolder.requestJoinButton.setVisibility(View.GONE);
                                viewHolder.lockedDescText.setVisibility(View.GONE);
                                viewHolder.lockedChannelText.setText(channelItem.getBlockedUsersText());
                                break;
                            case WAITING_RESPONSE:
                                break;
                        }
                    }
                    viewHolder.lockedChannelLayout.setSubscribeListener(
                            new SubscribeListener(channelItem.getChannelId()));

                    break;
            }
            new StringBuilder("viewPrivacyControl: ").append(channelItem.getChannelFollowStatus()).append(",").append(channelItem.getChannelFollowStatus().getValue()).append(",").append(channelItem.getChannelPrivacy()).append(",").append(channelItem.getChannelPrivacy().getValue());
            // Runs after the switch for every privacy value, including the guest path of CLOSE,
            // whose break only leaves the switch. It is skipped only when something above threw.
            viewHolder.subscribeLayout.setStateByChannelFollowStatus(channelItem.getChannelFollowStatus());
            viewHolder.subscribeLayout.setSubscribeListener(
                    subscribeListener);
            new StringBuilder("fillView:getChannelCoverPhoto: ").append(channelItem.getChannelCoverPhoto());
        }
        catch (Exception e) {
            Log.e("VIDEOAPP", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Pins the header. Scroll flags 0 stop the collapsing toolbar from scrolling, and removing the
     * behavior stops the app bar from reacting to content scrolls. The params must be set again on
     * the app bar for the change to take effect. Both option lists are hidden, and later branches
     * show the one they need.
     */
    private void resetLayout() {

        appBarParams.setScrollFlags(0);
        coordinatorParams.setBehavior(null);
        appBarLayout.setLayoutParams(coordinatorParams);
        viewHolder.myChannelOptionList.setVisibility(View.GONE);
        viewHolder.optionList.setVisibility(View.GONE);

    }

    /**
     * Requires both the broadcast flag and a non-empty URL. When either is missing, nothing
     * changes and the cover photo keeps its place. Otherwise the cover is swapped for the video
     * area and the shared adItem is played.
     */
    private void startBroadcastPlayer(ChannelItem channelItem) {
        if (channelItem.isBroadcast() &&
                !TextUtils.isEmpty(channelItem.getBroadcastUrl()) &&!TextUtils.isEmpty(channelItem.getBroadcastUrl())) {

            viewHolder.coverPhoto.setVisibility(View.GONE);
            viewHolder.profileHeader.setVisibility(View.VISIBLE);
            // 800 is raw pixels, not density-independent units, so the header's physical size
            // varies between screens. The height is changed in place with no requestLayout call
            // here, unlike onReturnFromFullscreen.
            appBarLayout.getLayoutParams().height = 800;
            viewHolder.videoSurfaceContainer.setVisibility(View.VISIBLE);
            // Parsing and printing the URL returns it in Uri form. It is written into the shared
            // adItem, so any earlier broadcast URL is replaced.
            adItem.stream.setUrl(Uri.parse(channelItem.getBroadcastUrl()).toString());
            startPlayer(adItem);
        }
    }

    /**
     * The conference join dialog is shown at most once per fragment instance. Because the instance
     * is retained, a configuration change does not bring it back. The dialog receives the field
     * channelItem, or the item of the stored EventChannelDetailPage when the fragment was created
     * without an item.
     */
    private void showJoinDialog() {

        // The visible check returns before the once-only flag is looked at, so a dialog that is
        // already showing is never stacked.
        if (joinDialog != null && joinDialog.isVisible())return;

        if (!joinDialogShown) {
            joinDialog = new ConferenceFragmentJoinDialog();
            joinDialog.channelItem = currentChannelItem();
            // Uses the activity's fragment manager, so the dialog lives outside this fragment's
            // child fragments. The activity must still be attached when this runs.
            joinDialog.show(getActivity().getSupportFragmentManager(), "conferenceFragmentJoinDialog");
            joinDialogShown = true;
        }
    }

    /**
     * Callers need at least one source set. With both channelItem and channelDetailEvent null, the
     * dereference throws a NullPointerException.
     */
    private ChannelItem currentChannelItem() {
        return channelItem != null ? channelItem : channelDetailEvent.channel;
    }

    /**
     * Builds a new adapter on every call, using the child fragment manager, and it can run again
     * on each onResume through updateChannelView. It then records which tabs still need their
     * first load, fires the load for selectedPage, listens for tab changes, keeps every page alive
     * and turns header scrolling back on.
     */
    private void setupViewPager() {

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pstsTabs);

        viewPager = (ViewPager) rootView.findViewById(R.id.vpContainer);
        AdapterChannelHomePageCollectionPager adapterCollectionPager = new AdapterChannelHomePageCollectionPager(getChildFragmentManager(), getContext(), channelId);

        // Example with four tabs: selectedPage 0 gives keys 0 to 3, all true, and selectedPage 2
        // gives keys 1 to 3, so tab 0 is absent. The loop never adds key 0 itself.
        final HashMap<Integer, Boolean> animateFlags = new HashMap<>();
        animateFlags.put(selectedPage, true);
        for (int i = 1; i < adapterCollectionPager.tabTitles.length; i++) {

            animateFlags.put(i, true);
        }

        viewPager.setAdapter(adapterCollectionPager);

        // Give the PagerSlidingTabStrip the ViewPager
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);

        // Always non-null, because selectedPage was put just above. Only tabs 2 and 3 fetch data
        // here, and tabs 0 and 1 load on their own or through onViewCreated.
        if (animateFlags.get(selectedPage)) {

            new StringBuilder("onPageSelected: Selected page position: ").append(selectedPage).append(" firstAnimate:").append(animateFlags.get(selectedPage));
            animateFlags.put(selectedPage, false);
            switch (selectedPage) {

                case 0:

                    break;
                case 1:
                    break;
                case 2:
                    API.getChannelContent(channelId);
                    break;
                case 3:
                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", PlaylistType.CHANNEL.getValue());
                    data.put("id", channelId);
                    // Playlists are requested for this channel with the type taken from
                    // PlaylistType.CHANNEL and paging values passed as the strings "0" and "30".
                    API.getPlaylists(data, "0", "30");
                    break;
            }

        }

        // Attach the page change listener to tab strip and **not** the view pager inside the activity
        tabStrip.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    // triggered when you select a new page
                    @Override
                    public void onPageSelected(int position) {

                        // Any key present in the map passes, including keys already set to false.
                        // So tabs 2 and 3 fetch again each time they are selected, while tab 0 is
                        // skipped when selectedPage was not 0.
                        if (animateFlags.get(position) != null) {
                            new StringBuilder("onPageSelected: Selected page position: ").append(position).append(" firstAnimate:").append(animateFlags.get(position));
                            animateFlags.put(position, false);
                            switch (position) {
                                case 0:
                                    break;
                                case 1:
                                    break;
                                case 2:
                                    API.getChannelContent(channelId);
                                    break;
                                case 3:
                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("type", PlaylistType.CHANNEL.getValue());
                                    data.put("id", channelId);
                                    API.getPlaylists(data, "0", "30");
                                    break;
                            }
                        }
                    }

                    // triggered when you are dragging the view pager
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }

                }
        );
        // The pager always opens on the first tab. The fetch for selectedPage above has already
        // run whatever tab is shown.
        viewPager.setCurrentItem(0);

        // A limit equal to the tab count keeps every page's fragment alive, so swiping back does
        // not rebuild pages or repeat their first load.
        viewPager.setOffscreenPageLimit(adapterCollectionPager.tabTitles.length);
        // Flag 1 is AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL, so the collapsing header scrolls
        // away with the pager. Restoring AppBarLayout.Behavior and reapplying the params undoes
        // resetLayout.
        appBarParams.setScrollFlags(1);
        coordinatorParams.setBehavior(new AppBarLayout.Behavior());
        appBarLayout.setLayoutParams(coordinatorParams);
    }

    /**
     * Needs both storage permissions. Without them it only posts EventCheckPermission with code 4
     * and returns, so the user has to tap again after granting. uploadingCover must be set before
     * this call, because the result handler reads it.
     */
    public final void pickPhoto() {

        Context context = Application.getInstance().getApplicationContext();
        int writePermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasPermissions = (writePermissionCheck == PackageManager.PERMISSION_GRANTED && readPermissionCheck == PackageManager.PERMISSION_GRANTED);
        if (hasPermissions) {
            // Launching from the fragment routes the result back to this fragment's
            // onActivityResult, tagged with imageRequestCode.
            startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), imageRequestCode);
        }
        else {
            EventBus.getDefault().post(new EventCheckPermission(4, null));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * -1 is Activity.RESULT_OK, so cancelled picks and null data are ignored. Every failure, such
     * as a null cursor or a missing DATA column, is caught below and only logged, so no upload or
     * activity starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == imageRequestCode && resultCode == -1 && data != null) {

                Uri uri = data.getData();
                // The DATA column resolves the picked content Uri to a file path, which the upload
                // API receives instead of the Uri.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                    new StringBuilder("imgFilePath:").append(imagePath);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                selectedBitmap = Util.decodeFile(imagePath);

                uploadProgressDialog = new ProgressDialog(getActivity());
                uploadProgressDialog.setMessage(getString(R.string.str_image_loading));
                // The cover or logo choice comes from the popup tapped last. Both calls get the
                // same path and channelId.
                if (uploadingCover){

                    API.uploadChannelCover(imagePath, channelId);
                }
                else{
                    API.uploadChannelLogo(imagePath, channelId);
                }
            }
            else if (requestCode == videoRequestCode && resultCode == -1 && data != null) {

                Uri uri = data.getData();
                // The DATA column name is shared by all MediaStore media types, so this images
                // column also yields the video's file path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    videoFilePath = cursor.getString(columnIndex);
                    new StringBuilder("videoFilePath:").append(videoFilePath);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The video is not uploaded here. VideoUploadActivity receives it as a file Uri
                // built from the resolved path.
                Intent intent = new Intent(getActivity(), VideoUploadActivity.class);
                intent.setData(Uri.fromFile(new File(videoFilePath)));
                super.startActivity(intent);
            }

        }
        catch (Exception e) {
            // Unlike the other handlers, this logs no stack trace, only the message.
            Log.e("VIDEOAPP", e.getLocalizedMessage());
        }
    }

    /**
     * Dismisses only on the exact text "ConferenceFragmentJoinDialog" and only while the dialog is
     * visible. joinDialogShown stays true, so the dialog does not come back.
     */
    @Subscribe
    public void onCloseDialogFragment(ConferenceEventCloseDialog eventCloseDialog) {

        if (eventCloseDialog != null &&
                !TextUtils.isEmpty(eventCloseDialog.text) &&
                eventCloseDialog.text.equals("ConferenceFragmentJoinDialog") && joinDialog != null && joinDialog.isVisible()) {
            joinDialog.dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps channelItem, the player flags, joinDialogShown and
        // firstCreateView across configuration changes, so this method and the reads below run
        // once per instance.
        setRetainInstance(true);
        Bundle bundle = this.getArguments();
        // getArguments is null when the fragment was not built through newInstance, and this line
        // then throws.
        channelId = bundle.getString("channelId");
        subscribeListener = new SubscribeListener(channelId);
    }

    /**
     * Inflates the layout and captures the views and params that every later method uses. It then
     * wires the owner actions and either fills the page from channelItem or asks the API for the
     * channel, whose answer arrives as an EventChannelDetailPage.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        this.rootView = layoutInflater.inflate(R.layout.fragment_channel_detail_list, viewGroup, false);

        progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar);
        contentLayout = (LinearLayout) this.rootView.findViewById(R.id.llScrollingContent);
        coordinatorLayout = (CoordinatorLayout) this.rootView.findViewById(R.id.coordinator_layout);
        collapsingToolbar = (CollapsingToolbarLayout) this.rootView.findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) this.rootView.findViewById(R.id.appbar);

        // The casts require the collapsing toolbar to be a direct child of the AppBarLayout and
        // the app bar a direct child of the CoordinatorLayout in the layout. Otherwise this throws
        // ClassCastException.
        appBarParams =
                (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        coordinatorParams =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

        viewHolder = new ChannelDetailHomePageViewHolder(rootView);
        viewHolder.uploadVideoLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(),
                                viewHolder.uploadVideoLayout
                        );
                        MenuInflater inflaterPopup = popup.getMenuInflater();
                        inflaterPopup.inflate(R.menu.upload_video_actions, popup.getMenu());
                        popup.setOnMenuItemClickListener(
                                new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Recording and push-to-record only post
                                        // EventCheckPermission, with codes 1 and 2. Only the
                                        // gallery option starts an activity here.
                                        switch (item.getItemId()) {

                                            case R.id.action_record_video:
                                                EventBus.getDefault().post(new EventCheckPermission(1, null));
                                                break;
                                            case R.id.action_push_to_rec:
                                                EventBus.getDefault().post(new EventCheckPermission(2, null));
                                                break;
                                            case R.id.action_load_from_gallery:
                                                Context context = Application.getInstance().getApplicationContext();
                                                int cameraPermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                                                int audioRecordPermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
                                                int writePermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                int readPermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                                                // The gallery option needs camera, audio and both
                                                // storage permissions, all four granted, even though
                                                // it only picks a file. Missing any one posts code 8
                                                // instead.
                                                boolean hasPermissions = (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED
                                                                                && audioRecordPermissionCheck == PackageManager.PERMISSION_GRANTED
                                                                                && writePermissionCheck == PackageManager.PERMISSION_GRANTED
                                                                                && readPermissionCheck == PackageManager.PERMISSION_GRANTED
                                                        );
                                                if (hasPermissions) {
                                                    // EXTRA_MIME_TYPES exists from API level 19, so
                                                    // older devices get a plain PICK filtered by type
                                                    // alone.
                                                    if (Build.VERSION.SDK_INT < 19) {
                                                        Intent intent = new Intent("android.intent.action.PICK");
                                                        intent.setType("video/*");
                                                        startActivityForResult(intent, videoRequestCode);
                                                    }
                                                    else {
                                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                                        intent.setType("video/*");
                                                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "video/*" });
                                                        startActivityForResult(intent, videoRequestCode);
                                                    }
                                                }
                                                else {
                                                    EventBus.getDefault().post(new EventCheckPermission(8, null));
                                                }
                                                break;
                                        }
                                        return true;
                                    }
                                }
                        );
                        popup.show();
                    }
                }
        );

        viewHolder.liveBroadcastLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ConferenceEventShowBroadcastTypeDialog());
                    }
                }
        );

        viewHolder.myChannelSettingsLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens channel settings for this channelId through the activity's
                        // fragment replacement.
                        MainActivity.replaceFragment(new FragmentSettingsChannel(channelId));
                    }
                }
        );

        // Returning false leaves every touch unconsumed, so the scroll view still handles it
        // normally.
        viewHolder.mainScrollView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                }
        );

        // Without an item, the page waits behind the progress bar until onEventChannelDetail
        // delivers the channel and calls updateChannelView.
        if (channelItem == null) {
            new StringBuilder("onCreateView:getChannelItem()==null ").append(channelItem == null);
            API.getChannelDetail(channelId, false);
        }
        else {
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            viewHolder.channelNameText.setText(channelItem.getChannelTitle());
            viewHolder.channelFollowersText.setText(channelItem.getChannelFollowersText());
            viewHolder.channelPrivacyText.setText(channelItem.getChannelPrivacyText());
            // Runs before the images load. It does not depend on them, and the Picasso requests
            // below fill the views when they finish.
            applyPrivacyControl(channelItem);

            RequestCreator pc = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelItem.getChannelCoverPhoto());
            pc.noFade();
            pc.fit();
            pc.centerCrop().into(viewHolder.coverPhoto, null);
            RequestCreator piccas = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelItem.getChannelLogo());
            piccas.noFade();
            piccas.fit();
            piccas.centerCrop().into(viewHolder.profilePhoto, null);
        }
        // Posted on every view creation, including after a configuration change.
        EventBus.getDefault().post(new EventNavigationBarTitle(true, ""));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The player is released but the reference is not cleared here.
        if (imaPlayer != null) {
            imaPlayer.release();
        }

        // Restores the activity's controls in case onHideMainControls hid them while the player
        // was in use.
        MainActivity.setMainControlsVisible(true);
        super.onDestroy();
    }

    @Subscribe
    public void onEventChannelDetail(EventChannelDetailPage eventChannelDetailPage) {
        channelDetailEvent = eventChannelDetailPage;
        updateChannelView();
    }

    @Subscribe
    public void onEventUploadedImage(EventImageUpload eventImageUpload) {

        if (eventImageUpload != null && !TextUtils.isEmpty(eventImageUpload.path)) {
            RequestCreator pc;
            // Type 0 redraws the cover, and every other type redraws the logo. An empty or null
            // path is ignored.
            if (eventImageUpload.type == 0) {
                pc = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(eventImageUpload.path);
                pc.noFade();
                pc.fit();
                pc.centerCrop().into(viewHolder.coverPhoto, null);
            }
            else {
                pc = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(eventImageUpload.path);
                pc.noFade();
                pc.fit();
                pc.centerCrop().into(viewHolder.profilePhoto, null);
            }
        }
    }

    /**
     * This uses the field channelItem, or the item of the stored EventChannelDetailPage when the
     * field is null. The new MATCH_PARENT params carry no behavior. coordinatorParams
     * still holds the earlier instance, which resetLayout and setupViewPager apply again. Only the
     * owner flag is checked, so an admin who is not the owner has the visitor bar hidden.
     */
    @Override
    public void onGoToFullscreen() {

        viewHolder.profileHeader.setVisibility(View.GONE);
        // The fullscreen player gets the whole screen because the header is hidden and the app bar
        // fills its parent.
        appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (currentChannelItem().isChannelOwner()) {
            viewHolder.myChannelOptionList.setVisibility(View.GONE);
        }
        else {

            viewHolder.optionList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideMainControls() {
        // Lets the player hide the activity's controls. onShowMainControls and onDestroy show them
        // again.
        MainActivity.setMainControlsVisible(false);
    }

    /**
     * The player is released and dropped here. On resume it is rebuilt through updateChannelView
     * when a channelDetailEvent is stored, and otherwise from the field channelItem.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (imaPlayer != null) {
            imaPlayer.release();
            imaPlayer = null;
            // Only a player that was actually running marks the flag, so onResume does not start
            // playback for a channel that never had one.
            broadcastReleasedOnPause = true;
        }
    }

    @Override
    public void onResume() {

        new StringBuilder("onResume : ").append(getClass().getSimpleName());

        super.onResume();
        // The content is shown even before channel details have arrived. updateChannelView then
        // does nothing until an event is stored.
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        updateChannelView();
        // When an event is stored, updateChannelView has already rebuilt the player through
        // applyPrivacyControl, so only the channelItem path restarts here.
        if (broadcastReleasedOnPause) {
            broadcastReleasedOnPause = false;
            if (channelDetailEvent == null) {
                startBroadcastPlayer(channelItem);
            }
        }
        Application.getInstance().trackScreen("FragmentChannelDetailHomePage");
    }

    @Override
    public void onReturnFromFullscreen() {
        viewHolder.profileHeader.setVisibility(View.VISIBLE);
        // The same raw 800-pixel height as startBroadcastPlayer. requestLayout is needed because
        // the params are changed in place.
        appBarLayout.getLayoutParams().height = 800;
        appBarLayout.requestLayout();
        // Only the owner flag decides which option list comes back, so an admin who is not the
        // owner gets the visitor bar.
        if (currentChannelItem().isChannelOwner()) {
            viewHolder.myChannelOptionList.setVisibility(View.VISIBLE);
        }
        else {

            viewHolder.optionList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onShowMainControls() {
        MainActivity.setMainControlsVisible(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // EventBus throws when the same object is registered twice. That case is logged here
            // instead of crashing.
            EventBus.getDefault().register(this);
        }
        catch (Exception e) {
            Log.e("VIDEOAPP", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {

        try {
            // Unregistered before super.onStop, so no event reaches the fragment once it is
            // stopped.
            EventBus.getDefault().unregister(this);
        }
        catch (Exception e) {
            Log.e("VIDEOAPP", e.getLocalizedMessage(), e);
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The channel home is fetched once per instance and only when the first tab was requested.
        // The retained flag keeps a recreated view, for example after rotation, from fetching
        // again.
        if (!TextUtils.isEmpty(channelId) && selectedPage == 0) {
            new StringBuilder("isFirstCreateView ").append(firstCreateView);
            if (firstCreateView) {
                // The paging values are passed to the API as strings.
                API.getChannelHome(channelId, "0", "1", "5");
                firstCreateView = false;
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public final void setFullscreenButton(ImageButton imageButton) {
        // Only stored. Nothing in the fragment reads it.
        this.fullScreenButton = imageButton;
    }

    private ImageButton fullScreenButton = null;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // The player is released and cleared, but broadcastReleasedOnPause is not set. Playback
        // then resumes only when updateChannelView or the channelItem path in onResume starts a
        // new player.
        if (imaPlayer != null) {
            imaPlayer.release();
            imaPlayer = null;
        }

    }

    /**
     * Has no members. adItem and startPlayer use FragmentAdPlayer.VideoListItem, not this type.
     */
    public static class VideoListItem {

    }

    /**
     * Starts true for each new instance and is cleared after the first channel-home fetch in
     * onViewCreated.
     */
    private boolean firstCreateView = true;

    /**
     * Replaces any previous player with a new ImaPlayer inside videoSurfaceContainer. It then
     * registers this fragment for fullscreen and main-controls callbacks, makes the controls
     * transparent and starts playback with the item's stream, title and ad tag.
     */
    private void startPlayer(FragmentAdPlayer.VideoListItem video) {
        if (imaPlayer != null) {
            imaPlayer.release();
        }
        // Clears the previous player's views so that two players never share the container.
        viewHolder.videoSurfaceContainer.removeAllViews();
        String adTagUrl = video.adTagUrl;
        String title = video.title;

        imaPlayer = new ImaPlayer(getActivity(), viewHolder.videoSurfaceContainer, video.stream, title, adTagUrl);

        imaPlayer.setFullscreenCallback((PlaybackControlLayer.FullscreenCallback) this);
        imaPlayer.setMainControlsCallback((PlaybackControlLayer.MainControlsCallback) this);
        getResources();
        // The controls color comes from the transparent color resource, so the player's controls
        // have no visible tint.
        imaPlayer.setControlsColor(
                android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.transparent));
        imaPlayer.play();

    }
}
