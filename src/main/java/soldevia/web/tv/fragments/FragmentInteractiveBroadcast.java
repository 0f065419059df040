/*
 * Lists the user's interactive broadcasts, with swipe-to-refresh and a button to start a new
 * broadcast. A request is made with API.getInteractiveBroadcastsRequest when the view is first
 * created, on every resume and on each swipe. Results arrive as EventGetInteractiveBroadcasts
 * while the fragment is registered with the default EventBus (onStart to onStop). A non-empty
 * result replaces the shown list, and anything else shows the empty text and the start button. The
 * start button only posts ConferenceEventShowBroadcastTypeDialog, and creating the view also posts
 * an EventNavigationBarTitle.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterInteractiveBroadcastList;
import soldevia.web.tv.events.ConferenceEventShowBroadcastTypeDialog;
import soldevia.web.tv.events.EventBroadcastList;
import soldevia.web.tv.events.EventGetInteractiveBroadcasts;
import soldevia.web.tv.events.EventGetTvChannels;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.model.InteractiveBroadcastItem;
import soldevia.web.tv.model.TvChannelsItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.DialogAnimation;

public class FragmentInteractiveBroadcast extends Fragment {

    private ProgressBar topProgressBar, progressBar;
    private TextView emptyListText;
    private Button startBroadcastButton;
    private RelativeLayout searchClearLayout;
    private LinearLayout searchResultLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView broadcastRecyclerView = null;
    private View rootView = null;
    private int currentPage = 1;
    private int pageSize = 5;
    private int initialPage = 1;
    private int nextPage = 1;
    private int loadedCount = 0;
    private boolean awaitingFirstLoad = true;
    private int itemsPerPage = 10;
    /**
     * True only until the first request in onCreateView, so a recreated view on the same instance
     * does not request again there.
     */
    private boolean needsRefresh = true;

    private EventBroadcastList broadcastListEvent = null;
    private EventGetTvChannels tvChannelsEvent = null;
    private EventGetInteractiveBroadcasts interactiveBroadcastsEvent = null;

    /**
     * Reused across results: each non-empty result clears it and refills it before a new adapter
     * is built over it.
     */
    private ArrayList<InteractiveBroadcastItem> broadcasts = new ArrayList<>();
    private ArrayList<TvChannelsItem> tvChannels = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interactive_broadcast_list, container, false);

        broadcastRecyclerView = (RecyclerView) rootView.findViewById(R.id.livestreamRecyclerView);
        topProgressBar = (ProgressBar) rootView.findViewById(R.id.topProgressBar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // The lower progress bar starts hidden. A successful result runs its out-animation.
        progressBar.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity());
        broadcastRecyclerView.setHasFixedSize(true);
        broadcastRecyclerView.setLayoutManager(layoutManager);
        broadcastRecyclerView.setItemAnimator(new DefaultItemAnimator());

        searchClearLayout = (RelativeLayout) rootView.findViewById(R.id.lyMSearchClear);
        searchResultLayout = (LinearLayout) rootView.findViewById(R.id.llSearchResult);

        emptyListText = (TextView) rootView.findViewById(R.id.tvEmptyList);
        startBroadcastButton = (Button) rootView.findViewById(R.id.btnStartInteractiveBroadcast);

        startBroadcastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ConferenceEventShowBroadcastTypeDialog());
            }
        });

        // The first display sends two requests, one here and one in onResume.
        if (needsRefresh) {
            API.getInteractiveBroadcastsRequest();
            needsRefresh = false;
        }
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A swipe only sends a new request. The spinner stops when the result event
                // arrives.
                API.getInteractiveBroadcastsRequest();
            }
        });

        // Posted each time the view is created, with true and an empty title.
        EventBus.getDefault().post(new EventNavigationBarTitle(true, ""));

        return rootView;
    }

    @Subscribe
    public void onEventInteractiveBroadcast(EventGetInteractiveBroadcasts event) {
        this.interactiveBroadcastsEvent = event;
        refreshLayout.setRefreshing(false);
        // A missing event, a missing wrapper, a null list and an empty list all lead to the empty
        // state.
        if (event != null && event.broadcasts != null && event.broadcasts.getInteractiveBroadcasts() != null
                && !event.broadcasts.getInteractiveBroadcasts().isEmpty()) {
            broadcasts.clear();
            broadcasts.addAll(event.broadcasts.getInteractiveBroadcasts());
            topProgressBar.setVisibility(View.GONE);
            broadcastRecyclerView.setVisibility(View.VISIBLE);
            emptyListText.setVisibility(View.GONE);
            startBroadcastButton.setVisibility(View.GONE);
            AdapterInteractiveBroadcastList adapterInteractiveBroadcastList = new AdapterInteractiveBroadcastList(broadcasts);
            broadcastRecyclerView.setAdapter(adapterInteractiveBroadcastList);
            // The application context is passed, so this call does not depend on the fragment's
            // activity.
            DialogAnimation.loadingDialogOutAnimation(Application.getInstance().getApplicationContext(), progressBar);
            awaitingFirstLoad = false;

            new StringBuilder("pagination:").append(String.valueOf(currentPage));
        } else {
            // In the empty state, broadcasts keeps its previous contents, but the list view is
            // hidden.
            topProgressBar.setVisibility(View.GONE);
            broadcastRecyclerView.setVisibility(View.GONE);
            emptyListText.setVisibility(View.VISIBLE);
            startBroadcastButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh data each time the fragment returns to the foreground.
        API.getInteractiveBroadcastsRequest();
        Application.getInstance().trackScreen("FragmentInteractiveBroadcast");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The check stops a second register call when onStart runs again. Failures are logged.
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
            // After this, results posted while the fragment is stopped are not received.
            // Exceptions are logged, not thrown.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

}
