/*
 * Lists chat users with buttons to lock, mute or ban each one. The user's power string decides the
 * icons, compared by string equality against fixed level codes. Each button posts an
 * EventChatUserAction with the user id and the power level to apply on the default EventBus,
 * toggling between that level and "1000". The lock and mute icons are flipped right away, but the
 * item's stored power is not changed here. What a later tap sends therefore depends on the value
 * the item had when it was loaded.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventChatUserAction;
import soldevia.web.tv.model.ChatUserItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ChatUserViewHolder;

public class AdapterChatUserListRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ChatUserItem> users = new ArrayList<>();
    /**
     * Power levels are the strings compared against ChatUserItem.getPower(). A user holds a single
     * level, so the locked and muted icons can never both show as active for the same row.
     */
    private static String powerLocked = "0";
    private static String powerMuted = "500";
    private static String powerUnlocked = "1000";
    private static String powerBanned = "2000";
    private static String powerAdmin = "4000";

    public AdapterChatUserListRecyclerView(ArrayList<ChatUserItem> objects) {
        users = objects;
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_user_list_item, parent, false);
        vh = new ChatUserViewHolder(v);
        return vh;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        try {
            final ChatUserItem chatUserItem = users.get(position);
            final ChatUserViewHolder viewHolder = (ChatUserViewHolder) holder;
            // Every bind reloads the photo through the shared cache, sized and cropped to the
            // view.
            RequestCreator requestCreator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(chatUserItem.getImage());
            requestCreator.noFade();
            requestCreator.fit();
            requestCreator.centerCrop().into(viewHolder.userPhoto, null);

            viewHolder.userNameText.setText(chatUserItem.getUser());
            // Only an exact "0" shows the closed lock, and only an exact "500" shows the muted
            // speaker; any other value, including "2000", shows both as open.
            viewHolder.blockButton.setImageResource(powerLocked.equals(chatUserItem.getPower()) ? R.drawable.ic_lock_black : R.drawable.ic_lock_open_black);
            viewHolder.muteButton.setImageResource(powerMuted.equals(chatUserItem.getPower()) ? R.drawable.ic_volume_off_black : R.drawable.ic_volume_up_black);
            // A stored power of "0" sends "1000"; anything else sends "0". For example, a muted
            // user at "500" is sent "0", so locking replaces the mute rather than adding to it.
            viewHolder.blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatUserItem.getPower().equals(powerLocked)) {
                        EventBus.getDefault().post(new EventChatUserAction(chatUserItem.getId(), powerUnlocked));
                        viewHolder.blockButton.setImageResource(R.drawable.ic_lock_open_black);
                    } else {
                        EventBus.getDefault().post(new EventChatUserAction(chatUserItem.getId(), powerLocked));
                        viewHolder.blockButton.setImageResource(R.drawable.ic_lock_black);
                    }
                }
            });
            viewHolder.muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The string built here is discarded; only the branch below has an effect.
                    new StringBuilder("chatUser:").append(chatUserItem.getUser());
                    // A stored power of "500" sends "1000"; any other value sends "500". For
                    // example, a locked user at "0" is sent "500", which replaces the lock.
                    if (chatUserItem.getPower().equals(powerMuted)) {
                        EventBus.getDefault().post(new EventChatUserAction(chatUserItem.getId(), powerUnlocked));
                        viewHolder.muteButton.setImageResource(R.drawable.ic_volume_up_black);
                    } else {
                        EventBus.getDefault().post(new EventChatUserAction(chatUserItem.getId(), powerMuted));
                        viewHolder.muteButton.setImageResource(R.drawable.ic_volume_off_black);
                    }
                }
            });
            // A stored power of "2000" sends "1000"; otherwise the user is sent "2000". This
            // button has no icon to update.
            viewHolder.moderatorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatUserItem.getPower().equals(powerBanned)) {
                        EventBus.getDefault().post(new EventChatUserAction(chatUserItem.getId(), powerUnlocked));
                    } else {
                        EventBus.getDefault().post(new EventChatUserAction(chatUserItem.getId(), powerBanned));
                    }
                }
            });
        } catch (Exception ee) {
            // Unlike the other adapters, the throwable is passed in, so the stack trace is logged
            // as well.
            Log.e("WEB.TV", ee.getLocalizedMessage(),ee);
        }
    }
}
