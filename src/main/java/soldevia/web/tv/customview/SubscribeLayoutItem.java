/*
 * Renders one channel row with a logo, name, follower count and a follow button, and keeps the
 * button's text, background, colour and icon in step with a SubscribeEnum state. Taps on the logo
 * or the detail area go straight to the SubscribeListener's channel callback. A button tap first
 * checks for a logged-in user. If there is one, it reports the current state to the listener and
 * then advances the state locally; otherwise it asks MainActivity to show the login prompt.
 * setStateByChannelFollowStatus seeds the state from a ChannelFollowingStatus and can also hide
 * the whole row.
 */
package soldevia.web.tv.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.enums.ChannelFollowingStatus;
import soldevia.web.tv.enums.SubscribeEnum;
import soldevia.web.tv.listeners.SubscribeListener;

public class SubscribeLayoutItem extends LinearLayout {

    private TextView nameView;
    private TextView followersView;
    private ImageView logoView;
    private Button subscribeButton;
    /**
     * Only stored and handed back through the getter and setter; nothing in this view reads it.
     */
    private String channelId;
    private SubscribeEnum state;
    private SubscribeListener listener;
    private LinearLayout channelDetailLayout;

    public SubscribeLayoutItem(Context context) {
        super(context, null);
    }

    public SubscribeLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SubscribeLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor sets the no-draw flag; the shorter constructors skip it.
        setWillNotDraw(true);
    }

    /**
     * Styles the button in one step. An icon resource of 0 clears the left compound drawable, so
     * an icon from an earlier state does not linger.
     */
    private void applyButtonStyle(int stringResource, int backgroundResource, int textColorResource, int iconResource) {
        subscribeButton.setText(getContext().getResources().getString(stringResource));
        // The background id may name a colour resource, as the DO_FOLLOW case passes, and
        // getDrawable then yields a plain colour drawable.
        subscribeButton.setBackground(getContext().getResources().getDrawable(backgroundResource));
        subscribeButton.setTextColor(getContext().getResources().getColor(textColorResource));
        if (iconResource != 0) {
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(iconResource, 0, 0, 0);
        } else {
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public SubscribeEnum getState() {
        return state;
    }

    public SubscribeListener getSubscribeListener() {
        return listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        channelDetailLayout = (LinearLayout) findViewById(R.id.llGoToChannelDetail);
        logoView = (ImageView) findViewById(R.id.imgChannelLogo);
        nameView = (TextView) findViewById(R.id.tvChannelName);
        followersView = (TextView) findViewById(R.id.tvChannelFollowers);
        subscribeButton = (Button) findViewById(R.id.btnSubscribeChannel);

        // Logo taps and detail-area taps both call the same listener callback.
        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickChannelLogo();
            }
        });

        subscribeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // A user counts as logged in only when all three hold: user info is present, it
                // carries a user id, and the session manager reports logged in.
                if (Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getSessionManager().isLoggedIn()) {

                    if (listener != null) {
                        try {
                            // With no state set, switching on null throws NullPointerException,
                            // and the catch below swallows it, so no callback fires; a state
                            // without its own case is reported as a follow.
                            switch (getState()) {
                                case DO_FOLLOW:
                                    listener.onDoFollow();
                                    break;
                                case DONT_FOLLOW:
                                    listener.onDontFollow();
                                    break;
                                case CANCEL_FOLLOW:
                                    listener.onCancelFollow();
                                    break;
                                default:
                                    listener.onDoFollow();
                                    break;
                            }

                        } catch (NullPointerException nop) {
                            // a missing state is ignored
                        }
                    }

                    // A tap with no state stops here, after the listener step, so the state never
                    // advances from null.
                    if (getState() == null) {
                        return;
                    }
                    // Same cycle as the other subscribe views: the next ordinal wraps modulo the
                    // enum size, and index 2 is replaced by index 0, e.g. ordinal 1 leads to the
                    // first constant.
                    int newState = ((getState().ordinal() + 1) % SubscribeEnum.values().length);
                    if (newState == 2) {
                        setState(SubscribeEnum.values()[0]);
                    } else
                        setState(SubscribeEnum.values()[newState]);
                } else {
                    // Logged-out taps neither notify the listener nor change the state.
                    MainActivity.showLoginRequired();
                }
            }
        });

        channelDetailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickChannelLogo();
            }
        });
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Null is ignored. The button must already exist, so call this only after inflation.
     */
    public void setState(SubscribeEnum state) {
        if (state != null) {
            this.state = state;
            switch (getState()) {

                case DO_FOLLOW:
                    applyButtonStyle(R.string.str_subscribe_channel, R.color.color_blue2, R.color.color_white, 0);
                    break;

                case DONT_FOLLOW:
                    applyButtonStyle(R.string.str_unsubscribe_channel, R.drawable.unsubscribe_btn_border, R.color.color_black, R.mipmap.ic_done);
                    break;

                case CANCEL_FOLLOW:
                    // The waiting state puts a progress drawable as the left icon beside the
                    // waiting label.
                    applyButtonStyle(R.string.str_waiting_subscribe_channel, R.drawable.unsubscribe_btn_border, R.color.color_gray, R.drawable.blueprogress);
                    break;

                default:
                    break;
            }
        }
    }

    public void setStateByChannelFollowStatus(ChannelFollowingStatus channelFollowingStatus) {
        if (channelFollowingStatus != null) {
            // Matches on the status's string value, not the constant. "2" keeps the current state,
            // while "3" or any unknown value selects DO_FOLLOW.
            switch (channelFollowingStatus.getValue()) {
                case "0":
                    setState(SubscribeEnum.CANCEL_FOLLOW);
                    break;

                case "1":
                    setState(SubscribeEnum.DONT_FOLLOW);
                    break;

                case "2":
                    break;

                case "3":
                    setState(SubscribeEnum.DO_FOLLOW);
                    break;

                default:
                    setState(SubscribeEnum.DO_FOLLOW);
                    break;
            }
        } else {
            // A null status hides the row instead of choosing a state, and nothing in this view
            // makes it visible again.
            this.setVisibility(GONE);
        }
    }

    public void setSubscribeListener(SubscribeListener listener) {
        this.listener = listener;
    }
}
