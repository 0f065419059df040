/*
 * Shows one user's playlists in a RecyclerView that is filled only from EventPlaylist events
 * delivered by EventBus between onStart and onStop. onEventChannelHome stores each event, binds
 * the empty-state view to a listener built from it and calls fillPlaylist. fillPlaylist either
 * replaces the rows already shown or builds the first adapter. Create, delete and edit events
 * clear searchResults and call API.getPlaylists for page "0" with size "30", so a fresh list can
 * follow. onResume replays the stored event, so the rows are rebuilt whenever the fragment returns
 * to the screen.
 */
package soldevia.web.tv.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterUserPlaylist;
import soldevia.web.tv.customview.RecyclerViewEmpty;
import soldevia.web.tv.events.EventCreatePlaylist;
import soldevia.web.tv.events.EventDeletePlaylist;
import soldevia.web.tv.events.EventPlaylist;
import soldevia.web.tv.listeners.EmptyRecyclerViewPlaylistListener;
import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.SearchResultItem;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;
import soldevia.web.tv.services.EventEditPlaylist;

public class FragmentPlayList extends Fragment {


    private ProgressBar progressBar;
    private ProgressDialog progressDialog;

    private RecyclerView recyclerView;
    private String channelId;
    private String userId;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows already shown, wrapped as SearchResultItem. fillPlaylist checks whether it is empty to
     * choose between replacing the rows and building a first adapter, and the event handlers clear
     * it to force the latter.
     */
    private ArrayList<SearchResultItem> searchResults=new ArrayList<>();
    private RecyclerViewEmpty emptyRecyclerView;
    private NestedScrollView scrollView;
    private View rootView;
    private UserInfo userInfo;
    /**
     * Last EventPlaylist received; onResume hands it to fillPlaylist. It is null until the first
     * event and again after an edit event.
     */
    private EventPlaylist playlistEvent;
    private EmptyRecyclerViewPlaylistListener emptyListener;

    /**
     * Only userId goes into the arguments Bundle; userInfo is set straight on the field and later
     * handed to the empty-state listener in onEventChannelHome.
     */
    public static Fragment newInstance(String userId, UserInfo userInfo) {
        FragmentPlayList fragment = new FragmentPlayList();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        fragment.userInfo=userInfo;
        return fragment;
    }



    /**
     * Uses the views found in onCreateView; events reach it only after onStart, which comes after
     * onCreateView.
     */
    private void fillPlaylist(EventPlaylist event){
        if (event != null && event.playlists!=null){
            new StringBuilder("fillPlaylist: ").append(event.playlists.size());
            playlistEvent=event;
            // Both are hidden while a list is shown; the branch for a missing event or list shows
            // them again.
            scrollView.setVisibility(View.GONE);
            emptyRecyclerView.setVisibility(View.GONE);
            if (progressDialog!= null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Results are already shown: the event's list, always a whole list from page "0",
            // takes their place. swapAdapter keeps the scroll position.
            if (searchResults != null && searchResults.size() > 0 && recyclerView != null && recyclerView.getAdapter() != null) {
                ArrayList<SearchResultItem> items = new ArrayList<>();
                for (PlaylistItem itm : playlistEvent.playlists) {
                    SearchResultItem it = new SearchResultItem();
                    it.setPlaylistInfo(itm);
                    items.add(it);
                }
                // Clearing before addAll keeps searchResults equal to the event's list, so
                // replaying the same event from onResume does not double it.
                searchResults.clear();
                searchResults.addAll(items);
                if (recyclerView != null && recyclerView.getAdapter() != null)
                    recyclerView.swapAdapter(new AdapterUserPlaylist(getActivity(), this, playlistEvent.playlists,
                            playlistEvent.hasMore, playlistEvent.getUserId()), false);
                else {
                    recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
                    AdapterUserPlaylist adapter = new AdapterUserPlaylist(getActivity(), this, playlistEvent.playlists,
                            playlistEvent.hasMore, playlistEvent.getUserId());
                    recyclerView.setAdapter(adapter);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

            } else {
                // Reached when nothing is shown yet, so addAll leaves exactly the event's items in
                // searchResults.
                ArrayList<SearchResultItem> items = new ArrayList<>();
                for (PlaylistItem itm : event.playlists) {
                    SearchResultItem it = new SearchResultItem();
                    it.setPlaylistInfo(itm);
                    items.add(it);
                }
                searchResults.addAll(items);
                // An empty but non-null list sets no adapter, and with both empty-state views
                // hidden above, the list area stays blank.
                if (event != null && event.playlists != null && event.playlists.size() > 0) {
                    AdapterUserPlaylist adapter = new AdapterUserPlaylist(getActivity(), this,event.playlists,
                            event.hasMore,event.getUserId());
                    recyclerView.setAdapter(adapter);
                }
            }
        }else {
            // The old rows go, so a deleted last playlist no longer shows.
            if (recyclerView != null)
                recyclerView.setAdapter(null);
            emptyRecyclerView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId comes from newInstance; channelId is read the same way and is sent only by
        // onEditPlaylist.
        channelId = getArguments().getString("channelId");
        userId = getArguments().getString("userId");
    }


    /**
     * Clearing searchResults first makes the next fillPlaylist take the else branch. That branch
     * builds a fresh adapter from the new list.
     */
    @Subscribe
    public void onCreatePlaylist(EventCreatePlaylist event) {
        new StringBuilder("onCreatePlaylist: playlist olu\u015fturuldu. playlist detay sayfas\u0131na yonlendir")
                .append(event.result.getPlaylistId());
        searchResults.clear();
        // The adapter is null until the first non-empty result, hence the check.
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Requests again from the first page, "0", with size "30", for the same user.
        API.getPlaylists(params, "0", "30");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden whenever this screen's window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_main_list, container, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.mainRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyRecyclerView=(RecyclerViewEmpty) rootView.findViewById(R.id.recyclerViewEmpty);
        scrollView=(NestedScrollView)rootView.findViewById(R.id.nsvRecyclerView);
        swipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is switched off; reloads come only from the event handlers.
        swipeRefreshLayout.setEnabled(false);
        progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
        // The layout may lack a progress bar, so it is hidden only when found.
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);

        return rootView;
    }

    @Subscribe
    public void onDeletePlaylist(EventDeletePlaylist event) {
        new StringBuilder("onDeletePlaylist: playlist silindi. listeden view i kald\u0131r:playlistId")
                .append(event.playlistId);
        // Same reload as onCreatePlaylist: the rows are emptied and redrawn, then page "0" of size
        // "30" is fetched for this user.
        searchResults.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        API.getPlaylists(params, "0", "30");
    }

    @Subscribe
    public void onEditPlaylist(EventEditPlaylist event) {

        searchResults.clear();
        // With playlistEvent null, an onResume before the reply calls fillPlaylist(null), which
        // shows the empty state rather than the old list.
        playlistEvent=null;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // This reload also carries channelId, which the create and delete reloads leave out.
        params.put("channelId", channelId);
        API.getPlaylists(params, "0", "30");
    }

    @Subscribe
    public void onEventChannelHome(EventPlaylist event) {
        new StringBuilder("fillPlaylistEmpty: ").append(event.canEdit);
        playlistEvent=event;
        // A new listener per event ties the empty view to the latest event and userInfo; canEdit
        // decides how the empty state is bound.
        emptyListener = new EmptyRecyclerViewPlaylistListener(FragmentPlayList.this,playlistEvent,userInfo);
        emptyRecyclerView.bindEmptyState(emptyListener, event.canEdit);

        fillPlaylist(event);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Before any event this passes null and shows the empty state; after one it rebuilds the
        // rows from the stored list.
        fillPlaylist(playlistEvent);
    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            // The isRegistered check avoids a second registration, which EventBus rejects with an
            // exception; any failure is logged under "WEB.TV" instead of ending onStart.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }catch (Exception ex){
            Log.e("WEB.TV",ex.getLocalizedMessage(),ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Events posted while stopped do not reach this fragment; on return, onResume shows
            // the stored playlistEvent instead.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }




}
