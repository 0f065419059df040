/*
 * Drives the join-request button shown for a locked channel from a SubscribeEnum state. A tap
 * reports the current state to the SubscribeListener, then advances the state locally with the
 * same cycle as the other subscribe views. setStateByChannelFollowStatus both chooses the state
 * and shows or hides the whole layout, and it hides the layout once the user is following. The
 * button is found in onFinishInflate, so states must be set after inflation.
 */
package soldevia.web.tv.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;
import soldevia.web.tv.enums.ChannelFollowingStatus;
import soldevia.web.tv.enums.SubscribeEnum;
import soldevia.web.tv.listeners.SubscribeListener;

public class SubscribeLockedLayout extends LinearLayout {

    private TextView lockedNameView;
    private TextView lockedDescView;
    private Button requestButton;
    private ImageView lockIcon;
    private SubscribeEnum state;
    private SubscribeListener listener;

    public SubscribeLockedLayout(Context context) {
        super(context, null);
    }

    public SubscribeLockedLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SubscribeLockedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor sets the no-draw flag; the shorter constructors skip it.
        setWillNotDraw(true);
    }

    private void setButtonText(String stringToLabel) {
        requestButton.setText(stringToLabel);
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

        lockedNameView = (TextView) findViewById(R.id.tvLockedChannel);
        lockedDescView = (TextView) findViewById(R.id.tvLockedDesc);
        lockIcon = (ImageView) findViewById(R.id.ivLocked);
        requestButton = (Button) findViewById(R.id.btnRequestJoinChannel);
        requestButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap before any state is set does nothing.
                if (getState() == null) {
                    return;
                }
                if (listener != null) {
                    // DONT_FOLLOW sends nothing to the listener, but the state still advances
                    // below.
                    switch (getState()) {
                        case DO_FOLLOW:
                            listener.onDoFollow();
                            break;
                        case DONT_FOLLOW:
                            break;
                        case CANCEL_FOLLOW:
                            listener.onCancelFollow();
                            break;
                        default:
                            break;
                    }

                }
                // The ordinal plus one wraps modulo the enum size, and a result of 2 is turned
                // into 0, so taps skip the third constant. Example: ordinal 1 gives 2, which
                // becomes the first constant.
                int newState = ((getState().ordinal() + 1) % SubscribeEnum.values().length);

                if (newState == 2) {
                    setState(SubscribeEnum.values()[0]);
                } else
                    setState(SubscribeEnum.values()[newState]);
            }
        });
    }

    public void setState(SubscribeEnum state) {
        if (state != null) {
            this.state = state;

            // DONT_FOLLOW leaves the button text untouched, so the label keeps whatever the
            // previous state set.
            switch (getState()) {
                case DO_FOLLOW:
                    setButtonText(getContext().getString(R.string.str_request_join));
                    break;

                case DONT_FOLLOW:
                    break;

                case CANCEL_FOLLOW:
                    setButtonText(getContext().getString(R.string.str_request_cancel));
                    break;

                default:
                    break;
            }
        }
    }

    public void setStateByChannelFollowStatus(ChannelFollowingStatus channelFollowingStatus) {
        // BLOCKED_USER shows the layout without touching the state. FOLLOWING sets DONT_FOLLOW but
        // hides the layout.
        switch (channelFollowingStatus) {
            case WAITING_RESPONSE:
                setState(SubscribeEnum.CANCEL_FOLLOW);
                this.setVisibility(VISIBLE);
                break;

            case BLOCKED_USER:
                this.setVisibility(VISIBLE);

                break;

            case FOLLOWING:
                setState(SubscribeEnum.DONT_FOLLOW);
                this.setVisibility(GONE);
                break;

            case IDLE:
                this.setVisibility(VISIBLE);
                // falls through to set the follow state

            default:
                // IDLE reaches this through fall-through, as does any status without its own case.
                // Only IDLE also forces the layout visible; other statuses keep the current
                // visibility.
                setState(SubscribeEnum.DO_FOLLOW);
                break;
        }
    }

    public void setSubscribeListener(SubscribeListener listener) {
        this.listener = listener;
    }
}
