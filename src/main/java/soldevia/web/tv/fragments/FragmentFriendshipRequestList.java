/*
 * Shows the friendship requests delivered by an EventFriendshipRequestList event; this class never
 * requests the data itself. onCreateView sets up a vertical RecyclerView. The fragment is
 * registered with the default EventBus from onStart to onStop, so events are handled only while it
 * is started. Each event hides the progress bar, then shows either a new adapter over the event's
 * users or the empty-state view, which is set up through emptyListener.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterFriendshipListRecyclerView;
import soldevia.web.tv.customview.RecyclerViewEmpty;
import soldevia.web.tv.events.EventFriendshipRequestList;
import soldevia.web.tv.listeners.RecyclerViewEmptyInterface;

public class FragmentFriendshipRequestList extends Fragment {

    private View rootView = null;
    private RecyclerView recyclerView = null;

    private ProgressBar progressBar;

    private LinearLayoutManager layoutManager;
    private NestedScrollView scrollView = null;
    private RecyclerViewEmpty emptyView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_main_recyclerview, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMainList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nsvRecyclerView);

        emptyView = (RecyclerViewEmpty) rootView.findViewById(R.id.recyclerViewEmpty);

        layoutManager = new LinearLayoutManager(getActivity());
        // Turned on because item changes are not expected to resize the list view.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return rootView;
    }

    @Subscribe
    public void onEventFriendshipRequestList(EventFriendshipRequestList event) {

        // The progress bar is hidden for every event, whether it brings users or an empty result.
        progressBar.setVisibility(View.GONE);

        // The list is shown only for a non-null event whose isEmpty is false. In every other case
        // the empty state is shown, and isEmpty is passed to it.
        if (event != null && !event.isEmpty) {
            new StringBuilder("onEventFriendshipRequestList: size:").append(event.users.size());
            // A new adapter is made for each event, so the latest list replaces the previous one.
            AdapterFriendshipListRecyclerView adapterFriendshipListRecyclerView = new AdapterFriendshipListRecyclerView(event.users);
            recyclerView.setAdapter(adapterFriendshipListRecyclerView);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.bindEmptyState(emptyListener, event.isEmpty);
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Supplies only the "no friendship requests" text to the empty view. There is no description,
     * button, button text, owner flag or playlist action: each of those returns null or false.
     */
    private RecyclerViewEmptyInterface emptyListener = new RecyclerViewEmptyInterface() {
        @Override
        public String setViewIsNotExists() {
            // getResources needs the fragment to be attached to a context at the moment the empty
            // view calls this.
            return getResources().getString(R.string.str_not_exists_friendship_request);
        }

        @Override
        public String setViewIsNotExistsDesc() {
            return null;
        }

        @Override
        public View.OnClickListener proposedEvent() {
            return null;
        }

        @Override
        public boolean setOwner() {
            return false;
        }

        @Override
        public String setProposedEventButtonText() {
            return null;
        }

        @Override
        public View.OnClickListener proposedEventPlaylist() {
            return null;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentFriendshipRequestList");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The check stops a second register call when onStart runs again. Failures are logged,
            // not thrown.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // After unregistering, events posted while the fragment is stopped are not delivered
            // to it. Exceptions are logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }
}
