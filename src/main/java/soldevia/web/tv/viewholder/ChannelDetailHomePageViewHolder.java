/*
 * Holds direct references to the views of a channel detail page so callers can read public fields
 * instead of calling findViewById again. The constructor looks every view up once from rootView,
 * and the fields are then used by whatever code fills the page. It is a plain class, not a
 * RecyclerView.ViewHolder, and unlike the list holders in this package it catches nothing. An id
 * missing from the layout leaves its field null, and a view of another type makes its cast throw
 * ClassCastException out of the constructor.
 */
package soldevia.web.tv.viewholder;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import soldevia.web.tv.R;
import soldevia.web.tv.customview.FriendshipLayout;
import soldevia.web.tv.customview.SubscribeLayout;
import soldevia.web.tv.customview.SubscribeLockedLayout;
import soldevia.web.tv.videocontrollerview.ResizeSurfaceView;

public class ChannelDetailHomePageViewHolder {
    public View rootView;

    public ImageView coverPhoto;
    /**
     * The view under llLockedChannel must be a SubscribeLockedLayout for the cast below to
     * succeed.
     */
    public SubscribeLockedLayout lockedChannelLayout;
    public TextView lockedChannelText;
    public TextView lockedDescText;

    public LinearLayout myChannelHeader;
    public LinearLayout myChannelOptionList;
    public Button requestJoinButton;
    public ImageButton changeCoverPhotoButton;

    public LinearLayout profileHeader;
    public LinearLayout detailStatLayout;
    public ImageView profilePhoto;
    public ImageButton changeProfilePhotoButton;
    public TextView channelNameText;
    public TextView channelFollowersText;
    public TextView channelPrivacyText;
    public TextView subscribeText;

    public LinearLayout optionList;
    /**
     * The views under llSubscribe and llFriendship must be these project view classes, not plain
     * LinearLayouts, or their casts fail.
     */
    public SubscribeLayout subscribeLayout;
    public FriendshipLayout friendshipLayout;
    public LinearLayout complainLayout;
    public LinearLayout interactiveBroadcastLayout;
    public LinearLayout sendMessageLayout;
    public LinearLayout uploadVideoLayout;
    public LinearLayout liveBroadcastLayout;
    public LinearLayout myChannelSettingsLayout;

    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;

    public ImageView interactiveBroadcastImage;

    /**
     * The view under videoSurface must be a ResizeSurfaceView; its container is looked up by its
     * own id, videoSurfaceContainer.
     */
    public ResizeSurfaceView videoSurface;
    public FrameLayout videoSurfaceContainer;

    public FrameLayout channelLogoContainer;

    public LinearLayout bottomTabsLayout;

    public NestedScrollView mainScrollView;


    /**
     * rootView must already be inflated from a layout holding these ids. Each lookup searches
     * rootView and its descendants, so the holder must be built after inflation and before any
     * field is used.
     */
    public ChannelDetailHomePageViewHolder(View rootView){
        this.rootView = rootView;

        this.coverPhoto = (ImageView)rootView.findViewById(R.id.ivCoverPhoto);
        this.lockedChannelLayout = (SubscribeLockedLayout)rootView.findViewById(R.id.llLockedChannel);
        this.lockedChannelText = (TextView)rootView.findViewById(R.id.tvLockedChannel);
        this.lockedDescText = (TextView)rootView.findViewById(R.id.tvLockedDesc);
        this.myChannelHeader = (LinearLayout)rootView.findViewById(R.id.llMyChannelHeader);
        this.myChannelOptionList = (LinearLayout)rootView.findViewById(R.id.llMyChannelOptionList);
        this.requestJoinButton = (Button)rootView.findViewById(R.id.btnRequestJoinChannel);
        this.changeCoverPhotoButton = (ImageButton)rootView.findViewById(R.id.ibtnChangeCoverPhoto);

        // The lookup uses the id llProfilHeader as spelled there, so a layout id spelled
        // differently leaves profileHeader null.
        this.profileHeader = (LinearLayout)rootView.findViewById(R.id.llProfilHeader);
        this.detailStatLayout = (LinearLayout)rootView.findViewById(R.id.llDetailStat);
        this.profilePhoto  = (ImageView) rootView.findViewById(R.id.ivProfilePhoto);
        this.changeProfilePhotoButton = (ImageButton)rootView.findViewById(R.id.ibtnChangeProfilePhoto);

        this.channelNameText = (TextView)rootView.findViewById(R.id.tvChannelName);
        this.channelFollowersText = (TextView)rootView.findViewById(R.id.tvChannelFollowers);
        this.channelPrivacyText = (TextView)rootView.findViewById(R.id.tvChannelPrivacy);
        this.subscribeText = (TextView)rootView.findViewById(R.id.tvSubscribe);

        this.optionList = (LinearLayout)rootView.findViewById(R.id.llOptionList);
        this.subscribeLayout = (SubscribeLayout)rootView.findViewById(R.id.llSubscribe);
        this.friendshipLayout = (FriendshipLayout)rootView.findViewById(R.id.llFriendship);
        this.complainLayout = (LinearLayout)rootView.findViewById(R.id.llComplain);
        this.interactiveBroadcastLayout = (LinearLayout)rootView.findViewById(R.id.llInteractiveBroadcast);
        this.sendMessageLayout = (LinearLayout)rootView.findViewById(R.id.llSendMessage);
        this.uploadVideoLayout = (LinearLayout)rootView.findViewById(R.id.llUploadVideo);
        this.liveBroadcastLayout = (LinearLayout)rootView.findViewById(R.id.llLiveBroadcast);
        this.myChannelSettingsLayout = (LinearLayout)rootView.findViewById(R.id.llMyChannelSettings);

        // The tab strip comes from the com.astuetz PagerSlidingTabStrip library; this class only
        // finds it and the ViewPager and does not connect the two.
        this.tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pstsTabs);
        this.viewPager = (ViewPager) rootView.findViewById(R.id.vpContainer);

        this.interactiveBroadcastImage = (ImageView) rootView.findViewById(R.id.imgInteractiveBroadcast);

        this.videoSurface = (ResizeSurfaceView)rootView.findViewById(R.id.videoSurface);
        this.videoSurfaceContainer = (FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer);

        this.channelLogoContainer = (FrameLayout) rootView.findViewById(R.id.flChannelLogo);

        this.bottomTabsLayout = (LinearLayout) rootView.findViewById(R.id.llBottomTabs);

        // Each lookup is independent of the others, so their order here does not matter.
        this.mainScrollView = (NestedScrollView)rootView.findViewById(R.id.nsvMain);
    }
}
