/*
 * Renders the conference event log. Each row shows one sentence built from the event's type and,
 * where the event has a user, that user's name in bold, plus a round icon over a coloured
 * background chosen per type. Types 1 to 8 each pick one of the text fields below. Only type 3
 * shows accept and reject buttons, which post a call response with the user's id on the default
 * EventBus. Every other type hides them.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventIncomingCallResponse;
import soldevia.web.tv.model.ConferenceEventContent;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ConferenceEventMessageViewHolder;

public class ConferenceAdapterEventList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ConferenceEventContent> events = new ArrayList<>();
    /**
     * Static fields are set when the class first loads, so the application context must already
     * exist before this adapter class is touched.
     */
    public static Context context = Application.getAppContext();
    /**
     * Public so other classes can reuse these texts. They are read once, at class load, from the
     * app context's resources.
     */
    public static final String joinMessage = context.getString(R.string.str_conference_join_message);
    public static final String streamStartedMessage = context.getString(R.string.str_conference_stream_started_message);
    public static final String streamStoppedMessage = context.getString(R.string.str_conference_stream_stopped_message);
    /**
     * Unlike the static texts, these are read again for each adapter instance.
     */
    private final String requestJoinMessage = context.getString(R.string.str_conference_request_join_message);
    private final String leaveMessage = context.getString(R.string.str_conference_leave_message);
    private final String waitingMessage = context.getString(R.string.str_conference_waiting_for_response);
    private final String addUserMessage = context.getString(R.string.str_conference_set_user_add_conference_broadcast);
    private final String removeUserMessage = context.getString(R.string.str_conference_set_user_remove_conference_broadcast);

    public ConferenceAdapterEventList(ArrayList<ConferenceEventContent> events) {
        this.events = events;
    }

    @Override
    public final int getItemCount() {
        return events.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_layout_event_message, parent, false);
        ConferenceEventMessageViewHolder nvh = new ConferenceEventMessageViewHolder(v);
        return nvh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final ConferenceEventContent event = events.get(position);
            ConferenceEventMessageViewHolder eventListViewHolder = (ConferenceEventMessageViewHolder) holder;

            // Stays empty when the event has no user, so the message then starts directly with the
            // text.
            String userBold = "";
            // The bold name is the nickname, or the user name when the nickname is empty. For a
            // user named u1 with no nickname, a type 1 row renders Html.fromHtml of "<b>u1</b>"
            // plus joinMessage, with u1 in bold.
            if (event.getUser() != null)
                userBold = "<b>" + ((TextUtils.isEmpty(event.getUser().getData().getNickName())) ? event.getUser().getData().getUserName() : event.getUser().getData().getNickName()) + "</b>";

            // Every case sets the response layout's visibility so a recycled row that last showed
            // a type 3 event does not keep its buttons. Values outside 1 to 8 match no case and
            // leave the row as it was.
            switch (event.getEventType()) {
                case 1: {
                    eventListViewHolder.eventMessage.setText(Html.fromHtml(userBold + joinMessage));
                    eventListViewHolder.callResponseLayout.setVisibility(View.GONE);
                    // The drawable becomes the icon view's background, and the circle-cropped icon
                    // loaded below is drawn on top of it.
                    eventListViewHolder.eventIcon.setBackground(Application.getAppContext().getResources()
                            .getDrawable(R.drawable.conference_rounded_button_event_join));
                    // Loads a bundled mipmap through the same cached Picasso instance used for
                    // avatars, with no fade, a circle crop, fitted to the view and center-cropped.
                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getAppContext())
                            .load(R.mipmap.ic_conference_call);
                    request.noFade();
                    RequestCreator transformed = request.transform(new CropCircleTransformation());
                    transformed.fit();
                    transformed.centerCrop().into(eventListViewHolder.eventIcon, null);
                    break;
                }
                case 2: {
                    // Same pattern as type 1, but with the leave text, the leave background and
                    // the end-call icon.
                    eventListViewHolder.eventMessage.setText(Html.fromHtml(userBold + leaveMessage));
                    eventListViewHolder.callResponseLayout.setVisibility(View.GONE);
                    eventListViewHolder.eventIcon.setBackground(Application.getAppContext().getResources()
                            .getDrawable(R.drawable.conference_rounded_button_event_leave));
                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getAppContext())
                            .load(R.mipmap.ic_conference_endcall);
                    request.noFade();
                    RequestCreator transformed = request.transform(new CropCircleTransformation());
                    transformed.fit();
                    transformed.centerCrop().into(eventListViewHolder.eventIcon, null);
                    break;
                }
                case 3: {
                    eventListViewHolder.eventMessage.setText(Html.fromHtml(userBold + requestJoinMessage));
                    // Only this type shows the buttons. Their listeners are replaced on each bind,
                    // so they answer for the event now in this row.
                    eventListViewHolder.callResponseLayout.setVisibility(View.VISIBLE);
                    eventListViewHolder.acceptCallButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new StringBuilder("ibtnAcceptCall is tapped. Position is : ").append(position);
                            // True means accept. The event carries the user's id, not the row
                            // position, so it stays correct if rows shift before the tap.
                            EventBus.getDefault().post(new ConferenceEventIncomingCallResponse(event.getUser().getId(), true));
                        }
                    });

                    eventListViewHolder.rejectCallButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new StringBuilder("ibtnRejectCall is tapped. Position is : ").append(position);
                            // False means reject for the same user.
                            EventBus.getDefault().post(new ConferenceEventIncomingCallResponse(event.getUser().getId(), false));
                        }
                    });
                    // Type 3 shares the call icon with types 1 and 6 but uses its own call
                    // background.
                    eventListViewHolder.eventIcon.setBackground(Application.getAppContext().getResources()
                            .getDrawable(R.drawable.conference_rounded_button_event_call));
                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getAppContext())
                            .load(R.mipmap.ic_conference_call);
                    request.noFade();
                    RequestCreator transformed = request.transform(new CropCircleTransformation());
                    transformed.fit();
                    transformed.centerCrop().into(eventListViewHolder.eventIcon, null);
                    break;
                }
                case 4: {
                    // No user name is added here, so the text is set as plain text instead of
                    // being parsed as HTML.
                    eventListViewHolder.eventMessage.setText(streamStartedMessage);
                    eventListViewHolder.callResponseLayout.setVisibility(View.GONE);
                    eventListViewHolder.eventIcon.setBackground(Application.getAppContext().getResources()
                            .getDrawable(R.drawable.conference_rounded_button_event_broadcast));
                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getAppContext())
                            .load(R.mipmap.ic_conference_broadcast);
                    request.noFade();
                    RequestCreator transformed = request.transform(new CropCircleTransformation());
                    transformed.fit();
                    transformed.centerCrop().into(eventListViewHolder.eventIcon, null);
                    break;
                }
                case 5: {
                    // Uses the same background and icon as type 4 but puts the bold user name
                    // before the text.
                    eventListViewHolder.eventMessage.setText(Html.fromHtml(userBold + streamStoppedMessage));
                    eventListViewHolder.callResponseLayout.setVisibility(View.GONE);
                    eventListViewHolder.eventIcon.setBackground(Application.getAppContext().getResources()
                            .getDrawable(R.drawable.conference_rounded_button_event_broadcast));
                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getAppContext())
                            .load(R.mipmap.ic_conference_broadcast);
                    request.noFade();
                    RequestCreator transformed = request.transform(new CropCircleTransformation());
                    transformed.fit();
                    transformed.centerCrop().into(eventListViewHolder.eventIcon, null);
                    break;
                }
                case 6: {
                    // Like type 4, this is shown without a name and without HTML parsing, but it
                    // uses the same background and icon as a type 1 row.
                    eventListViewHolder.eventMessage.setText(waitingMessage);
                    eventListViewHolder.callResponseLayout.setVisibility(View.GONE);
                    eventListViewHolder.eventIcon.setBackground(Application.getAppContext().getResources()
                            .getDrawable(R.drawable.conference_rounded_button_event_join));
                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getAppContext())
                            .load(R.mipmap.ic_conference_call);
                    request.noFade();
                    RequestCreator transformed = request.transform(new CropCircleTransformation());
                    transformed.fit();
                    transformed.centerCrop().into(eventListViewHolder.eventIcon, null);
                    break;
                }
                case 7: {
                    // Shares the broadcast background with types 4 and 5 but loads its own add
                    // icon.
                    eventListViewHolder.eventMessage.setText(Html.fromHtml(userBold + addUserMessage));
                    eventListViewHolder.callResponseLayout.setVisibility(View.GONE);
                    eventListViewHolder.eventIcon.setBackground(Application.getAppContext().getResources()
                            .getDrawable(R.drawable.conference_rounded_button_event_broadcast));
                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getAppContext())
                            .load(R.mipmap.ic_conference_broadcast_add);
                    request.noFade();
                    RequestCreator transformed = request.transform(new CropCircleTransformation());
                    transformed.fit();
                    transformed.centerCrop().into(eventListViewHolder.eventIcon, null);
                    break;
                }
                case 8: {
                    // Uses type 2's leave background together with a remove icon.
                    eventListViewHolder.eventMessage.setText(Html.fromHtml(userBold + removeUserMessage));
                    eventListViewHolder.callResponseLayout.setVisibility(View.GONE);
                    eventListViewHolder.eventIcon.setBackground(Application.getAppContext().getResources()
                            .getDrawable(R.drawable.conference_rounded_button_event_leave));
                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getAppContext())
                            .load(R.mipmap.ic_conference_broadcast_remove);
                    request.noFade();
                    RequestCreator transformed = request.transform(new CropCircleTransformation());
                    transformed.fit();
                    transformed.centerCrop().into(eventListViewHolder.eventIcon, null);
                    break;
                }
            }
        } catch (Exception ex) {
            // Any exception in the bind is logged, and the row keeps whatever was set before the
            // failure.
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }


}
