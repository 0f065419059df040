/*
 * Feeds a RecyclerView with a mixed list of FeedItem rows: videos, live broadcasts, rows of
 * recommended users or channels, and banner, native and interstitial ads. getItemViewType turns
 * each item's type string into an integer code, onCreateViewHolder builds the matching holder
 * (inflated layouts for content, views built in code for ads), and onBindViewHolder fills that
 * holder from the item at the given position. The ArrayList constructor registers the adapter with
 * the default EventBus, so dismissal events from recommendation rows reach adapterEvent, which
 * removes the entry from the backing lists and redraws every row. The Context captured in
 * onCreateViewHolder is reused by onBindViewHolder to inflate recommendation rows.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.RequestCreator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.customview.RecommedChannelLayoutItem;
import soldevia.web.tv.customview.RecommedUserLayoutItem;
import soldevia.web.tv.enums.ChannelFollowingStatus;
import soldevia.web.tv.events.EventCommentDialog;
import soldevia.web.tv.events.EventRemoveAdapter;
import soldevia.web.tv.events.EventShowLiveStreamDetail;
import soldevia.web.tv.listeners.RecyclerViewHeaderListener;
import soldevia.web.tv.listeners.SubscribeListener;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.FeedItem;
import soldevia.web.tv.model.LiveStreamDetail;
import soldevia.web.tv.model.UserBehaviourType;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.utils.Util;
import soldevia.web.tv.viewholder.AdViewHolder;
import soldevia.web.tv.viewholder.LivestreamViewHolder;
import soldevia.web.tv.viewholder.RecommedChannelsViewHolder;
import soldevia.web.tv.viewholder.RecommedListViewHolder;
import soldevia.web.tv.viewholder.RecommedUsersViewHolder;
import soldevia.web.tv.viewholder.VideoViewHolderNativePlayer;

public class AdapterMainRecylerViewNativePlayer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer codes returned by getItemViewType and switched on by both onCreateViewHolder and
     * onBindViewHolder; the seven values must stay distinct because RecyclerView pools and
     * recycles holders by this code.
     */
    private final int viewTypeVideo = 1;
    private final int viewTypeBanner = 2;
    private final int viewTypeRecommedChannels = 3;
    private final int viewTypeNativeAd = 4;
    private final int viewTypeInterstitial = 5;
    private final int viewTypeBroadcast = 6;
    private final int viewTypeRecommedUsers = 7;
    /**
     * Backing list; positions passed by RecyclerView and the firstPosition carried by removal
     * events both index straight into it.
     */
    private List<FeedItem> feedItems = new ArrayList<>();
    /**
     * Holds the interstitial created most recently in onCreateViewHolder; each new interstitial
     * holder replaces it, while that holder keeps its own reference to its ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Every holder created is appended here, including a null for an unknown view code, and
     * nothing removes entries when holders are recycled.
     */
    private List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Filters recommended channels down to IDLE ones and subscribes the adapter to EventBus, so
     * dismissal events handled by adapterEvent can reach it.
     */
    public AdapterMainRecylerViewNativePlayer(ArrayList<FeedItem> feedItems) {
        this.feedItems = new ArrayList<>();
        viewHolders = new ArrayList<>();
        holderCache = new ArrayList<>();

        // Registration is checked first because EventBus rejects registering the same subscriber
        // object twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The filtered result is the same list object the caller passed in, so the adapter and the
        // caller share it and see each other's changes.
        this.feedItems = filterRecommedChannels(feedItems);
    }
    /**
     * Stores the given list as it is: no channel filtering and no EventBus registration happen
     * here, and the follow button is hidden on video rows through bindChannelInfo.
     */
    public AdapterMainRecylerViewNativePlayer(List<FeedItem> feedItems) {
        this.feedItems = new ArrayList<>();
        viewHolders = new ArrayList<>();
        holderCache = new ArrayList<>();
        this.feedItems = feedItems;
        hideFollowButton=true;
    }

    // Keeps only the recommended channels that are not followed yet.
    private static List<FeedItem> filterRecommedChannels(List<FeedItem> feedItems) {

        // i follows the position of feedItem so the filtered list can be written back through
        // feedItems.get(i); it must advance once for every item, including items of other types.
        int i = 0;
        for (FeedItem feedItem : feedItems) {
            new StringBuilder("filteredRecommedChannels: ").append(feedItem.getType());
            if (feedItem.getType().equals("recommedChannels")) {
                new StringBuilder("filteredRecommedChannels: before size:").append(feedItem.getRecommedChannels().size());
                ArrayList<ChannelItem> filteredRecommedChannels = new ArrayList<>();

                for (ChannelItem channelItem : feedItem.getRecommedChannels()) {
                    // For example, a recommendation item holding three channels of which one is
                    // IDLE ends up holding a one-element list; items of other types pass through
                    // unchanged.
                    if (channelItem.getChannelFollowStatus().equals(ChannelFollowingStatus.IDLE))
                        filteredRecommedChannels.add(channelItem);
                }
                // Replaces the item's channel list in place on the caller's FeedItem rather than
                // building a new feed list.
                feedItems.get(i).setRecommedChannels(filteredRecommedChannels);
                new StringBuilder("filteredRecommedChannels: after size:").append(feedItems.get(i).getRecommedChannels().size());
            }
            i += 1;
        }
        return feedItems;
    }

    @Override
    public int getItemViewType(int position) {
        new StringBuilder("getItemViewType: ").append(feedItems.get(position).getType());
        // Type strings are compared exactly; a string not listed falls back to the video code, so
        // such an item must still carry a video item or its bind throws and is logged inside
        // onBindViewHolder.
        switch (feedItems.get(position).getType()) {
            case "video":
                return viewTypeVideo;
            case "banner":
                return viewTypeBanner;
            case "recommedChannels":
                return viewTypeRecommedChannels;
            case "recommedUsers":
                return viewTypeRecommedUsers;
            case "nativeAd":
                return viewTypeNativeAd;
            // Only the exact string "intersitial" selects the interstitial code.
            case "intersitial":
                return viewTypeInterstitial;
            case "broadcast":
                return viewTypeBroadcast;
            default:
                return viewTypeVideo;

        }
    }

    private List<RecyclerView.ViewHolder> holderCache = new ArrayList<>();
    private Context context = null;
    private String pageName = "";
    private boolean hideFollowButton=false;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        context = viewGroup.getContext();
        AdViewHolder adViewHolder;
        View view;

        switch (viewType) {
            case viewTypeVideo:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_video_item_native_player, viewGroup, false);
                // With a non-empty pageName the holder also receives the page name; pageName
                // starts empty, so the one-argument constructor is used unless it has been set.
                if (!TextUtils.isEmpty(pageName)) {
                    viewHolder = new VideoViewHolderNativePlayer(view, pageName);
                    viewHolders.add(viewHolder);
                } else {
                    viewHolder = new VideoViewHolderNativePlayer(view);
                    viewHolders.add(viewHolder);
                }
                break;
            case viewTypeBanner:
                final LinearLayout bannerlayout = new LinearLayout(context);
                bannerlayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams bannerlayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                bannerlayoutParam.gravity = Gravity.CENTER;

                AdView adViewBanner = new AdView(context);
                adViewBanner.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // SMART_BANNER sizes the ad to the screen width; the ad unit id is not set here
                // but on the first bind, because it comes from the feed item.
                adViewBanner.setAdSize(AdSize.SMART_BANNER);
                bannerlayout.setGravity(Gravity.CENTER);
                bannerlayout.addView(adViewBanner);
                adViewHolder = new AdViewHolder(bannerlayout);
                adViewHolder.bannerAdView = adViewBanner;
                viewHolder = adViewHolder;
                viewHolders.add(viewHolder);
                break;
            case viewTypeRecommedChannels:
            case viewTypeRecommedUsers:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recommed_list, viewGroup, false);
                viewHolder = new RecommedListViewHolder(view);
                viewHolders.add(viewHolder);
                break;
            case viewTypeNativeAd:
                final LinearLayout adlayout = new LinearLayout(context);
                adlayout.setOrientation(LinearLayout.VERTICAL);
                NativeExpressAdView adView = new NativeExpressAdView(context);
                // AdSize takes width and height in dp, so the native express ad is 360 dp wide and
                // 320 dp high.
                adView.setAdSize(new AdSize(360, 320));
                adlayout.addView(adView);
                adViewHolder = new AdViewHolder(adlayout);
                adViewHolder.nativeAdView = adView;
                viewHolder = adViewHolder;
                viewHolders.add(viewHolder);

                break;
            case viewTypeInterstitial:
                final LinearLayout interstitiallayout = new LinearLayout(context);
                interstitiallayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams interstitiallayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                interstitiallayoutParam.gravity = Gravity.CENTER;

                // Built with the application context obtained through MainActivity rather than the
                // parent's context; the row layout stays empty because an interstitial is shown
                // full screen, not inside the row.
                interstitialAd = new InterstitialAd(MainActivity.getAppContext().getApplicationContext());


                adViewHolder = new AdViewHolder(interstitiallayout);
                adViewHolder.interstitialAd = interstitialAd;
                viewHolder = adViewHolder;
                viewHolders.add(viewHolder);
                break;
            case viewTypeBroadcast:

                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_video_item_native_player, viewGroup, false);
                viewHolder = new LivestreamViewHolder(view);
                viewHolders.add(viewHolder);

                break;
            default:
                // Unknown codes yield a null holder; getItemViewType only returns the seven
                // handled codes, since its default is the video code.
                viewHolders.add(null);

                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // A null or empty list returns before any indexing takes place.
        if (feedItems == null || feedItems.size() <= 0) {
            return;
        }
        Object object = feedItems.get(position);
        // The whole bind runs inside this try; any exception, such as a missing nested object, is
        // logged and leaves the row partly filled instead of crashing the list.
        try {
            if (object == null) {
                return;
            }
            switch (viewHolder.getItemViewType()) {

                case viewTypeVideo:
                    Class<?> cl = Class.forName(Thread.currentThread().getStackTrace()[2].getClassName());
                    new StringBuilder("getClassName: ").append(cl);
                    new StringBuilder("getClassName2: ").append(pageName);
                    final VideoViewHolderNativePlayer holder = (VideoViewHolderNativePlayer) viewHolder;
                    holder.feedItem = feedItems.get(position);
                    bindChannelInfo(holder);

                    // FragmentChannelPageListByType shows only the thumbnail and hides the follow
                    // button, overriding the visibility bindChannelInfo just set; every other page
                    // name goes through the default branch.
                    switch (pageName) {
                        case "FragmentChannelPageListByType":
                            holder.videoThumb.setVisibility(View.VISIBLE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.subscribeLayout.setVisibility(View.GONE);
                            break;
                        default:
                            // Phones on Wi-Fi get the video view and tablets or phones off Wi-Fi
                            // get the thumbnail, but the two visibility calls at the end of this
                            // branch then make the thumbnail visible and the video hidden in every
                            // case.
                            if (!Application.getInstance().getResources().getBoolean(R.bool.isTablet)) {
                                if (Util.isWifiConnection()) {
                                    holder.videoThumb.setVisibility(View.GONE);
                                    holder.videoView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.videoView.setVisibility(View.GONE);
                                    holder.videoThumb.setVisibility(View.VISIBLE);
                                }
                            } else {
                                holder.videoView.setVisibility(View.GONE);
                                holder.videoThumb.setVisibility(View.VISIBLE);
                            }
                            holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Muting inside onPrepared makes any inline playback silent;
                                    // the MediaPlayer is only handed over once it is prepared.
                                    mp.setVolume(0, 0);
                                    new StringBuilder("trackInfo.length: ").append(String.valueOf(mp.getTrackInfo().length));
                                    holder.videoView.getVisibility();
                                }
                            });

                            holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                }
                            });

                            holder.videoView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent ev) {
                                    // Returning false leaves the touch unconsumed, so it continues
                                    // to the view's own touch handling.
                                    return false;
                                }
                            });
                            holder.videoThumb.setVisibility(View.VISIBLE);
                            holder.videoView.setVisibility(View.GONE);
                            break;
                    }


                    // Listeners are set again on every bind and read holder.feedItem when clicked,
                    // so a recycled holder always acts on the item it was most recently bound to.
                    holder.commentsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new EventCommentDialog(holder.feedItem.getVideoItem().getVideoId(), false, null, 0, ""));
                        }
                    });
                    holder.videoThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            API.videoDetail(holder.feedItem.getVideoItem().getVideoId(), null, 8);
                        }
                    });

                    holder.videoTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            API.videoDetail(holder.feedItem.getVideoItem().getVideoId(), null, 8);
                        }
                    });


                    holder.livestreamLabel.setVisibility(View.GONE);
                    // fit waits until the ImageView has a measured size and scales the image to
                    // it, centerCrop fills that size and crops the overflow, and noFade drops
                    // Picasso's fade-in transition.
                    RequestCreator thumbRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(holder.feedItem.getVideoItem().getVideoThumb());
                    thumbRequest.noFade();
                    thumbRequest.fit();
                    thumbRequest.centerCrop().into(holder.videoThumb, null);
                    holder.videoTitle.setText(holder.feedItem.getVideoItem().getVideoName());
                    holder.publishDate.setText(holder.feedItem.getVideoItem().getVideoPublishedDate());
                    // The views label is hidden when its text is null or empty, so a recycled row
                    // does not keep showing the previous item's count.
                    if (!TextUtils.isEmpty(holder.feedItem.getVideoItem().getVideoViewsText())) {
                        holder.videoViews.setText(holder.feedItem.getVideoItem().getVideoViewsText());
                        holder.videoViews.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoViews.setVisibility(View.GONE);
                    }
                    holder.videoLikes.setText(holder.feedItem.getVideoItem().getLikeInfo().getLikeCountText());


                    break;
                case viewTypeBanner:
                    final AdViewHolder bannerAdViewHolder = (AdViewHolder) viewHolder;
                    bannerAdViewHolder.feedItem = feedItems.get(position);

                    try {
                        // A banner is requested only when the item has a unit id and the view has
                        // none yet; the Mobile Ads SDK accepts a unit id only once per view, so a
                        // recycled banner holder keeps its first unit and does not load again.
                        if (bannerAdViewHolder.feedItem.getBanner() != null && !TextUtils.isEmpty(bannerAdViewHolder.feedItem.getBanner().getUnitId())) {
                            new StringBuilder("onBindViewHolder:ad bannerAdViewHolder:").append(bannerAdViewHolder.feedItem.getBanner().getUnitId().toString());
                            if (TextUtils.isEmpty(bannerAdViewHolder.bannerAdView.getAdUnitId())) {


                                bannerAdViewHolder.bannerAdView.setAdUnitId(bannerAdViewHolder.feedItem.getBanner().getUnitId().toString());

                                AdRequest.Builder adBuilder = new AdRequest.Builder();
                                // Requests sent from the listed test device are served as test ads
                                // by the Mobile Ads SDK.
                                adBuilder.addTestDevice("AFD2B14AAEEE4CFB2B57444391BDDF18");
                                bannerAdViewHolder.bannerAdView.loadAd(adBuilder.build());
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
                    }

                    break;
                case viewTypeRecommedChannels:
                case viewTypeRecommedUsers:
                    final RecommedListViewHolder recommedListViewHolder = (RecommedListViewHolder) viewHolder;
                    recommedListViewHolder.feedItem = feedItems.get(position);
                    // valueOf needs the item's type string to equal a UserBehaviourType constant
                    // name; any other value throws, the outer catch logs it, and the row stays
                    // unfilled.
                    recommedListViewHolder.headerLayout.setViewHeaderListener(new RecyclerViewHeaderListener(UserBehaviourType.valueOf(recommedListViewHolder.feedItem.getType()), Application.getAppContext()));
                    LinearLayout recommedLayout = (LinearLayout) recommedListViewHolder.rootView.findViewById(R.id.llRecommedList);
                    recommedLayout.setOrientation(LinearLayout.VERTICAL);
                    // Clearing first means every bind rebuilds the rows from the current lists,
                    // which is how removals made in adapterEvent show up after
                    // notifyDataSetChanged.
                    recommedLayout.removeAllViews();
                    switch (UserBehaviourType.valueOf(recommedListViewHolder.feedItem.getType())) {
                        case recommedUsers:
                            int userIndex = 0;

                            // Rows are added only while the layout holds fewer children than there
                            // are users. The layout is emptied above, so every bind rebuilds one
                            // row per user of the current item.
                            if (recommedLayout.getChildCount() < recommedListViewHolder.feedItem.getRecommedUsers().size()) {
                                for (UserInfo userItem : recommedListViewHolder.feedItem.getRecommedUsers()) {
                                    View userLayoutView = LayoutInflater.from(context).inflate(R.layout.layout_recommed_user_item, null, false);
                                    RecommedUserLayoutItem recommedUserLayoutItem = (RecommedUserLayoutItem) userLayoutView.findViewById(R.id.llRecommedUser);
                                    // The first position is this item's adapter position and the
                                    // second its index within the list; adapterEvent uses the
                                    // first to find which feed item to shorten.
                                    recommedUserLayoutItem.setFirstPosition(position);
                                    recommedUserLayoutItem.setSecondPosition(userIndex);
                                    recommedUserLayoutItem.setRecommedUsersViewHolder(new RecommedUsersViewHolder(userLayoutView));
                                    recommedUserLayoutItem.setUserInfo(userItem);
                                    recommedLayout.addView(userLayoutView);
                                    userIndex++;
                                }
                            }

                            break;
                        case recommedChannels:
                            int channelIndex = 0;
                            // Same guard as for users, but only IDLE channels get a row and
                            // channelIndex counts only rows actually added, so with one followed
                            // channel among three the two shown rows get second positions 0 and 1.
                            if (recommedLayout.getChildCount() < recommedListViewHolder.feedItem.getRecommedChannels().size()) {
                                for (ChannelItem channelItem : recommedListViewHolder.feedItem.getRecommedChannels()) {
                                    if (channelItem.getChannelFollowStatus().equals(ChannelFollowingStatus.IDLE)) {
                                        View layoutRecommedChannelView = LayoutInflater.from(context).inflate(R.layout.layout_recommed_channel_item, null, false);
                                        RecommedChannelLayoutItem recommedChannelLayoutItem = (RecommedChannelLayoutItem) layoutRecommedChannelView.findViewById(R.id.llRecommedChannel);
                                        recommedChannelLayoutItem.setFirstPosition(position);
                                        recommedChannelLayoutItem.setSecondPosition(channelIndex);
                                        recommedChannelLayoutItem.setRecommedChannelsViewHolder(new RecommedChannelsViewHolder(layoutRecommedChannelView));
                                        recommedChannelLayoutItem.setChannelInfo(channelItem);
                                        recommedLayout.addView(layoutRecommedChannelView);
                                        channelIndex++;
                                    }
                                }
                            }


                            break;
                    }
                    break;
                case viewTypeNativeAd:
                    final AdViewHolder nativeAdViewHolder = (AdViewHolder) viewHolder;
                    nativeAdViewHolder.feedItem = feedItems.get(position);

                    try {
                        // A missing native ad object throws here and is caught by this inner
                        // catch, leaving the row as an empty ad view; the unit id follows the same
                        // once-per-view rule as the banner.
                        if (!TextUtils.isEmpty(nativeAdViewHolder.feedItem.getNativeAd().getUnitId())) {
                            new StringBuilder("onBindViewHolder:ad nativeAdViewHolder:").append(nativeAdViewHolder.feedItem.getNativeAd().getUnitId().toString());
                            if (TextUtils.isEmpty(nativeAdViewHolder.nativeAdView.getAdUnitId())) {
                                nativeAdViewHolder.nativeAdView.setAdUnitId(nativeAdViewHolder.feedItem.getNativeAd().getUnitId());

                                AdRequest.Builder adBuilder = new AdRequest.Builder();
                                adBuilder.addTestDevice("AFD2B14AAEEE4CFB2B57444391BDDF18");
                                nativeAdViewHolder.nativeAdView.loadAd(adBuilder.build());
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
                    }
                    break;
                case viewTypeInterstitial:
                    final AdViewHolder interstitialAdViewHolder = (AdViewHolder) viewHolder;
                    interstitialAdViewHolder.feedItem = feedItems.get(position);
                    try {
                        // The id check passes only while the interstitial has no unit id, so each
                        // interstitial holder sends at most one ad request.
                        if (!TextUtils.isEmpty(interstitialAdViewHolder.feedItem.getInterstitialAd().getUnitId())) {
                            new StringBuilder("onBindViewHolder:ad interstitialAdViewHolder:").append(interstitialAdViewHolder.feedItem.getInterstitialAd().getUnitId().toString());
                            if (TextUtils.isEmpty(interstitialAdViewHolder.interstitialAd.getAdUnitId())) {

                                interstitialAdViewHolder.interstitialAd.setAdUnitId(interstitialAdViewHolder.feedItem.getInterstitialAd().getUnitId().toString());
                                // The listener shows the interstitial as soon as it loads, so
                                // binding this row opens a full-screen ad; closing it triggers
                                // nothing here.
                                interstitialAdViewHolder.interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        interstitialAdViewHolder.interstitialAd.show();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                    }
                                });

                                AdRequest.Builder adBuilder = new AdRequest.Builder();
                                adBuilder.addTestDevice("AFD2B14AAEEE4CFB2B57444391BDDF18");
                                interstitialAdViewHolder.interstitialAd.loadAd(adBuilder.build());
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
                    }
                    break;
                case viewTypeBroadcast:
                    final LivestreamViewHolder livestreamViewHolder = (LivestreamViewHolder) viewHolder;
                    livestreamViewHolder.feedItem = feedItems.get(position);
                    // Every field of the broadcast row is read from the broadcast item; a missing
                    // channel, broadcast or share info object throws and the outer catch logs it.
                    livestreamViewHolder.broadcastItem = livestreamViewHolder.feedItem.getBroadcastItem();
                    livestreamViewHolder.livestreamLabel.setVisibility(View.VISIBLE);
                    new StringBuilder("onBindViewHolder: ").append(livestreamViewHolder.broadcastItem.getChannelInfo().getChannelId());
                    new StringBuilder("onBindViewHolder: ").append(livestreamViewHolder.broadcastItem.getBroadcastInfo().getBroadcastWatchUrl());
                    // The inline video view and its controller are hidden, so live rows show only
                    // the thumbnail; tapping that thumbnail posts an EventShowLiveStreamDetail
                    // built from the watch URL and the channel.
                    livestreamViewHolder.videoView.setVisibility(View.GONE);
                    livestreamViewHolder.videoController.setVisibility(View.GONE);
                    livestreamViewHolder.channelName.setText(livestreamViewHolder.broadcastItem.getChannelInfo().getChannelName());
                    RequestCreator channelLogoRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(livestreamViewHolder.broadcastItem.getChannelInfo().getChannelLogo());
                    channelLogoRequest.noFade();
                    channelLogoRequest.fit();
                    channelLogoRequest.centerCrop().into(livestreamViewHolder.channelLogo, null);
                    livestreamViewHolder.videoThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveStreamDetail liveStreamDetail = new LiveStreamDetail();
                            liveStreamDetail.setBroadcastUrl(livestreamViewHolder.broadcastItem.getBroadcastInfo().getBroadcastWatchUrl());
                            liveStreamDetail.setChannelItem(livestreamViewHolder.broadcastItem.getChannelInfo());
                            EventBus.getDefault().post(new EventShowLiveStreamDetail(liveStreamDetail));
                        }
                    });


                    // The follow button mirrors the channel's follow status, and its listener is
                    // bound to that channel's id.
                    livestreamViewHolder.subscribeLayout.setStateByChannelFollowStatus(livestreamViewHolder.broadcastItem.getChannelInfo().getChannelFollowStatus());
                    livestreamViewHolder.subscribeLayout.setSubscribeListener(new SubscribeListener(livestreamViewHolder.broadcastItem.getChannelInfo().getChannelId()));
                    livestreamViewHolder.videoThumb.setVisibility(View.VISIBLE);
                    // videoThumb is loaded from the channel logo URL, the same image used for
                    // channelLogo.
                    RequestCreator videoThumbRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(livestreamViewHolder.broadcastItem.getChannelInfo().getChannelLogo());
                    videoThumbRequest.noFade();
                    videoThumbRequest.fit();
                    videoThumbRequest.centerCrop().into(livestreamViewHolder.videoThumb, null);
                    livestreamViewHolder.videoTitle.setText(livestreamViewHolder.broadcastItem.getShareInfo().getTitle());
                    // The viewer count is placed between a leading space and a fixed suffix; a
                    // count of 42 gives " 42 kişi izliyor".
                    livestreamViewHolder.liveViews.setText(" " + livestreamViewHolder.broadcastItem.getBroadcastInfo().getBroadcastViews() + " kişi izliyor");
                    break;
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getMessage(), ex);
        }

    }

    /**
     * Fills channel name, follower text, follow button, like and dislike states and the logo from
     * the video's channel. When the channel info is null none of these views are changed, and the
     * like states are read only inside this check.
     */
    private void bindChannelInfo(VideoViewHolderNativePlayer holder) {
        if (holder.feedItem.getVideoItem().getChannelInfo() != null) {
            holder.channelName.setText(holder.feedItem.getVideoItem().getChannelInfo().getChannelName());
            holder.channelFollowers.setText(holder.feedItem.getVideoItem().getChannelInfo().getChannelFollowersText());
            // hideFollowButton is set only by the List constructor; for
            // FragmentChannelPageListByType the caller hides the button again after this call
            // anyway.
            holder.subscribeLayout.setVisibility(hideFollowButton ? View.GONE : View.VISIBLE);
            holder.subscribeLayout.setStateByChannelFollowStatus(holder.feedItem.getVideoItem().getChannelInfo().getChannelFollowStatus());
            boolean likeStatus = holder.feedItem.getVideoItem().getLikeInfo().isLike();
            boolean disLikeStatus = holder.feedItem.getVideoItem().getLikeInfo().isDislike();
            holder.userActionsItem.setStateByVideoLikeStatus(likeStatus);
            holder.userActionsItem.setStateByVideoDislikeStatus(disLikeStatus);
            holder.subscribeLayout.setSubscribeListener(new SubscribeListener(holder.feedItem.getVideoItem().getChannelInfo().getChannelId()));
            RequestCreator channelLogoRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(holder.feedItem.getVideoItem().getChannelInfo().getChannelLogo());
            channelLogoRequest.noFade();
            channelLogoRequest.fit();
            channelLogoRequest.centerCrop().into(holder.channelLogo, null);
        }
    }

    @Subscribe
    public void adapterEvent(EventRemoveAdapter eventRemoveAdapter) {
        new StringBuilder("adapterEvent: ").append(eventRemoveAdapter.firstPosition).append(",").append(eventRemoveAdapter.secondPosition);
        new StringBuilder("adapterEvent: ").append(eventRemoveAdapter.type);
        new StringBuilder("adapterEvent: ").append(RecommedUserLayoutItem.class.getSimpleName());
        // Removing the view from its parent happens for any event that carries a view, before the
        // type checks below.
        if (eventRemoveAdapter.viewHolder != null) {
            ((ViewGroup) eventRemoveAdapter.viewHolder.getParent()).removeView(eventRemoveAdapter.viewHolder);
        }
        if (eventRemoveAdapter.type != null && eventRemoveAdapter.type.equals(RecommedChannelLayoutItem.class.getSimpleName())) {

            // Clearing the row's own children is posted to the view's message queue, so it runs
            // after this handler returns rather than during the removal.
            eventRemoveAdapter.viewHolder.post(new Runnable() {
                @Override
                public void run() {
                    eventRemoveAdapter.viewHolder.removeAllViews();
                }
            });
            new StringBuilder("adapterEvent: ").append(feedItems.get(eventRemoveAdapter.firstPosition).getRecommedChannels().size());
            // The entry is removed by equality with the channel stored on the row view, so the
            // event's view must be a RecommedChannelLayoutItem; secondPosition plays no part in
            // the removal.
            feedItems.get(eventRemoveAdapter.firstPosition).getRecommedChannels().remove(((RecommedChannelLayoutItem) eventRemoveAdapter.viewHolder).getChannelInfo());
        }
        if (eventRemoveAdapter.type != null && eventRemoveAdapter.type.equals(RecommedUserLayoutItem.class.getSimpleName())) {
            // A user entry is removed only when the list is non-empty, again matched by the
            // UserInfo held on the row view.
            if (feedItems.get(eventRemoveAdapter.firstPosition).getRecommedUsers().size() != 0) {
                new StringBuilder("adapterEvent: row sil:").append(feedItems.get(eventRemoveAdapter.firstPosition).getRecommedUsers().size());
                feedItems.get(eventRemoveAdapter.firstPosition).getRecommedUsers().remove(((RecommedUserLayoutItem) eventRemoveAdapter.viewHolder).getUserInfo());

            }
        }
        // Rebinds every row, and each recommendation layout is then cleared and rebuilt from the
        // updated lists.
        notifyDataSetChanged();
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        protected LoadingViewHolder() {
            super(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return feedItems != null ? feedItems.size() : 0;
    }
}
