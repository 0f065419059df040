/*
 * Shows chat messages as rows with the sender's photo cropped to a circle, the message text, and
 * the sender's name. The message is converted from HTML to plain text and joined onto one line.
 * Rows have no click handling, and the adapter only reads the list passed to its constructor. A
 * failure while binding one row is logged and does not affect the others.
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
import soldevia.web.tv.model.ChatMessageItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ChatMessageItemViewHolder;

public class AdapterChatListRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ChatMessageItem> messages = null;

    public AdapterChatListRecyclerView(ArrayList<ChatMessageItem> messageList) {
        messages = messageList;
    }

    @Override
    public final int getItemCount() {
        return messages.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_message_item, parent, false);
        vh = new ChatMessageItemViewHolder(v);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            final ChatMessageItemViewHolder categoryItemViewHolder = (ChatMessageItemViewHolder) holder;
            final ChatMessageItem item = messages.get(position);
            // Fetches the shared Picasso instance through Application.getAppContext() and loads
            // the sender's image.
            RequestCreator requestCreator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getAppContext()).load(item.getImage());
            requestCreator.noFade();
            // Picasso applies the fit and centerCrop resizing first and runs the circle crop on
            // the result, so the circle is cut from the view-sized image.
            RequestCreator transformed = requestCreator.transform(new CropCircleTransformation());
            transformed.fit();
            transformed.centerCrop().into(categoryItemViewHolder.userPhoto, null);
            // fromHtml turns markup into styled text, toString drops the styling, and replaceAll
            // removes every newline before trim strips outer spaces; for example
            // "<b>hi</b><br>there" becomes "hi\nthere" and then "hithere", with the lines joined
            // and no space between them.
            categoryItemViewHolder.messageText.setText(Html.fromHtml(item.getMessage().toString()).toString().replaceAll("\n","").trim());
            new StringBuilder("chatMessage:").append(Html.fromHtml(item.getMessage()).toString());
            categoryItemViewHolder.userNameText.setText(item.getUser());
        } catch (Exception ee) {
            // A null message or image, or a wrong holder type, lands here and leaves the row
            // unchanged.
            Log.e("WEB.TV", String.valueOf(ee.getLocalizedMessage()));
        }
    }
}
