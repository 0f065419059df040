/*
 * Shows chat messages in two bubble layouts. One is for messages whose sender matches the
 * logged-in user's name from the session manager, and the other is for everyone else.
 * getItemViewType picks the layout, onCreateViewHolder inflates it, and onBindViewHolder fills in
 * the sender's round avatar, the name and the message text with HTML markup and line breaks
 * removed.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.model.ConferenceChatMessageItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ConferenceChatListViewHolder;

public class ConferenceAdapterChatList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. They must stay compile-time constants so the switch below can use them as
     * case labels.
     */
    private final int ownerViewType = 1;
    private final int userViewType = 2;
    private ArrayList<ConferenceChatMessageItem> messages = new ArrayList<>();

    public ConferenceAdapterChatList(ArrayList<ConferenceChatMessageItem> messages) {
        this.messages = messages;
    }

    @Override
    public final int getItemCount() {
        return messages.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Compares each message's sender with the session user's name on every call, so the layout
        // follows whoever is logged in at that moment.
        return (messages.get(position).getUser().equals(Application.getSessionManager().getUserDetails().getUserName())) ? ownerViewType : userViewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ownerViewType: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_layout_chat_message_owner, parent, false);
                ConferenceChatListViewHolder nvh = new ConferenceChatListViewHolder(v);
                return nvh;
            }
            case userViewType: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_layout_chat_message_user, parent, false);
                ConferenceChatListViewHolder nvh = new ConferenceChatListViewHolder(v);
                return nvh;
            }
        }
        // getItemViewType only returns 1 or 2, so this return is reached only for view types this
        // adapter never reports.
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final ConferenceChatMessageItem item = messages.get(position);
            ConferenceChatListViewHolder chatListViewHolder = (ConferenceChatListViewHolder) holder;
            // The avatar goes through the shared cached Picasso instance with no fade, a circle
            // crop, fitted to the view and center-cropped.
            RequestCreator request = PicassoBigCache.INSTANCE
                    .getPicassoBigCache(Application.getAppContext())
                    .load(item.getImage());
            request.noFade();
            RequestCreator transformed = request.transform(new CropCircleTransformation());
            transformed.fit();
            transformed.centerCrop().into(chatListViewHolder.userPhoto, null);
            chatListViewHolder.userNameText.setText(item.getUser());
            // Html.fromHtml turns markup into plain text, then newlines are dropped and the ends
            // trimmed. For example, a message of <b>Hi</b> followed by a newline shows as plain
            // Hi.
            chatListViewHolder.messageText.setText(Html.fromHtml(item.getMessage().toString()).toString().replaceAll("\n", "").trim());
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }


}
