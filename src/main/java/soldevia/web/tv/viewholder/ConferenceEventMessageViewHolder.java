/*
 * Binds a conference event row: it finds the icon, the message text and a call-response area with
 * accept and reject buttons, then styles both buttons once at construction. Each button gets a
 * rounded background drawable and a circle-cropped icon, loaded through the Picasso instance that
 * PicassoBigCache supplies. Every step runs inside one try block, so a missing or mistyped view
 * stops the setup at that point, logs the error and leaves the later fields null.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import com.squareup.picasso.RequestCreator;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.utils.PicassoBigCache;

public class ConferenceEventMessageViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView eventIcon;
    public TextView eventMessage;
    //call response
    public LinearLayout callResponseLayout;
    public ImageButton acceptCallButton;
    public ImageButton rejectCallButton;

    public ConferenceEventMessageViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        try {
            eventIcon = (ImageView) rootView.findViewById(R.id.ivEventIcon);
            eventMessage = (TextView) rootView.findViewById(R.id.tvEventMessage);
            acceptCallButton = (ImageButton) rootView.findViewById(R.id.ibtnAcceptCall);
            rejectCallButton = (ImageButton) rootView.findViewById(R.id.ibtnRejectCall);
            callResponseLayout = (LinearLayout) rootView.findViewById(R.id.llCallResponse);
            // The rounded shape goes on the button's background while Picasso fills its image, so
            // the two layer rather than replace each other; the drawable is read through the
            // application context, not the row's.
            acceptCallButton.setBackground(Application.getAppContext().getResources().getDrawable(R.drawable.conference_rounded_button_event_call));
            RequestCreator acceptIconRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getAppContext())
                    .load(R.mipmap.icon_check);
            // RequestCreator methods return the same builder, so noFade, transform, fit and
            // centerCrop all configure one request; centerCrop needs a target size, which fit
            // supplies by waiting for the button's measured bounds.
            acceptIconRequest.noFade();
            RequestCreator acceptIconTransformed = acceptIconRequest.transform(new CropCircleTransformation());
            acceptIconTransformed.fit();
            // With a null callback, nothing is notified when the load finishes or fails.
            acceptIconTransformed.centerCrop().into(acceptCallButton, null);
            rejectCallButton.setBackground(Application.getAppContext().getResources().getDrawable(R.drawable.conference_rounded_button_event_leave));
            RequestCreator rejectIconRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getAppContext())
                    .load(R.mipmap.icon_close);
            rejectIconRequest.noFade();
            RequestCreator rejectIconTransformed = rejectIconRequest.transform(new CropCircleTransformation());
            rejectIconTransformed.fit();
            rejectIconTransformed.centerCrop().into(rejectCallButton, null);

        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);

        }
    }
}
