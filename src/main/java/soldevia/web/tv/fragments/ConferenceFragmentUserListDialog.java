/*
 * Shows two lists in a full-screen dialog: the room's participants and the callers waiting to be
 * let in. ConferenceActivity owns both lists and passes them in by reference through the setters,
 * which may run before or after the view exists; onCreateView builds adapters from whatever is
 * stored. isOwner is read each time a user adapter is made. The dialog is on EventBus only from
 * onStart to onStop, so callers who hang up are removed only while it is started.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.R;
import soldevia.web.tv.adapter.ConferenceAdapterIncomingCallList;
import soldevia.web.tv.adapter.ConferenceAdapterUserList;
import soldevia.web.tv.events.ConferenceEventAbondenedCall;
import soldevia.web.tv.events.ConferenceEventCloseDialog;
import soldevia.web.tv.model.ConferenceUser;

/**
 * Lists the room's participants and the pending incoming calls. The adapters post the kick and
 * the accept/reject answers; the owner alone gets the kick buttons. The lists are the ones
 * ConferenceActivity keeps, handed over by setUserList and setIncomingCallList.
 */
public class ConferenceFragmentUserListDialog extends DialogFragment {
    /**
     * Read when a user-list adapter is made, so a change shows only after the next onCreateView or
     * setUserList.
     */
    public boolean isOwner = false;

    /**
     * Replaced by reference in the setters; onAbandonedCall edits the incoming list in place.
     */
    private ArrayList<ConferenceUser> userList = new ArrayList<>();
    private ArrayList<ConferenceUser> incomingCallList = new ArrayList<>();

    private RecyclerView userListView = null;
    private RecyclerView incomingCallListView = null;
    private ImageButton closeDialogButton = null;

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.conference_fragment_user_list_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        userListView = (RecyclerView) rootView.findViewById(R.id.rvUserList);
        incomingCallListView = (RecyclerView) rootView.findViewById(R.id.rvIncomingCallList);
        closeDialogButton = (ImageButton) rootView.findViewById(R.id.ibtnCloseDialog);

        // Both lists run top to bottom, unlike the reversed chat list.
        userListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        incomingCallListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        userListView.setAdapter(new ConferenceAdapterUserList(userList, isOwner));
        incomingCallListView.setAdapter(new ConferenceAdapterIncomingCallList(incomingCallList));

        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The simple name is the key the receiver matches to close this dialog.
                EventBus.getDefault().post(new ConferenceEventCloseDialog(ConferenceFragmentUserListDialog.this.getClass().getSimpleName()));
            }
        });

        return rootView;
    }

    /**
     * ConferenceActivity also calls this and setIncomingCallList from its socket thread, so the
     * lists are shown again on the main thread.
     */
    public void setUserList(ArrayList<ConferenceUser> userList) {
        // Set at once, so onCreateView uses it even if the view is not built yet.
        this.userList = userList;

        // post queues the adapter change on the view's main-thread queue; with no view there is
        // nothing to redraw.
        if (rootView != null)
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the Runnable runs, so if two updates come in before it
                    // runs, both show the latest list.
                    userListView.setAdapter(new ConferenceAdapterUserList(ConferenceFragmentUserListDialog.this.userList, isOwner));
                }
            });
    }

    public void setIncomingCallList(ArrayList<ConferenceUser> incomingCallList) {
        this.incomingCallList = incomingCallList;

        if (rootView != null)
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    incomingCallListView.setAdapter(new ConferenceAdapterIncomingCallList(ConferenceFragmentUserListDialog.this.incomingCallList));
                }
            });
    }

    /**
     * While this dialog is visible, ConferenceActivity leaves the removal of a caller who hung up
     * to it.
     */
    @Subscribe
    public void onAbandonedCall(ConferenceEventAbondenedCall event) {
        // Compares caller ids, so every pending entry with that id is removed, not only the first.
        if (event != null && event.call != null) {
            // Iterator.remove drops entries safely during the loop; removing through the list
            // itself would throw ConcurrentModificationException.
            for (Iterator<ConferenceUser> iterator = incomingCallList.iterator(); iterator.hasNext();) {
                if (iterator.next().getId().equals(event.call.getCaller().getId()))
                    iterator.remove();
            }

            // Passing the same list back reuses the setter to rebuild the adapter on the main
            // thread.
            setIncomingCallList(incomingCallList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, after the dialog window exists, so both lists fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The check stops a second onStart from registering twice, which EventBus refuses with
            // an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // No isRegistered check here; any exception is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }
}
