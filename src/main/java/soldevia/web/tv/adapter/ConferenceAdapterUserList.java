/*
 * Shows conference participants, each with a round avatar, a display name and an end-call button
 * for removing them. The button appears only when the adapter was built with kickable set to true,
 * and never on row 0. A tap posts a kick event with the row position on the default EventBus. The
 * adapter does not remove the user itself.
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
import soldevia.web.tv.events.ConferenceEventKickedUser;
import soldevia.web.tv.model.ConferenceUser;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ConferenceUserListViewHolder;

public class ConferenceAdapterUserList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ConferenceUser> users = new ArrayList<>();
    /**
     * Fixed at construction. It decides whether any row other than the first may show the end-call
     * button.
     */
    private boolean kickable = false;

    public ConferenceAdapterUserList(ArrayList<ConferenceUser> userList, boolean kickable) {
        new StringBuilder("ConferenceAdapteruserList userList size : ").append(userList.size());
        users = userList;
        this.kickable = kickable;
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_layout_user_list_item, parent, false);
        ConferenceUserListViewHolder nvh = new ConferenceUserListViewHolder(v);
        return nvh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final ConferenceUser user = users.get(position);
            ConferenceUserListViewHolder userListViewHolder = (ConferenceUserListViewHolder) holder;

            RequestCreator request = PicassoBigCache.INSTANCE
                    .getPicassoBigCache(Application.getAppContext())
                    .load(user.getData().getAvatar());
            request.noFade();
            RequestCreator transformed = request.transform(new CropCircleTransformation());
            transformed.fit();
            transformed.centerCrop().into(userListViewHolder.userPhoto, null);
            // Falls back to the user name when the nickname is null or empty.
            userListViewHolder.userName.setText((TextUtils.isEmpty(user.getData().getNickName())) ? user.getData().getUserName() : user.getData().getNickName());

            // Recycled rows must get the button back when they may kick
            if (!kickable || position == 0) userListViewHolder.endCallButton.setVisibility(View.GONE);
            else userListViewHolder.endCallButton.setVisibility(View.VISIBLE);
            // The listener is attached even when the button is hidden, but a GONE view receives no
            // taps, so only visible buttons post.
            userListViewHolder.endCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at bind, not the user id. The receiver must
                    // therefore look up the user at that index in the same list. A row bound at 2
                    // posts 2 until it is bound again.
                    EventBus.getDefault().post(new ConferenceEventKickedUser(position));
                }
            });
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }


}
