/*
 * Shows the offer for a piece of paid content and forwards buy clicks. setPriceInfo fills the
 * title, description and info texts using keys built from the price's type and payment type. The
 * buy button then passes that same PriceInfo to the PaidContentListener. Views are bound in
 * onFinishInflate, which must run before setPriceInfo is called.
 */
package soldevia.web.tv.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;
import soldevia.web.tv.listeners.PaidContentListener;
import soldevia.web.tv.model.ChannelInfo;
import soldevia.web.tv.model.PriceInfo;
import soldevia.web.tv.model.ShareInfo;
import soldevia.web.tv.model.VideoInfo;
import soldevia.web.tv.utils.Util;

public class PaidContentLayout extends LinearLayout
{
	/**
	 * Used both for the texts in setPriceInfo and for the buy click; while it is null, the buy
	 * button does nothing.
	 */
	private PriceInfo          priceInfo;
	private PaidContentListener paidContentListener;
	private VideoInfo          videoInfo;
	private ChannelInfo        channelInfo;
	private ShareInfo          shareInfo;
	private TextView           title;
	private TextView           description;
	private TextView           info;
	private Button             buyButton;

	public PaidContentLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Only this constructor turns off the view's own drawing; the other constructors call the
		// superclass directly.
		this.setWillNotDraw(true);
	}

	public PaidContentLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}

	public PaidContentLayout(Context context)
	{
		super(context, null);
	}

	private ChannelInfo getChannelInfo()
	{
		return channelInfo;
	}

	private PaidContentListener getPaidContentListener()
	{
		return paidContentListener;
	}

	private PriceInfo getPriceInfo()
	{
		return priceInfo;
	}

	private ShareInfo getShareInfo()
	{
		return shareInfo;
	}

	private VideoInfo getVideoInfo()
	{
		return videoInfo;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		title = (TextView) findViewById(R.id.tvPaidContent);
		description = (TextView) findViewById(R.id.tvPaidContentDesc);
		info = (TextView) findViewById(R.id.tvPaidContentInfo);
		buyButton = (Button) findViewById(R.id.btnRequestBuy);
		buyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A click before both a listener and a price are set is ignored without feedback.
				if (getPaidContentListener() != null && getPriceInfo() != null)
				{
					getPaidContentListener().buyContent(getPriceInfo());
				}
			}
		});
	}

	public void setChannelInfo(final ChannelInfo channelInfo)
	{
		this.channelInfo = channelInfo;
	}

	public void setPaidContentListener(final PaidContentListener paidContentListener)
	{
		this.paidContentListener = paidContentListener;
	}

	public void setPriceInfo(final PriceInfo priceInfo)
	{
		// A null priceInfo throws NullPointerException on the next line, and a call before
		// onFinishInflate fails on the still-null title view.
		this.priceInfo = priceInfo;
		// The title key is "str_paid_" joined with the text of the price type's value, so each
		// type value selects its own title key.
		title.setText(Util.getResourceString("str_paid_" + this.priceInfo.getType().getValue().toString(),
		                                     getContext()
		));
		description.setText(String.format(Util.getResourceString("str_paid_desc", getContext()),
		                                  Util.getResourceString(this.priceInfo.getType().getValue(), getContext())
		));
		// The info format receives four arguments in this order: type label, payment type number,
		// payment type label and price. The placeholders in the format string must follow the same
		// order.
		info.setText(String.format(Util.getResourceString("str_paid_desc_info", getContext()),
		                           Util.getResourceString(this.priceInfo.getType().getValue(), getContext()),
		                           this.priceInfo.getPaymentTypeNumber(),
		                           Util.getResourceString(this.priceInfo.getPaymentType().getValue(), getContext()),
		                           this.priceInfo.getPrice()
		));
	}

	public void setShareInfo(final ShareInfo shareInfo)
	{
		this.shareInfo = shareInfo;
	}

	public void setVideoInfo(final VideoInfo videoInfo)
	{
		this.videoInfo = videoInfo;
	}
}
