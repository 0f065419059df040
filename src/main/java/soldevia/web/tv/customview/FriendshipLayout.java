/*
 * Shows a clickable icon-and-label friendship control whose look follows a FriendshipEnum state.
 * Callers set the starting state from a UserFriendshipStatus. Each click first reports the current
 * state to the FriendshipListener, if one is set, and then moves to another state, which redraws
 * the icon and text. The child views are found in onFinishInflate, so a state can be shown only
 * after inflation.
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
import soldevia.web.tv.enums.FriendshipEnum;
import soldevia.web.tv.enums.UserFriendshipStatus;
import soldevia.web.tv.listeners.FriendshipListener;

public class FriendshipLayout extends LinearLayout
{
	/**
	 * Null until a state is first set; while it is null, clicks do nothing.
	 */
	private FriendshipEnum                state;
	private ImageView                     icon;
	private TextView                      label;
	private soldevia.web.tv.listeners.FriendshipListener friendshipListener;

	public FriendshipLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Only this constructor marks the view as not drawing itself; the two shorter constructors
		// call the superclass constructor directly.
		this.setWillNotDraw(true);
	}

	public FriendshipLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}

	public FriendshipLayout(Context context)
	{
		super(context, null);
	}

	/**
	 * Needs icon and label from onFinishInflate; before inflation both are null and this throws
	 * NullPointerException.
	 */
	private void setIconAndText(int resource, String text)
	{
		icon.setImageResource(resource);
		label.setText(text);
	}

	private void setState(FriendshipEnum state)
	{
		// A null state is ignored, so the previous state and display stay in place.
		if (state != null)
		{
			this.state = state;
			new StringBuilder ("setState: ").append(state.toString());
			// Switches on the state just stored; a constant with no case here is stored but keeps
			// the previous icon and text.
			switch (getState())
			{
				case SEND_REQUEST:
					setIconAndText (R.mipmap.ic_friends,
					                Application.getInstance ().getApplicationContext ().getString
							                (R.string.str_user_send_friendship)
					);
					break;
				case REJECT_FRIEND:
					setIconAndText (R.mipmap.ic_close,
					                Application.getInstance ().getApplicationContext ().getString
							                (R.string.str_user_reject_friend)
					);
					break;
				case CANCEL_REQUEST:
					setIconAndText (R.drawable.ic_undo,
					                Application.getInstance ().getApplicationContext ().getString
							                (R.string.str_waiting)
					);
					break;
			}
		}
	}

	public FriendshipListener getFriendshipListener()
	{
		return friendshipListener;
	}

	public FriendshipEnum getState()
	{
		return state;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.ivFriendship);
		label = (TextView) findViewById(R.id.tvFriendship);
		this.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getState() == null)
				{
					return;
				}
				if (friendshipListener != null)
				{
					new StringBuilder ("performSubscribeClick: ").append(getState());
					// The listener sees the state as it was before the click, and the state still
					// advances below when no listener is set.
					switch (getState())
					{
						case SEND_REQUEST:
							friendshipListener.onSendRequest();
							break;
						case REJECT_FRIEND:
							friendshipListener.onRejectFriendship();
							break;
						case CANCEL_REQUEST:
							friendshipListener.onCancelRequest();
							break;
					}
				}
				// Advance to the next state; index 2 wraps back to the first state
				int pos = ((getState().ordinal() + 1) % FriendshipEnum.values().length);
				// For example, ordinal 1 gives pos 2, which jumps to index 0, so a click never
				// lands on the constant at index 2; only setStateByUserFriendshipStatus can select
				// it.
				if (pos == 2)
				{
					setState(FriendshipEnum.values()[0]);
				}
				else
				{
					setState(FriendshipEnum.values()[pos]);
				}
			}
		});
	}

	public void setFriendshipListener(FriendshipListener friendshipListener)
	{
		this.friendshipListener = friendshipListener;
	}

	public void setStateByUserFriendshipStatus(final UserFriendshipStatus status)
	{
		new StringBuilder("setStateByUserFriendshipStatus: ").append(status).append(",").append(status.getValue());
		// A null status throws NullPointerException already at the getValue call above, before any
		// state changes.
		switch (status)
		{
			case IDLE:
				setState(FriendshipEnum.SEND_REQUEST);
				break;
			case EXISTS:
				setState(FriendshipEnum.REJECT_FRIEND);
				break;
			// A blocked user leaves the current state and display unchanged.
			case BLOCKED_USER:

				break;
			case WAITING_RESPONSE:
				setState(FriendshipEnum.CANCEL_REQUEST);
				break;
		   default:// bu durum üstteki case değerlerine uymazsa sürekli send_req gösteriyor
			   setState(FriendshipEnum.SEND_REQUEST);
			   break;
		}
	}
}
