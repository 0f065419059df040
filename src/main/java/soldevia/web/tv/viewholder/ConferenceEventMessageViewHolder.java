package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.a.a.a.a_2;

import com.b.a.x;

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

    /**
     * Every step runs inside one try. If a view is absent or of another type, the first failing
     * step ends construction. The exception is logged under WEB.TV and every later field and
     * button setup is skipped.
     */
    public ConferenceEventMessageViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        try {
            eventIcon = (ImageView) rootView.findViewById(R.id.ivEventIcon);
            eventMessage = (TextView) rootView.findViewById(R.id.tvEventMessage);
            acceptCallButton = (ImageButton) rootView.findViewById(R.id.ibtnAcceptCall);
            rejectCallButton = (ImageButton) rootView.findViewById(R.id.ibtnRejectCall);
            callResponseLayout = (LinearLayout) rootView.findViewById(R.id.llCallResponse);
            // The background is set before the icon request is built, so the button has its
            // rounded look even if the icon part throws.
            acceptCallButton.setBackground(Application.getAppContext().getResources().getDrawable(R.drawable.conference_rounded_button_event_call));
            // Accept and reject build the same request chain and differ only in drawable and icon
            // resource. Change both together.
            x acceptIconRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getAppContext())
                    .a(R.mipmap.icon_check);
            acceptIconRequest.b = true;
            x acceptIconTransformed = acceptIconRequest.a(new a_2());
            acceptIconTransformed.c = true;
            acceptIconTransformed.b().a(acceptCallButton, null);
            rejectCallButton.setBackground(Application.getAppContext().getResources().getDrawable(R.drawable.conference_rounded_button_event_leave));
            x rejectIconRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getAppContext())
                    .a(R.mipmap.icon_close);
            rejectIconRequest.b = true;
            x rejectIconTransformed = rejectIconRequest.a(new a_2());
            rejectIconTransformed.c = true;
            rejectIconTransformed.b().a(rejectCallButton, null);

        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);

        }
    }
}
