/*
 * Flattens comments and their replies into one list for a RecyclerView. The constructor walks each
 * top-level comment, appends it, and then appends its replies, marking each reply with
 * setReply(true). getItemViewType reads that flag to pick between a comment row and a reply row,
 * each with its own layout and holder class. Tapping Reply on a top-level comment posts
 * EventReplyComment with the comment id, its position in the flattened list and the replyMode
 * flag. The Reply button on reply rows does nothing.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventReplyComment;
import soldevia.web.tv.model.CommentItem;
import soldevia.web.tv.utils.PicassoBigCache;

public class AdapterCommentRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two type codes are compile-time constants, which is what lets them serve as case labels
     * in the switches below.
     */
    private final int viewTypeComment = 1;
    private final int viewTypeReply = 2;
    /**
     * Holds the list exactly as passed in; rows are drawn only from displayItems.
     */
    private List<CommentItem> comments = new ArrayList<>();
    /**
     * Built once in the constructor, so later changes to the comment list are not reflected until
     * a new adapter is made.
     */
    private List<CommentItem> displayItems = new ArrayList<>();
    /**
     * Set from the constructor's pageMode and only forwarded in the EventReplyComment posts.
     */
    private boolean replyMode = false;

    public AdapterCommentRecyclerView(ArrayList<CommentItem> commentList,boolean pageMode) {
        comments = commentList;
        replyMode = pageMode;
        // Suppose comments A has replies a1 and a2 and comment B has none. displayItems becomes
        // [A, a1, a2, B] with types [1, 2, 2, 1]. A null or empty list leaves displayItems empty
        // and the count at 0. Only one level of replies is walked.
        if (comments != null && comments.size() > 0){
            for (CommentItem mainItem:comments) {
                displayItems.add(mainItem);
                if (mainItem.getCommentReplies() != null && mainItem.getCommentReplies().size() > 0){
                    for (CommentItem replyItem:mainItem.getCommentReplies()) {
                        // This marks the reply objects owned by the caller, so they stay flagged
                        // wherever else they are used.
                        replyItem.setReply(true);
                        displayItems.add(replyItem);
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return displayItems.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Only these two values are ever returned, and they are the only ones onCreateViewHolder
        // handles.
        return (displayItems.get(position).isReply()) ? viewTypeReply : viewTypeComment;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case viewTypeComment:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_item, parent, false);
                viewHolder = new CommentViewHolder(view);
                break;
            case viewTypeReply:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_reply_item, parent, false);
                viewHolder = new CommentReplyViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (displayItems != null && displayItems.size() > 0) {
                final CommentItem commentItem = displayItems.get(position);

                // The switch uses the holder's own type, which RecyclerView set from
                // getItemViewType when it created or rebound the holder, so the cast below matches
                // the layout.
                switch (holder.getItemViewType()) {
                    case viewTypeComment:
                        final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                        commentViewHolder.userName.setText(commentItem.getCommentSenderName());
                        commentViewHolder.commentDate.setText(commentItem.getCommentAddedTime());
                        commentViewHolder.commentText.setText(commentItem.getCommentText());
                        RequestCreator requestCreator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(commentItem.getCommentSenderLogo());
                        requestCreator.noFade();
                        requestCreator.fit();
                        requestCreator.centerCrop().into(commentViewHolder.avatar, null);
                        // position is the index into displayItems, so reply rows count toward it;
                        // in the example above, B posts position 3.
                        commentViewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both branches send the current value of replyMode as the event's
                                // flag.
                                if (replyMode == false) {
                                    EventBus.getDefault().post(new EventReplyComment(commentItem.getCommentId(), position,false));
                                } else {
                                    EventBus.getDefault().post(new EventReplyComment(commentItem.getCommentId(), position,true));
                                }
                            }
                        });
                        break;
                    case viewTypeReply:
                        CommentReplyViewHolder replyViewHolder = (CommentReplyViewHolder) holder;
                        replyViewHolder.userName.setText(commentItem.getCommentSenderName());
                        replyViewHolder.commentDate.setText(commentItem.getCommentAddedTime());
                        replyViewHolder.commentText.setText(commentItem.getCommentText());
                        RequestCreator rCreator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(commentItem.getCommentSenderLogo());
                        rCreator.noFade();
                        rCreator.fit();
                        rCreator.centerCrop().into(replyViewHolder.avatar, null);
                        // An empty listener still replaces any listener left from an earlier
                        // binding of this holder.
                        replyViewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                }
            }
        } catch (Exception ee) {
            Log.e("WEB.TV", String.valueOf(ee.getLocalizedMessage()));
        }
    }

    /**
     * Both holder classes are inner classes, so each keeps a reference to the adapter. They look
     * up the same view ids, so both layouts need all five views.
     */
    public class CommentReplyViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar = null;
        public TextView userName;
        public TextView commentText;
        public TextView commentDate;
        /**
         * Field initializers run after super(v), so itemView is already set when rootView is
         * assigned.
         */
        public View rootView = itemView;
        public Button replyButton;

        public CommentReplyViewHolder(View v) {
            super(v);
            avatar = (ImageView) rootView.findViewById(R.id.ivUserPhoto);
            userName = (TextView) rootView.findViewById(R.id.tvUserName);
            commentText = (TextView) rootView.findViewById(R.id.tvCommentText);
            commentDate = (TextView) rootView.findViewById(R.id.tvCommentDate);
            replyButton = (Button) rootView.findViewById(R.id.btnReply);
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar = null;
        public TextView userName;
        public TextView commentText;
        public TextView commentDate;
        public View rootView = itemView;
        public Button replyButton;
        public CommentViewHolder(View v) {
            super(v);
            avatar = (ImageView) rootView.findViewById(R.id.ivUserPhoto);
            userName = (TextView) rootView.findViewById(R.id.tvUserName);
            commentText = (TextView) rootView.findViewById(R.id.tvCommentText);
            commentDate = (TextView) rootView.findViewById(R.id.tvCommentDate);
            replyButton = (Button) rootView.findViewById(R.id.btnReply);
        }
    }
}
