/*
 * Binds one recommended channel to a row whose child views come from a RecommedChannelsViewHolder,
 * so that holder must be set before setChannelInfo or setState run. setChannelInfo maps the
 * channel's follow status to a SubscribeEnum state, creates a SubscribeListener for the channel
 * id, fills the name, followers text and logo, and wires the click handlers. A press on the
 * subscribe button first runs the action for the current state in performSubscribeClick, then
 * advances the state. setState then restyles the button through applyButtonStyle to match. A click
 * on the row itself posts EventShowChannelPage on the default EventBus.
 */
package soldevia.web.tv.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.picasso.RequestCreator;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.enums.ChannelFollowingStatus;
import soldevia.web.tv.enums.SubscribeEnum;
import soldevia.web.tv.events.EventRemoveAdapter;
import soldevia.web.tv.events.EventShowChannelPage;
import soldevia.web.tv.listeners.SubscribeListener;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.RecommedChannelsViewHolder;

public class RecommedChannelLayoutItem extends LinearLayout {

    final Context context;
    private RecommedChannelsViewHolder viewHolder;
    private ChannelItem channelInfo;
    private SubscribeEnum state;
    /**
     * Two indexes supplied by the caller; this class only passes them back out in
     * EventRemoveAdapter when a follow is sent.
     */
    private int firstPosition,secondPosition;
   /**
    * Created per bound channel in setChannelInfo. The logo, detail and subscribe handlers read
    * this field at click time, so replacing it later changes what they reach.
    */
   SubscribeListener subscribeListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public RecommedChannelLayoutItem(Context context) {
        super(context, null);
        this.context=context;
    }
    public RecommedChannelLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context=context;
    }
    /**
     * Only this constructor turns drawing off with setWillNotDraw(true); the other two call the
     * LinearLayout constructors directly and keep the default.
     */
    public RecommedChannelLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        setWillNotDraw(true);
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public RecommedChannelsViewHolder getRcHolder() {
        return viewHolder;
    }

    public void setRecommedChannelsViewHolder(RecommedChannelsViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public SubscribeEnum getState() {
        return state;
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

    /**
     * Needs the view holder set first, since every getRcHolder() call below dereferences it. The
     * state is mapped before the listener is replaced, and the row click handler set here replaces
     * any earlier one, since a view keeps a single click listener.
     */
    public void setChannelInfo(final ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
        new StringBuilder().append("fillViewWith: channelInfo.getChannelFollowStatus():").append( channelInfo.getChannelFollowStatus());

        // A null follow status hides the whole row (GONE) and leaves the button state as it was.
        setStateByChannelFollowStatus(channelInfo.getChannelFollowStatus());
        setSubscribeListener(new SubscribeListener(channelInfo.getChannelId()));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventShowChannelPage(channelInfo.getChannelId()));
            }
        });
        getRcHolder().nameText.setText(channelInfo.getChannelName());

        getRcHolder().followersText.setText(channelInfo.getChannelFollowersText());
        // The logo loads through the shared large cache built on the application context; fit()
        // makes Picasso wait for the ImageView's measured size and centerCrop() fills it without
        // distortion.
        RequestCreator creator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelInfo.getChannelLogo());
        creator.noFade();
        creator.fit();
        creator.centerCrop().into(getRcHolder().logo, null);
        // The logo and the detail area both call onClickChannelLogo, while a click elsewhere on
        // the row posts EventShowChannelPage instead.
        getRcHolder().logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeListener.onClickChannelLogo();
            }

        });
        getRcHolder().subscribeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A missing user, a user without an id, or a logged-out session stops here with a
                // login prompt, before any action runs or the state changes.
                if ( Application.getInstance().userInfo == null
                        || Application.getInstance().userInfo.getUserId() == null
                        || !Application.getSessionManager().isLoggedIn()) {
                    MainActivity.showLoginRequired();
                    return;
                }
                // A null state means no status was ever mapped, for example value "2" on a fresh
                // row, so the button does nothing.
                if (getState() == null) {
                    return;
                }
                // The action is chosen from the state shown before this click, so it has to run
                // before the state advances below.
                performSubscribeClick();
                // Advance to the next state, wrapping back to the first one
                int i = (getState().ordinal() + 1) % SubscribeEnum.values().length;
                // Example: from ordinal 1 the next index is 2, which is replaced by 0; from
                // ordinal 0 it moves to 1. So a click never moves the state onto ordinal 2.
                if (i == 2) {
                    i = 0;
                    setState(SubscribeEnum.values()[i]);
                } else {

                    setState(SubscribeEnum.values()[i]);
                }
            }

        });
        getRcHolder().detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeListener.onClickChannelLogo();
            }

        });

    }
    /**
     * Dispatches on the current state to the matching SubscribeListener call. A null listener
     * makes this a no-op, and the caller still advances the state afterwards. Any
     * NullPointerException raised inside is caught and dropped, so the caller goes on to the state
     * change either way.
     */
    private void performSubscribeClick() {
        try {
            if (subscribeListener != null) {
                new StringBuilder().append( "performSubscribeClick: ").append( getState());
                switch (getState()) {
                    case DO_FOLLOW:
                        subscribeListener.onDoFollow();
                        // After the follow call, posts the class's simple name, both positions and
                        // this view on EventBus, so a subscriber can tell which item was acted on.
                        EventBus.getDefault().post(new EventRemoveAdapter(RecommedChannelLayoutItem.this.getClass().getSimpleName(),RecommedChannelLayoutItem.this.getFirstPosition(),RecommedChannelLayoutItem.this.getSecondPosition(),RecommedChannelLayoutItem.this));
                        break;
                    case DONT_FOLLOW:
                        subscribeListener.onDontFollow();
                        break;
                    case CANCEL_FOLLOW:
                        subscribeListener.onCancelFollow();
                        break;
                    // Any other constant gets the DO_FOLLOW listener call but not the
                    // EventRemoveAdapter post.
                    default:
                        subscribeListener.onDoFollow();
                        break;
                }
            }
        } catch (NullPointerException e) {
            new StringBuilder().append( "performSubscribeClick: ").append( e.getMessage());
        }


    }
    /**
     * Null is ignored and keeps the previous state. A constant other than the three listed is
     * stored but leaves the button's styling unchanged.
     */
    public void setState(SubscribeEnum state) {
        if (state != null) {
            this.state = state;
            new StringBuilder().append( "setState: ").append(  state.toString());

            switch (getState()) {
                case DO_FOLLOW:
                    applyButtonStyle(R.string.str_subscribe_channel, R.color.color_blue2, R.color.color_white, 0);
                    break;
                case DONT_FOLLOW:
                    applyButtonStyle(R.string.str_unsubscribe_channel, R.drawable.unsubscribe_btn_border, R.color.color_black, R.mipmap.ic_done);
                    break;
                case CANCEL_FOLLOW:
                    applyButtonStyle(R.string.str_waiting_subscribe_channel, R.drawable.unsubscribe_btn_border, R.color.color_gray, R.drawable.blueprogress);
                    break;
            }
        }
    }

    /**
     * Any non-null status makes the row visible before mapping, so a row hidden by an earlier null
     * status reappears when it is rebound.
     */
    public void setStateByChannelFollowStatus(ChannelFollowingStatus status) {
        if (status != null) {
            setVisibility(View.VISIBLE);

            switch (status.getValue()) {
                case "0":
                    setState(SubscribeEnum.CANCEL_FOLLOW);
                    break;
                case "1":
                    setState(SubscribeEnum.DONT_FOLLOW);
                    break;
                // Value "2" keeps the previous state; on a fresh row that state is still null, so
                // subscribe clicks are ignored.
                case "2":
                    break;
                case "3":
                    setState(SubscribeEnum.DO_FOLLOW);
                    break;
                // Any unlisted value falls back to the same state as "3".
                default:
                    setState(SubscribeEnum.DO_FOLLOW);
                    break;
        }
        }
        else
            setVisibility(View.GONE);
    }



    public SubscribeListener getSubscribeListener() {
        return subscribeListener;
    }

    public void setSubscribeListener(SubscribeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }
    /**
     * Arguments in order: the button text string resource, the background resource, the text color
     * resource, and a left compound drawable resource where 0 means none. The background lookup
     * also accepts a color resource, which the DO_FOLLOW style passes.
     */
    private void applyButtonStyle(int WaitingSubscribe, int unsubscribeBtnBorder, int white, int blueprogress) {


        getRcHolder().subscribeButton.setText(getContext().getResources().getString(WaitingSubscribe));
        getRcHolder().subscribeButton.setBackground(getContext().getResources().getDrawable(unsubscribeBtnBorder));
        getRcHolder().subscribeButton.setTextColor(getContext().getResources().getColor(white));
        // Passing 0 clears any icon or progress drawable left on the button by a previous state.
        if (blueprogress != 0) {
            getRcHolder().subscribeButton.setCompoundDrawablesWithIntrinsicBounds(blueprogress, 0, 0, 0);
        } else {
            getRcHolder().subscribeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
