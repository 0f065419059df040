/*
 * Binds a list of conference users to rows, each with a round avatar, a display name and a
 * checkbox that marks the user for the live stream. The adapter keeps its own set of checked
 * users, so a row that scrolls away and comes back shows the same check state. Each toggle first
 * updates that set and then posts a selection event on the default EventBus carrying the user's id
 * and the new state. The rest of the program acts on that event.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventSelectedUserForLiveStream;
import soldevia.web.tv.model.ConferenceUser;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ConferenceBroadcastUserViewHolder;

public class ConferenceAdapterBroadcastUserList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ConferenceUser> users = new ArrayList<>();
    /**
     * Users checked in this adapter. It starts empty and lasts only as long as the adapter, and
     * membership is decided by ConferenceUser's equals and hashCode.
     */
    private HashSet<ConferenceUser> selectedUsers = new HashSet<>();

    public ConferenceAdapterBroadcastUserList(ArrayList<ConferenceUser> userList) {
        new StringBuilder("ConferenceAdapteruserList userList size : ").append(userList.size());
        // The caller's list is kept by reference, so the owner changes it and notifies the adapter
        // to refresh the rows.
        users = userList;
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_fragment_broadcast_dialog_user_item, parent, false);
        ConferenceBroadcastUserViewHolder nvh = new ConferenceBroadcastUserViewHolder(v);
        return nvh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final ConferenceUser user = users.get(position);
            final ConferenceBroadcastUserViewHolder userListViewHolder = (ConferenceBroadcastUserViewHolder) holder;

            // RequestCreator's setters return the same builder, so these separate statements all
            // configure one request: no fade, a circle crop, fitted to the view and
            // center-cropped.
            RequestCreator request = PicassoBigCache.INSTANCE
                    .getPicassoBigCache(Application.getAppContext())
                    .load(user.getData().getAvatar());
            request.noFade();
            RequestCreator transformed = request.transform(new CropCircleTransformation());
            transformed.fit();
            transformed.centerCrop().into(userListViewHolder.userPhoto, null);
            // Falls back to the user name when the nickname is null or empty.
            userListViewHolder.userNameText.setText(TextUtils.isEmpty(user.getData().getNickName()) ? user.getData().getUserName() : user.getData().getNickName());
            // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
            // state would fire the previous user's listener, change the set and post an event for
            // the wrong user.
            userListViewHolder.liveStreamCheckBox.setOnCheckedChangeListener(null);
            userListViewHolder.liveStreamCheckBox.setChecked(selectedUsers.contains(user));
            userListViewHolder.liveStreamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedUsers.add(user);
                    } else {
                        selectedUsers.remove(user);
                    }
                    EventBus.getDefault().post(new ConferenceEventSelectedUserForLiveStream(user.getId(), userListViewHolder.liveStreamCheckBox.isChecked()));
                }
            });
        } catch (Exception ex) {
            // Any exception in the bind, such as an index or cast error, is logged under the
            // WEB.TV tag instead of crashing the list.
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }


}
