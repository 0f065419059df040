package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import soldevia.web.tv.R;

/**
 * View Holder for Channel Settings layout
 */
public class ChannelSettingsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Root view
     */
	public View itemView;

    /**
     * Name text view of this item
     */
	public TextView nameText;

    /**
     * Description text view of this item
     */
	public TextView descriptionText;

    /**
     * Tag text view of this item
     */
	public TextView tagText;

    /**
     * Privacy text view of this item
     */
	public TextView privacyText;

    /**
     * User Confirmation text view of this item
     */
	public TextView userConfirmationText;

    /**
     * Share Permissions text view of this item
     */
	public TextView sharePermissionsText;

    /**
     * Content Approval text view of this item
     */
	public TextView contentApprovalText;

    /**
     * Title text view of this item
     */
    public TextView titleText;

	/**
	 * @param itemView The root view
	 */
	public ChannelSettingsViewHolder(View itemView) {
		// The lookups are not guarded. A type mismatch throws ClassCastException to the caller,
		// and a missing id leaves that field null.
		super(itemView);
		// Hides RecyclerView.ViewHolder.itemView; both hold the same view.
		this.itemView = itemView;
		this.nameText = (TextView)itemView.findViewById(R.id.tvChannelName);
		this.descriptionText = (TextView)itemView.findViewById(R.id.tvChannelDescription);
		this.tagText = (TextView)itemView.findViewById(R.id.tvChannelTag);
		this.privacyText = (TextView)itemView.findViewById(R.id.tvChannelPrivacy);
		this.userConfirmationText = (TextView)itemView.findViewById(R.id.tvUserConfirmation);
		this.sharePermissionsText = (TextView)itemView.findViewById(R.id.tvSharePermissions);
		this.contentApprovalText = (TextView)itemView.findViewById(R.id.tvContentApproval);
	}
}
