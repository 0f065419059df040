/*
 * Shows pending friendship requests, each with Accept and Reject buttons. A tap calls the matching
 * API method with the user's id, records the user in handledUsers and hides the row. Later binds
 * keep rows for recorded users hidden even after their holders are recycled. The list itself is
 * never changed, so getItemCount still includes answered users.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashSet;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.FriendshipViewHolder;

public class AdapterFriendshipListRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<UserInfo> users = null;
    /**
     * Records the users answered during this adapter's lifetime. Membership uses UserInfo's equals
     * and hashCode.
     */
    private final HashSet<UserInfo> handledUsers = new HashSet<UserInfo>();

    public AdapterFriendshipListRecyclerView(ArrayList<UserInfo> objects) {
        users = objects;
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friend_request_item, parent, false);
        vh = new FriendshipViewHolder(v);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            final FriendshipViewHolder viewHolder = (FriendshipViewHolder) holder;
            final UserInfo userInfo = users.get(position);
            // The avatar is reloaded through the shared cache on every bind, sized and cropped to
            // the view.
            RequestCreator requestCreator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(userInfo.getUserAvatar());
            requestCreator.noFade();
            requestCreator.fit();
            requestCreator.centerCrop().into(viewHolder.userPhoto, null);
            viewHolder.userName.setText(userInfo.getUserFullName());
            // Visibility is reset on every bind because a recycled holder may have been hidden for
            // another user.
            viewHolder.rootView.setVisibility(handledUsers.contains(userInfo) ? View.GONE : View.VISIBLE);

            viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is hidden right after this call returns; nothing here checks the
                    // request's outcome.
                    API.acceptFriendshipRequest(userInfo.getUserId());
                    handledUsers.add(userInfo);
                    viewHolder.rootView.setVisibility(View.GONE);
                }
            });

            viewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejecting follows the same steps as accepting, so either answer removes the
                    // row for the rest of the adapter's life.
                    API.rejectFriendshipRequest(userInfo.getUserId());
                    handledUsers.add(userInfo);
                    viewHolder.rootView.setVisibility(View.GONE);
                }
            });
        } catch (Exception ee) {
            Log.e("WEB.TV", String.valueOf(ee.getLocalizedMessage()));
        }
    }
}
