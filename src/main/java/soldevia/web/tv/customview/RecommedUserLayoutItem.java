/*
 * Binds one recommended user to a row whose child views come from a RecommedUsersViewHolder, which
 * must be set before setUserInfo or setState run. setUserInfo maps the user's UserFriendshipStatus
 * to a FriendshipEnum state, creates a FriendshipListener for the user id, fills the name, a fixed
 * caption and the avatar, and wires click handlers. A press on the friendship button runs the
 * action for the current state in performSubscribeClick, then advances the state. setState
 * restyles the button through applyButtonStyle. Once the row is bound, row, avatar and detail
 * clicks post EventUserDetail on the default EventBus.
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
import soldevia.web.tv.enums.FriendshipEnum;
import soldevia.web.tv.enums.SubscribeEnum;
import soldevia.web.tv.enums.UserFriendshipStatus;
import soldevia.web.tv.events.EventRemoveAdapter;
import soldevia.web.tv.events.EventUserDetail;
import soldevia.web.tv.listeners.FriendshipListener;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.RecommedUsersViewHolder;

public class RecommedUserLayoutItem extends LinearLayout {

    final Context context;
    private RecommedUsersViewHolder viewHolder;
    private UserInfo userInfo;
    private FriendshipEnum state;
    /**
     * Two indexes supplied by the caller; this class only passes them back out in
     * EventRemoveAdapter when a friend request is sent.
     */
    private int firstPosition,secondPosition;
   /**
    * Created per bound user in setUserInfo and used by both the inflation-time row click and the
    * friendship button.
    */
   FriendshipListener friendshipListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is only set through setStateByUserFriendshipStatus or setState, so
                    // until then a click does nothing.
                    if (getState() == null) {
                        return;
                    }
                    if(friendshipListener!=null){
                        switch (getState()) {
                            case SEND_REQUEST:
                                friendshipListener.onSendRequest();
                                EventBus.getDefault().post(new EventRemoveAdapter(RecommedUserLayoutItem.this.getClass().getSimpleName(),RecommedUserLayoutItem.this.getFirstPosition(),RecommedUserLayoutItem.this.getSecondPosition(),RecommedUserLayoutItem.this));
                                break;
                            case REJECT_FRIEND:
                                friendshipListener.onRejectFriendship();
                                break;
                            case CANCEL_REQUEST:
                                friendshipListener.onCancelRequest();
                                break;
                        }
                    }
                    // Advance to the next state, wrapping back to the first one
                    int i = (getState().ordinal() + 1) % FriendshipEnum.values().length;
                    // Example: from ordinal 1 the next index is 2, which is replaced by 0; from
                    // ordinal 0 it moves to 1. So the row click never lands on ordinal 2.
                    if (i == 2) {
                        i = 0;
                        setState(FriendshipEnum.values()[i]);
                    } else {

                        setState(FriendshipEnum.values()[i]);
                    }
                  }

            });
    }

    public RecommedUserLayoutItem(Context context) {
        super(context, null);
        this.context=context;
    }
    public RecommedUserLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context=context;
    }
    /**
     * Only this constructor turns drawing off with setWillNotDraw(true); the other two call the
     * LinearLayout constructors directly and keep the default.
     */
    public RecommedUserLayoutItem(Context context, AttributeSet attrs, int defStyle) {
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

    public RecommedUsersViewHolder getRuHolder() {
        return viewHolder;
    }

    public void setRecommedUsersViewHolder(RecommedUsersViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public FriendshipEnum getState() {
        return state;
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

    /**
     * Needs the holder set and userInfo non-null. The state is mapped before the listener is
     * replaced, and the row click set below replaces the one installed in onFinishInflate.
     */
    public void setUserInfo(final UserInfo userInfo) {
        this.userInfo = userInfo;
        if(getRuHolder()==null){
            new Exception("RecommedUsersViewHolder null");
        }
        if(userInfo==null){
            new Exception("UserInfo null");
        }
        setStateByUserFriendshipStatus(userInfo.getFriendshipStatus());
        setFriendshipListener(new FriendshipListener(userInfo.getUserId()));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventUserDetail(userInfo));
            }
        });
        getRuHolder().fullNameText.setText(userInfo.getUserFullName());

        // The caption is a fixed string literal, not a value taken from userInfo.
        getRuHolder().mutualFriendCountText.setText("ortak arkada\u015f say\u0131s\u0131");
        // The avatar loads through the shared large cache built on the application context; fit()
        // waits for the ImageView's measured size and centerCrop() fills it without distortion.
        RequestCreator requestCreator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(userInfo.getUserAvatar());
        requestCreator.noFade();
        requestCreator.fit();
        requestCreator.centerCrop().into(getRuHolder().logo, null);

        getRuHolder().logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventUserDetail(userInfo));
            }

        });

        getRuHolder().friendshipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A missing user, a missing user id or a logged-out session shows the login prompt
                // and leaves the state unchanged.
                if ( Application.getInstance().userInfo == null
                        || Application.getInstance().userInfo.getUserId() == null
                        || !Application.getSessionManager().isLoggedIn()) {
                    MainActivity.showLoginRequired();
                    return;
                }
                if (getState() == null) {
                    return;
                }
                // The action follows the state shown before the click, so it runs before the state
                // advances.
                performSubscribeClick();
                int i = (getState().ordinal() + 1) % SubscribeEnum.values().length;
                // Index 2 is replaced by 0, so a button click never moves the state onto ordinal
                // 2.
                if (i == 2) {
                    i = 0;
                    setState(FriendshipEnum.values()[i]);
                } else {

                    setState(FriendshipEnum.values()[i]);
                }
            }

        });
        getRuHolder().detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventUserDetail(userInfo));
            }

        });

    }
    /**
     * Calls the FriendshipListener method for the current state. A null listener, or a state
     * outside the three listed, does nothing here, and the caller advances the state regardless.
     * The button handler checks for a null state before calling this.
     */
    private void performSubscribeClick() {


        if (friendshipListener != null) {
            new StringBuilder().append( "performSubscribeClick: ").append( getState());
            switch (getState()) {
                case SEND_REQUEST:
                    friendshipListener.onSendRequest();
                    // After sending the request, posts this view with its class's simple name and
                    // both positions, so a subscriber can tell which item was acted on.
                    EventBus.getDefault().post(new EventRemoveAdapter(this.getClass().getSimpleName(),this.getFirstPosition(),this.getSecondPosition(),this));
                    break;
                case REJECT_FRIEND:
                    friendshipListener.onRejectFriendship();
                    break;
                case CANCEL_REQUEST:
                    friendshipListener.onCancelRequest();
                    break;
            }
        }




    }
    /**
     * Null is ignored, keeping the previous state. Each of the three listed constants picks the
     * text, background, text color and left icon for the friendship button.
     */
    final void setState(FriendshipEnum state) {
        if (state != null) {
            this.state = state;
            new StringBuilder().append( "setState: ").append(  state.toString());

            switch (getState()) {
                case SEND_REQUEST:
                    applyButtonStyle(R.string.str_user_send_friendship_short, R.color.color_blue2, R.color.color_white, 0);
                    break;
                case REJECT_FRIEND:
                    applyButtonStyle(R.string.str_user_reject_friend, R.drawable.unsubscribe_btn_border, R.color.color_black, R.mipmap.ic_done);
                    break;
                case CANCEL_REQUEST:
                    applyButtonStyle(R.string.str_waiting, R.drawable.unsubscribe_btn_border, R.color.color_gray, R.drawable.blueprogress);
                    break;
            }
        }
    }

    /**
     * Unlike the channel row, this never changes the row's visibility. BLOCKED_USER keeps the
     * previous state, which on a fresh row stays null, so button clicks and pre-bind row clicks
     * are ignored.
     */
    public void setStateByUserFriendshipStatus(UserFriendshipStatus status) {
        new StringBuilder().append( "setStateByUserFriendshipStatus: ").append( status).append(",").append( status.getValue());



            switch (status) {
                case WAITING_RESPONSE:
                    setState(FriendshipEnum.CANCEL_REQUEST);
                    break;
                case EXISTS:
                    setState(FriendshipEnum.REJECT_FRIEND);
                    break;
                case BLOCKED_USER:
                    break;
                case IDLE:
                    setState(FriendshipEnum.SEND_REQUEST);
                    break;
                // Any other constant is treated the same as IDLE.
                default:
                    setState(FriendshipEnum.SEND_REQUEST);
                    break;
            }

    }
    public FriendshipListener getFriendshipListener() {
        return friendshipListener;
    }

    /**
     * Despite the parameter name, this replaces the FriendshipListener used by both click paths.
     */
    public void setFriendshipListener(FriendshipListener subscribeListener) {
        this.friendshipListener = subscribeListener;
    }

    /**
     * Arguments in order: the text string resource, the background resource (a color resource also
     * works, as SEND_REQUEST passes one), the text color resource, and a left compound drawable
     * where 0 clears it.
     */
    private void applyButtonStyle(int WaitingSubscribe, int unsubscribeBtnBorder, int white, int blueprogress) {


        getRuHolder().friendshipButton.setText(getContext().getResources().getString(WaitingSubscribe));
        getRuHolder().friendshipButton.setBackground(getContext().getResources().getDrawable(unsubscribeBtnBorder));
        getRuHolder().friendshipButton.setTextColor(getContext().getResources().getColor(white));
        if (blueprogress != 0) {
            getRuHolder().friendshipButton.setCompoundDrawablesWithIntrinsicBounds(blueprogress, 0, 0, 0);
        } else {
            getRuHolder().friendshipButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
