/*
 * Lists users waiting to join, each with a round avatar, a display name and accept and reject
 * buttons. Pressing a button posts a call response on the default EventBus with that user's id,
 * true for accept or false for reject. The adapter itself neither removes the row nor changes its
 * list.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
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
import soldevia.web.tv.model.ConferenceUser;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ConferenceIncomingCallViewHolder;

public class ConferenceAdapterIncomingCallList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ConferenceUser> users = new ArrayList<>();

    public ConferenceAdapterIncomingCallList(ArrayList<ConferenceUser> userList) {
        // The list is kept by reference, so the owner changes it and notifies the adapter to
        // update the rows.
        users = userList;
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_layout_incoming_call_list_item, parent, false);
        ConferenceIncomingCallViewHolder nvh = new ConferenceIncomingCallViewHolder(v);
        return nvh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final ConferenceUser user = users.get(position);
            ConferenceIncomingCallViewHolder incomingCallViewHolder = (ConferenceIncomingCallViewHolder) holder;
            // The avatar is loaded with no fade, a circle crop, fitted to the view and
            // center-cropped.
            RequestCreator request = PicassoBigCache.INSTANCE
                    .getPicassoBigCache(Application.getAppContext())
                    .load(user.getData().getAvatar());
            request.noFade();
            RequestCreator transformed = request.transform(new CropCircleTransformation());
            transformed.fit();
            transformed.centerCrop().into(incomingCallViewHolder.userPhoto, null);
            // Shows the nickname, or the user name when the nickname is null or empty.
            incomingCallViewHolder.userName.setText((TextUtils.isEmpty(user.getData().getNickName())) ? user.getData().getUserName() : user.getData().getNickName());
            // Listeners are set anew on every bind, so a recycled row answers for the user now
            // shown, not the one bound before.
            incomingCallViewHolder.acceptCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Identifies the caller by id, not by position, so the response stays right
                    // even if the list changes before the tap.
                    EventBus.getDefault().post(new ConferenceEventIncomingCallResponse(user.getId(), true));
                }
            });

            incomingCallViewHolder.rejectCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ConferenceEventIncomingCallResponse(user.getId(), false));
                }
            });
        } catch (Exception ex) {
            // Any bind failure is logged under the WEB.TV tag instead of crashing the list.
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }


}
