/*
 * Shows the videos of one playlist in a RecyclerView whose rows can be reordered by dragging.
 * onCreate requests the playlist detail, first page "0" with size "100". onEventPlaylistVideos
 * either shows the empty state or calls fillPlaylist with the event. fillPlaylist compares the
 * event with the stored one: a new event gets a fresh AdapterPlaylistDraggable and
 * ItemTouchHelper, while a replay of the stored one from onResume only redraws. The fragment also
 * serves as OnStartDragListener, and onStartDrag passes a row to the current ItemTouchHelper.
 */
package soldevia.web.tv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterPlaylistDraggable;
import soldevia.web.tv.customview.RecyclerViewEmpty;
import soldevia.web.tv.events.EventPlaylistVideos;
import soldevia.web.tv.listeners.EmptyRecyclerViewPlaylistListener;
import soldevia.web.tv.listeners.OnStartDragListener;
import soldevia.web.tv.listeners.SimpleItemTouchHelperCallback;
import soldevia.web.tv.model.PlaylistVideoItem;
import soldevia.web.tv.model.SearchResultItem;
import soldevia.web.tv.services.API;

public class FragmentPlaylistDetail extends Fragment  implements
        OnStartDragListener {

    private ProgressBar progressBar;
    private ProgressDialog progressDialog;

    private RecyclerView recyclerView;
    private String playlistId;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Collects the shown videos as SearchResultItem; fillPlaylist checks its size, but every
     * adapter is built on the event's own video list.
     */
    private ArrayList<SearchResultItem> videoItems=new ArrayList<>();
    private RecyclerViewEmpty emptyRecyclerView;
    private NestedScrollView scrollView;
    private View rootView;
    private Context context;
    private EmptyRecyclerViewPlaylistListener emptyListener;
    /**
     * Last EventPlaylistVideos received; its identity tells fillPlaylist whether an event is new
     * or a replay.
     */
    private EventPlaylistVideos playlistVideosEvent;
    /**
     * Replaced whenever fillPlaylist builds a new adapter; onStartDrag uses whichever one is
     * current.
     */
    private ItemTouchHelper itemTouchHelper;
    public static Fragment newInstance(String playlistId) {
        FragmentPlaylistDetail fragment = new FragmentPlaylistDetail();
        Bundle args = new Bundle();
        args.putString("playlistId", playlistId);
        fragment.setArguments(args);

        return fragment;
    }



    private void fillPlaylist(EventPlaylistVideos event){
        if (event != null && event.videos!=null){
            new StringBuilder("fillPlaylist: ").append(event.videos.size());
            // Compares references, not contents. Example: onEventPlaylistVideos passes event E
            // while the field still holds an older event, so isNewEvent is true and E gets a new
            // adapter. The handler then stores E, so when onResume passes E again isNewEvent is
            // false and the rows are only redrawn.
            boolean isNewEvent = event != playlistVideosEvent;
            playlistVideosEvent=event;

            // A fresh listener on every call binds the empty view to the current event, with
            // hasMore as the flag.
            emptyListener = new EmptyRecyclerViewPlaylistListener(FragmentPlaylistDetail.this,playlistVideosEvent);
            emptyRecyclerView.bindEmptyState(emptyListener, event.hasMore);

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // The same event is shown again; a new one, which holds the whole list, gets a new adapter.
            if (!isNewEvent && videoItems != null && videoItems.size() > 0 && recyclerView != null && recyclerView.getAdapter() != null) {
                ArrayList<SearchResultItem> items = new ArrayList<>();
                for (PlaylistVideoItem itm : playlistVideosEvent.videos) {
                    SearchResultItem it = new SearchResultItem();
                    it.setPlaylistVideoItem(itm);
                    items.add(it);
                }
                videoItems.addAll(items);
                // The adapter draws event.videos itself, so this redraw shows the stored event's
                // list unchanged.
                if (recyclerView != null && recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
                else {
                    recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
                    if(event.isEditable) {
                        AdapterPlaylistDraggable adapter = new AdapterPlaylistDraggable(FragmentPlaylistDetail.this,playlistId, playlistVideosEvent.videos);
                        recyclerView.setAdapter(adapter);
                        ItemTouchHelper.Callback callback =
                                new SimpleItemTouchHelperCallback(adapter);
                        itemTouchHelper = new ItemTouchHelper(callback);
                        itemTouchHelper.attachToRecyclerView(recyclerView);

                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            } else {
                ArrayList<SearchResultItem> items = new ArrayList<>();
                for (PlaylistVideoItem itm : event.videos) {
                    SearchResultItem it = new SearchResultItem();
                    it.setPlaylistVideoItem(itm);
                    items.add(it);
                }
                videoItems.addAll(items);
                // An empty video list sets no adapter and leaves any earlier one in place.
                if (event != null && event.videos != null && event.videos.size() > 0) {
                    AdapterPlaylistDraggable adapter = new AdapterPlaylistDraggable(FragmentPlaylistDetail.this,playlistId, event.videos);
                    recyclerView.setAdapter(adapter);
                    ItemTouchHelper.Callback callback =
                            new SimpleItemTouchHelperCallback(adapter);
                    // Detaching the old helper first means only the helper bound to the new
                    // adapter stays attached to the list.
                    if (itemTouchHelper != null)
                        itemTouchHelper.attachToRecyclerView(null);
                    itemTouchHelper = new ItemTouchHelper(callback);
                    itemTouchHelper.attachToRecyclerView(recyclerView);

                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by newInstance; the same id goes to API.getPlaylistDetail and to every adapter.
        playlistId = getArguments().getString("playlistId");
        // playlist videoları çekilir.
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistId", playlistId);
        // Fetches the first page, "0", with size "100".
        API.getPlaylistDetail(params, "0", "100");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is taken from the container the fragment is inflated into.
        context = container.getContext();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_main_list, container, false);
        // Full width but only as tall as its content, as a LinearLayout child.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.mainRecyclerView);
        emptyRecyclerView=(RecyclerViewEmpty) rootView.findViewById(R.id.recyclerViewEmpty);
        scrollView=(NestedScrollView)rootView.findViewById(R.id.nsvRecyclerView);
        swipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);
        progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);
        // The scroll view starts visible; the branch of fillPlaylist that shows videos does not
        // hide it.
        scrollView.setVisibility(View.VISIBLE);
        return rootView;
    }


    @Subscribe
    public void onEventPlaylistVideos(EventPlaylistVideos event) {
        new StringBuilder("fillPlaylistEmpty: ").append(event.hasMore);
        // A true hasMore shows the empty state instead of the list and skips fillPlaylist, reusing
        // the listener bound by the last fillPlaylist call.
        if(event.hasMore) {
            emptyRecyclerView.bindEmptyState(emptyListener, event.hasMore);
            scrollView.setVisibility(View.VISIBLE);
            emptyRecyclerView.setVisibility(View.VISIBLE);
        }else {
            fillPlaylist(event);
        }
        // Stored after fillPlaylist so that call still treats the event as new; onResume then
        // replays it, whether or not it was shown here.
        playlistVideosEvent=event;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null before the first event, and fillPlaylist does nothing with null.
        fillPlaylist(playlistVideosEvent);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration is skipped if already done, since EventBus throws on a second one; failures
        // are logged under "WEB.TV".
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }catch (Exception ex){
            Log.e("WEB.TV",ex.getLocalizedMessage(),ex);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts the drag on the helper attached along with the current adapter, which then moves
        // the row through SimpleItemTouchHelperCallback.
        itemTouchHelper.startDrag(viewHolder);
    }
    @Override
    public void onStop() {
        super.onStop();
        try {
            // Nothing is delivered here until the next onStart; onResume then replays the stored
            // event.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tells RecyclerView that item changes do not change the list's own size, so it can skip a
        // full relayout for them.
        recyclerView.setHasFixedSize(true);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The list fills its parent in both directions, replacing the sizing from the inflated
        // layout.
        recyclerView.setLayoutParams(lp);

        // Set layout manager to position the items
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
