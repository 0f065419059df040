/*
 * Full-screen dialog that shows the comments for contentId and sends new comments or replies. The
 * list comes either from a preset commentResult or from API.getCommentList, whose answer arrives
 * as an EventCommentList. showComments copies that answer into commentItems, rebuilds the adapter
 * and updates the count label. A reply event sets replyParentId so the next send goes out as a
 * reply, and sending clears it again. Events reach the dialog only between onStart and onStop.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterCommentRecyclerView;
import soldevia.web.tv.events.EventCommentList;
import soldevia.web.tv.events.EventReplyComment;
import soldevia.web.tv.model.CommentItem;
import soldevia.web.tv.model.result.ResultCommentList;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.Util;

public class FragmentCommentDialog extends DialogFragment {
    private RecyclerView commentListView;
    private ProgressBar progressBar;
    private TextView commentCountView;
    /**
     * If the caller sets this before the view is created, it is shown directly and no request is
     * made.
     */
    public ResultCommentList commentResult;
    private ArrayList<CommentItem> commentItems = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    public String contentId = "";
    /**
     * Parent id attached to the next sent comment. onReplyComment sets it and each send clears it.
     */
    public String replyParentId = "";
    /**
     * Row to scroll to after a reload while a reply is pending; a value of 0 means no scroll.
     */
    public int replyPosition = 0;

    private AdapterCommentRecyclerView adapter;
    private EditText commentEditText;
    private ImageButton sendButton;
    /**
     * Becomes false once an adapter exists; showComments uses it only to choose between its two
     * bind paths.
     */
    private boolean isFirstLoad = true;

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_dialog, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        commentListView = (RecyclerView) rootView.findViewById(R.id.rvCommentList);
        commentCountView = (TextView) rootView.findViewById(R.id.tvCommentCount);

        sendButton = (ImageButton) rootView.findViewById(R.id.ibtnSendComment);
        commentEditText = (EditText)rootView.findViewById(R.id.edtComment);
        commentEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The send button shows only while there is text, so clearing the field after a
                // send hides it again through this watcher.
                if(s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.INVISIBLE);
                }
            }

        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current replyParentId, so the comment is a reply only if a reply event
                // came before this click.
                API.sendComment(contentId, replyParentId, commentEditText.getText().toString());
                // Cleared so the next comment is top-level unless another reply is chosen.
                replyParentId = "";
                commentEditText.setText("");
                Util.setKeyboardStatus();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        commentListView.setHasFixedSize(true);
        commentListView.setLayoutManager(layoutManager);
        commentListView.setItemAnimator(new DefaultItemAnimator());

        // A preset result skips the network request; otherwise the list arrives later through
        // onResultCommentList.
        if(this.commentResult != null) {
            showComments(this.commentResult);
        } else {
            API.getCommentList(this.contentId);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe
    public void onResultCommentList(EventCommentList event) {
        if(event != null) {
            showComments(event.comments);
        }
    }

    @Subscribe
    public void onReplyComment(EventReplyComment event) {
        new StringBuilder("parentId:").append(event.parentId);
        Util.setKeyboardStatus();
        replyParentId = event.parentId;
        // Scrolls the replied-to row to the top of the list, 10 pixels below the edge.
        layoutManager.scrollToPositionWithOffset(event.position, 10);
    }

    private void showComments(ResultCommentList commentList) {
        // commentItems is cleared and refilled in place, so any adapter built over it sees the
        // latest list.
        commentItems.clear();
        for (CommentItem item : commentList.getCommentItems()) {
            commentItems.add(item);
        }

        if (isFirstLoad) {
            adapter= new AdapterCommentRecyclerView(commentItems,false);
            commentListView.setAdapter(adapter);
            String t = String.valueOf(commentItems.size());
        } else {
            adapter.notifyDataSetChanged();
            adapter = new AdapterCommentRecyclerView(commentItems,false);
            commentListView.setAdapter(adapter);
            String t = String.valueOf(commentItems.size());
        }

        isFirstLoad = false;
        progressBar.setVisibility(View.GONE);
        commentListView.setVisibility(View.VISIBLE);

        // The label counts top-level comments plus their replies: 3 comments, one of them with 2
        // replies, shows 5. With no comments the label is left as it was.
        if(commentItems.size() > 0) {
            int commentCount = commentList.getCommentItems().size();
            int commentReplyCount = 0;
            for (CommentItem item : commentList.getCommentItems()) {
                if (item.getCommentReplies() != null && item.getCommentReplies().size() > 0) {
                    commentReplyCount += item.getCommentReplies().size();
                }
            }
            String text = "Yorumlar(" + String.valueOf(commentReplyCount + commentCount) + ")";
            commentCountView.setText(text);
            commentCountView.setVisibility(View.VISIBLE);

        }

        // Brings back the reply target after a reload; position 0 never scrolls.
        if(!TextUtils.isEmpty(replyParentId) && replyPosition != 0) {
            Util.setKeyboardStatus();
            layoutManager.scrollToPositionWithOffset(replyPosition, 10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window is resized to match its parent in width and height each time the
        // dialog resumes.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Application.getInstance().trackScreen("FragmentCommentDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch(Exception e ) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // After this, comment list and reply events are no longer delivered to this dialog.
            EventBus.getDefault().unregister(this);
        } catch(Exception e ) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }
}
