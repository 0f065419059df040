/*
 * Shows the conference chat as a full-screen dialog with a message box. The list shown is the one
 * handed in through setChatMessageItems, which may run before the view exists; onCreateView then
 * builds the adapter from whatever is stored. Sending posts the typed text and clears the box
 * without touching the list. Closing posts this class's simple name for the receiver to dismiss
 * the dialog.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.R;
import soldevia.web.tv.adapter.ConferenceAdapterChatList;
import soldevia.web.tv.events.ConferenceEventCloseDialog;
import soldevia.web.tv.events.ConferenceEventSendMessage;
import soldevia.web.tv.model.ConferenceChatMessageItem;

/**
 * The conference's text chat. Sending posts ConferenceEventSendMessage, which ConferenceActivity
 * emits on the chat socket; the message comes back through the socket and
 * setChatMessageItems.
 */
public class ConferenceFragmentChatListDialog extends DialogFragment {
    /**
     * Newest first, as ConferenceActivity keeps them, so the list is laid out reversed and the
     * newest message sits at the bottom.
     */
    private ArrayList<ConferenceChatMessageItem> chatMessageItems = new ArrayList<>();

    private RecyclerView chatListView = null;
    private EditText messageEdit = null;
    private ImageButton sendMessageButton = null;
    private ImageButton closeDialogButton = null;

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.conference_fragment_chat_list_dialog, container, false);
        // requestFeature has to run before the dialog's content is set, which is why it is called
        // here, while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        chatListView = (RecyclerView) rootView.findViewById(R.id.rvChatList);
        messageEdit = (EditText) rootView.findViewById(R.id.etMessage);
        sendMessageButton = (ImageButton) rootView.findViewById(R.id.ibtnSendMessage);
        closeDialogButton = (ImageButton) rootView.findViewById(R.id.ibtnCloseDialog);

        // The third argument, reverseLayout true, puts index 0 at the bottom edge.
        chatListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
        chatListView.setAdapter(new ConferenceAdapterChatList(chatMessageItems));

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ConferenceActivity drops empty messages.
                EventBus.getDefault().post(new ConferenceEventSendMessage(messageEdit.getText().toString()));
                // The text is already copied into the event, so clearing the box keeps a second
                // tap from sending the same message again.
                messageEdit.setText("");
            }
        });
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The simple name is the key the receiver matches to know which dialog to close.
                EventBus.getDefault().post(new ConferenceEventCloseDialog(ConferenceFragmentChatListDialog.this.getClass().getSimpleName()));
            }
        });

        return rootView;
    }

    /**
     * Called before show and, while the dialog is visible, on every new message.
     */
    public void setChatMessageItems(ArrayList<ConferenceChatMessageItem> chatMessageItems) {
        // Stores the caller's list object itself, not a copy.
        this.chatMessageItems = chatMessageItems;

        // Before onCreateView there is no view, and the list is only stored. Once the dialog is
        // shown, a new adapter redraws the whole list.
        if (rootView != null)
            chatListView.setAdapter(new ConferenceAdapterChatList(chatMessageItems));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, after the dialog window exists, so the chat fills the screen instead
        // of the default dialog width.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
