/*
 * Shows a follow control as an icon plus a label, and the look of both follows a SubscribeEnum
 * state. setState writes into the icon and label found in onFinishInflate, so callers seed the
 * state with setState or setStateByChannelFollowStatus only after inflation. Each tap reports the
 * current state to the optional SubscribeListener. It then advances the state locally, so the view
 * changes before any result of the listener's work is known.
 */
package soldevia.web.tv.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.enums.ChannelFollowingStatus;
import soldevia.web.tv.enums.SubscribeEnum;
import soldevia.web.tv.listeners.SubscribeListener;

public class SubscribeLayout extends LinearLayout {

    private TextView label;
    private ImageView icon;
    private SubscribeEnum state;
    private SubscribeListener listener;

    public SubscribeLayout(Context context) {
        super(context, null);
    }

    public SubscribeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SubscribeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor sets the no-draw flag; the one- and two-argument constructors call
        // the superclass directly and leave LinearLayout's default.
        setWillNotDraw(true);
    }

    /**
     * Icon and label stay null until onFinishInflate runs, so this helper, and setState with it,
     * must only be reached after inflation.
     */
    private void setIconAndText(int iconResourceId, String stringToLaebl) {
        icon.setImageResource(iconResourceId);
        label.setText(stringToLaebl);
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

        // Child lookups by id; the layout inflated into this view must contain both ids.
        icon = (ImageView) findViewById(R.id.ivSubscribe);
        label = (TextView) findViewById(R.id.tvSubscribe);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any state has been set, a tap does nothing: there is no callback and no
                // advance.
                if (getState() == null) {
                    return;
                }
                if(listener!=null) {
                    // The listener hears the state as it was before this tap; the local advance
                    // happens afterwards, even when no listener is set.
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
                        default: break;
                    }

                }

                // The next position wraps modulo the enum size, and index 2 is sent back to index
                // 0, so taps never land on the third constant. Example: from ordinal 1 with more
                // than two constants, (1 + 1) gives 2, which becomes values()[0].
                int newState = ((getState().ordinal() + 1) % SubscribeEnum.values().length);
                if(newState==2){
                    setState(SubscribeEnum.values()[0]);
                }
                else
                setState(SubscribeEnum.values()[newState]);
            }
        });
    }

    public void setState(SubscribeEnum state) {
        // A null argument is ignored, and the current state and visuals stay as they were.
        if (state != null) {
            this.state = state;

            switch (getState()) {
                case DO_FOLLOW:
                    // Label strings come from the application-wide context rather than this view's
                    // own context.
                    setIconAndText(R.mipmap.ic_friends, Application.getInstance().getApplicationContext().getString(R.string.str_subscribe_channel));
                    break;

                case DONT_FOLLOW:
                    setIconAndText(R.mipmap.ic_close, Application.getInstance().getApplicationContext().getString(R.string.str_unsubscribe_channel));
                    break;

                case CANCEL_FOLLOW:
                    setIconAndText(R.drawable.ic_undo, Application.getInstance().getApplicationContext().getString(R.string.str_waiting));
                    break;

                default:
                    break;
            }
        }
    }

    public void setStateByChannelFollowStatus(ChannelFollowingStatus channelFollowingStatus) {
        // BLOCKED_USER leaves the state and visuals unchanged, and any status without its own case
        // falls back to DO_FOLLOW, the same as IDLE.
        switch (channelFollowingStatus) {
            case WAITING_RESPONSE:
                setState(SubscribeEnum.CANCEL_FOLLOW);
                break;

            case BLOCKED_USER:
                break;

            case FOLLOWING:
                setState(SubscribeEnum.DONT_FOLLOW);
                break;

            case IDLE:
                setState(SubscribeEnum.DO_FOLLOW);
                break;

            default:
                setState(SubscribeEnum.DO_FOLLOW);
                break;
        }
    }

    public void setSubscribeListener(SubscribeListener listener) {
        this.listener = listener;
    }
}
