/*
 * Holds the child views of one video row in a RecyclerView list that plays through the platform
 * VideoView, looking each view up once so code binding the row can reach them through public
 * fields. Both constructors do the same lookups against the item view, and the second also takes a
 * type string. The holder also carries per-row state that binding code can set: the bound
 * FeedItem, BroadcastItem or VideoItem, the like flags, an integer likeState and a MediaController
 * without fast-forward buttons. The nested LikeAction enum pairs the like states with integer
 * codes 0 to 2.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import soldevia.web.tv.R;
import soldevia.web.tv.customview.SubscribeLayoutItem;
import soldevia.web.tv.customview.VideoActionLayoutItem;
import soldevia.web.tv.fragments.FragmentChannels;
import soldevia.web.tv.model.BroadcastItem;
import soldevia.web.tv.model.FeedItem;
import soldevia.web.tv.model.VideoItem;

/**
 * Field initializers run after super(itemView) returns, so rootView already refers to the passed
 * view when a constructor body starts. Every other field starts as null, false or 0 until the body
 * assigns it.
 */
public class VideoViewHolderNativePlayer extends RecyclerView.ViewHolder {

    public TextView channelName = null;
    public TextView channelFollowers = null;
    public TextView videoViews = null;
    public TextView publishDate = null;
    public LinearLayout videoController = null;
    public ImageView channelLogo = null;
    public ImageView videoThumb = null;
    public ImageView channelThumb = null;
    public TextView videoLikes = null;
    public TextView videoTitle = null;
    public LinearLayout commentsLayout = null;
    public FeedItem feedItem = null;
    public VideoActionLayoutItem userActionsItem = null;
    // the holder's item view; all child views are looked up from it
    public View rootView = itemView;
    public SubscribeLayoutItem subscribeLayout = null;
    public Button subscribeButton = null;
    public LinearLayout videoContainer = null;
    public LinearLayout channelDetailLayout = null;
    public LinearLayout userActionsLayout = null;
    public TextView livestreamLabel = null;
    public LinearLayout videoStatsLayout = null;
    public TextView liveViews = null;
    public TextView elapsedTime = null;
    public boolean isLiked = false;
    public boolean isDisliked = false;
    /**
     * Starts at 0, the same code LIKE_IDLE carries, so a fresh holder reads as neither liked nor
     * disliked by that code.
     */
    public int likeState = 0;
    public BroadcastItem broadcastItem = null;
    public VideoItem videoItem = null;
    public MediaController mediaController = null;
    public VideoView videoView = null;
    public TextView infoText = null;

    /**
     * Looks up each child by id, from rootView or from itemView, which are the same view.
     * findViewById returns null for an id absent from the inflated layout, and casting null
     * succeeds, so such fields stay null rather than failing here. A view of another class under a
     * used id throws ClassCastException.
     */
    public VideoViewHolderNativePlayer(View itemView) {
        super(itemView);

        // setup video item views
        this.channelLogo = (ImageView) this.rootView.findViewById(R.id.imgChannelLogo);
        this.channelName = (TextView) this.rootView.findViewById(R.id.tvChannelName);

        this.channelThumb = (ImageView) this.rootView.findViewById(R.id.ivThumbChannelLogo);
        this.channelFollowers = (TextView) this.rootView.findViewById(R.id.tvChannelFollowers);
        this.subscribeButton = (Button) this.rootView.findViewById(R.id.btnSubscribeChannel);
        this.subscribeLayout = (SubscribeLayoutItem) this.rootView.findViewById(R.id.llSubscribe);
        this.videoContainer = (LinearLayout) this.rootView.findViewById(R.id.lyVideoContainer);
        this.videoController = (LinearLayout) this.rootView.findViewById(R.id.llVideoController);

        this.channelDetailLayout = (LinearLayout) itemView.findViewById(R.id.llGoToChannelDetail);

        this.videoThumb = (ImageView) this.rootView.findViewById(R.id.ivVideoThumb);

        this.userActionsLayout = (LinearLayout) this.rootView.findViewById(R.id.lyUserActions);
        this.livestreamLabel = (TextView) this.rootView.findViewById(R.id.tvLivestream);
        this.videoTitle = (TextView) this.rootView.findViewById(R.id.tvVideoTitle);
        this.commentsLayout = (LinearLayout) itemView.findViewById(R.id.lyComments);
        // lyUserActions is fetched a second time, now as a VideoActionLayoutItem, so this field
        // and userActionsLayout refer to the same view object.
        this.userActionsItem = (VideoActionLayoutItem) itemView.findViewById(R.id.lyUserActions);
        this.videoStatsLayout = (LinearLayout) this.rootView.findViewById(R.id.lyVideoStats);
        this.publishDate = (TextView) this.rootView.findViewById(R.id.tvPublishDate);
        this.videoViews = (TextView) this.rootView.findViewById(R.id.tvVideoViews);
        this.videoLikes = (TextView) this.rootView.findViewById(R.id.tvVideoLikes);
        this.liveViews = (TextView) this.rootView.findViewById(R.id.tvLiveViews);
        this.elapsedTime = (TextView) this.rootView.findViewById(R.id.tvElapsedTime);

        this.videoView = (VideoView) this.rootView.findViewById(R.id.player);
        // The false argument builds the controller without rewind and fast-forward buttons. It
        // needs the item's Context, so each holder gets its own controller.
        this.mediaController = new MediaController(itemView.getContext(), false);

        this.liveViews = (TextView) itemView.findViewById(R.id.tvLiveViews);

        this.infoText = (TextView) itemView.findViewById(R.id.info_text);
    }

    /**
     * Does the same lookups as the single-argument constructor. Because equals is called on type,
     * a null type throws NullPointerException after the views are assigned.
     */
    public VideoViewHolderNativePlayer(View itemView, String type) {
        super(itemView);

        // setup video item views
        this.channelLogo = (ImageView) this.rootView.findViewById(R.id.imgChannelLogo);
        this.channelThumb = (ImageView) this.rootView.findViewById(R.id.ivThumbChannelLogo);
        this.channelName = (TextView) this.rootView.findViewById(R.id.tvChannelName);
        this.channelFollowers = (TextView) this.rootView.findViewById(R.id.tvChannelFollowers);
        this.subscribeButton = (Button) this.rootView.findViewById(R.id.btnSubscribeChannel);
        this.subscribeLayout = (SubscribeLayoutItem) this.rootView.findViewById(R.id.llSubscribe);
        this.videoContainer = (LinearLayout) this.rootView.findViewById(R.id.lyVideoContainer);
        this.channelDetailLayout = (LinearLayout) itemView.findViewById(R.id.llGoToChannelDetail);

        this.videoController = (LinearLayout) this.rootView.findViewById(R.id.llVideoController);
        this.videoThumb = (ImageView) this.rootView.findViewById(R.id.ivVideoThumb);
        this.userActionsLayout = (LinearLayout) this.rootView.findViewById(R.id.lyUserActions);
        this.livestreamLabel = (TextView) this.rootView.findViewById(R.id.tvLivestream);
        this.videoTitle = (TextView) this.rootView.findViewById(R.id.tvVideoTitle);
        this.commentsLayout = (LinearLayout) itemView.findViewById(R.id.lyComments);
        this.userActionsItem = (VideoActionLayoutItem) itemView.findViewById(R.id.lyUserActions);
        this.videoStatsLayout = (LinearLayout) this.rootView.findViewById(R.id.lyVideoStats);
        this.publishDate = (TextView) this.rootView.findViewById(R.id.tvPublishDate);
        this.videoViews = (TextView) this.rootView.findViewById(R.id.tvVideoViews);
        this.videoLikes = (TextView) this.rootView.findViewById(R.id.tvVideoLikes);
        this.liveViews = (TextView) this.rootView.findViewById(R.id.tvLiveViews);
        this.elapsedTime = (TextView) this.rootView.findViewById(R.id.tvElapsedTime);

        this.videoView = (VideoView) this.rootView.findViewById(R.id.player);
        this.mediaController = new MediaController(itemView.getContext(), false);

        this.liveViews = (TextView) itemView.findViewById(R.id.tvLiveViews);

        this.infoText = (TextView) itemView.findViewById(R.id.info_text);

        type.equals(FragmentChannels.class.getSimpleName());
    }

    // enum with like states
    public enum LikeAction {
        /**
         * Each constant carries an integer code: 0 idle, 1 like and 2 dislike. These are the same
         * values the likeState field can hold.
         */
        LIKE_IDLE       (0),
        LIKE            (1),
        DIS_LIKE        (2);

        private final int value;

        LikeAction(int value) {
            this.value = value;
        }
    }
}
