/*
 * Shows a scrolling, paged list of a user's history entries for one behaviour type, or an empty
 * state with any error when there are none. Pages are requested through API.getHistoryUsages and
 * arrive later as EventBus events, so the fragment receives them only while subscribed between
 * onStart and onStop. onResultHistoryList keeps a matching response in historyEvent, and
 * fillRecyclerView appends its items to historyUsagesList, notifies the adapter and advances
 * pageOffset. Reaching the last item requests the page at pageOffset unless a request is pending
 * or paging has ended. The ResponseDecisions callbacks switch between the empty state and the list
 * and reset paging on refresh, and remove events shrink the shown list.
 */
package soldevia.web.tv.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterUserHistoryPageTabRV;
import soldevia.web.tv.customview.RecyclerViewEmpty;
import soldevia.web.tv.customview.RecyclerViewHeaderLayout;
import soldevia.web.tv.events.EventHistoryUsages;
import soldevia.web.tv.events.EventRemoveHistoryItem;
import soldevia.web.tv.listeners.EmptyRecyclerViewHistoryUsageListener;
import soldevia.web.tv.listeners.ErrorRecyclerViewListener;
import soldevia.web.tv.listeners.LastItemListener;
import soldevia.web.tv.listeners.RecyclerViewHeaderListener;
import soldevia.web.tv.model.HistoryUsage;
import soldevia.web.tv.model.UserBehaviourType;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.DialogAnimation;

/**
 * Suppresses the lint check that the private one-argument constructor would otherwise trigger.
 */
@SuppressLint("ValidFragment")
public class FragmentUserHistoryListByType extends Fragment {
    public UserBehaviourType behaviourType;
    /**
     * Tab position read back from the arguments in onCreate.
     */
    public int position = 0;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView = null;
    View rootView = null;
    private int spanCount = 1;
    /**
     * Number of the next page to request. It starts at 0, moves on after each appended page and is
     * reset to 0 by a refresh.
     */
    private int pageOffset = 0;
    private int pageCounter = 0;
    private final int pageSize = 10;
    private int startPage = 1;
    /**
     * True while a page request is outstanding, which stops the last-item callback from sending
     * another.
     */
    private boolean isLoading;
    /**
     * Set by the pull-to-refresh callback so that the next filled page clears it instead of
     * advancing pageOffset.
     */
    private boolean isRefreshing = false;
    /**
     * Lets onViewCreated send the first request once, and not again when the view is re-created.
     */
    private boolean isFirstLoad = true;
    private NestedScrollView nestedScrollView = null;
    private RecyclerViewEmpty emptyView = null;
    /**
     * Built in onCreateView, so every method that calls it needs the view to exist.
     */
    private ResponseDecisions responseDecisions;
    private ProgressBar loadingBar = null, topLoadingBar = null;
    private AdapterUserHistoryPageTabRV adapter = null;
    private RecyclerViewHeaderLayout headerLayout;
    /**
     * Items of the most recent page, taken from historyEvent by getHistoryUsages.
     */
    private ArrayList<HistoryUsage> historyUsagesLast = new ArrayList<>();

    /**
     * Latest accepted response. onResume refills the list from it and the empty state reads its
     * error.
     */
    private EventHistoryUsages historyEvent;
    /**
     * Every response with items accepted so far. Only its size is read, to skip the first load
     * when data is already held.
     */
    private ArrayList<EventHistoryUsages> eventHistoryList = new ArrayList<>();
    /**
     * All items shown so far, in page order. It is handed to the adapter, so each change here is
     * followed by a notify call.
     */
    private ArrayList<HistoryUsage> historyUsagesList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set once a page comes back empty or without a list. From then on the scroll listener
     * requests no more pages.
     */
    private boolean isListEnded = false;
    private int firstPageIndex, secondPageIndex, thirdPageIndex;

    /**
     * Instances are built through newInstance. behaviourType comes from this constructor, or from
     * the arguments string when the system re-creates the fragment.
     */
    private FragmentUserHistoryListByType(UserBehaviourType behaviourType) {
        super();
        this.behaviourType = behaviourType;
    }

    /**
     * Leaves behaviourType null, so onCreate rebuilds it from the arguments that newInstance
     * stored.
     */
    public FragmentUserHistoryListByType() {
        super();
    }

    /**
     * The arguments hold the type's string value and the tab position. onCreate reads back the
     * position, and the type when it is not set yet.
     */
    public static FragmentUserHistoryListByType newInstance(UserBehaviourType behaviourType, int pos) {
        FragmentUserHistoryListByType fragment = new FragmentUserHistoryListByType(behaviourType);
        Bundle args = new Bundle();
        args.putString("behaviourType", behaviourType.getValue());
        args.putInt("position", pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null checks cover calls that arrive before onCreateView has found the bars.
     */
    private void hideProgressBars() {
        if (loadingBar != null) loadingBar.setVisibility(ProgressBar.GONE);
        if (topLoadingBar != null) topLoadingBar.setVisibility(ProgressBar.GONE);
    }

    private void loadHistoryPage(int page) {
        // Each request asks for ten items, with the page number sent as a string. The result comes
        // back later as an EventHistoryUsages event, not as a return value.
        API.getHistoryUsages(behaviourType, String.valueOf(page), "10");
    }

    /**
     * Merges the latest page into the shown list and picks the visible state. With isLoadFromCache
     * false the page is appended and the inserted range is announced, for example 10 items shown
     * plus a page of 10 gives 20, with positions 10 to 19 inserted. With true the page is treated
     * as already held and the whole list is redrawn.
     */
    private void fillRecyclerView(boolean isLoadFromCache) {
        boolean isGsonValidatedRetList;
        historyUsagesLast = getHistoryUsages();
        new StringBuilder("fillRecyclerView:historyUsagesLast.size()>=1: ").append(historyUsagesLast.size() > 0)
                .append(", ").append(historyUsagesLast.size());
        // The cache path skips the append, so showing the same response again after onResume does
        // not duplicate its items.
        if (!isLoadFromCache) {
            historyUsagesList.addAll(historyUsagesLast);
        }

        // An empty page or an empty accumulated list marks the end, which stops the last-item
        // callback from requesting more pages.
        if (historyUsagesList.size() > 0) {
            // A re-created view has no adapter yet, so a new one is built over the accumulated
            // list.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new AdapterUserHistoryPageTabRV(historyUsagesList, behaviourType, getContext()));
            } else {
                // Unfreezes the layout that the refresh callback froze.
                recyclerView.setLayoutFrozen(false);
                if (isLoadFromCache) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    recyclerView.getAdapter().notifyItemRangeInserted(historyUsagesList.size() - historyUsagesLast.size(), historyUsagesLast.size());
                }
            }
            if (historyUsagesLast.size() == 0) {
                isListEnded = true;
            }
            hideProgressBars();
        } else {
            hideProgressBars();
            isListEnded = true;
        }
        // The choice rests on the accumulated list. An empty list switches to the empty state and
        // a non-empty list shows the list.
        isGsonValidatedRetList = historyUsagesList.size() == 0;
        new StringBuilder("FragmentUserHistoryListByType:postAction: ").append(isGsonValidatedRetList);
        if (isGsonValidatedRetList) {
            responseDecisions.onApproved();
        } else {
            responseDecisions.onRejected();
        }
        // Clearing isLoading lets the scroll listener ask for the next page.
        isLoading = false;
        // Unlike hideProgressBars, this line needs loadingBar to be set, so the method may run
        // only after onCreateView.
        loadingBar.setVisibility(ProgressBar.GONE);
        // A refresh response clears the flag and leaves pageOffset at 0. Otherwise a freshly
        // appended page moves pageOffset on, so page 0 is followed by a request for page 1. Cached
        // refills never advance it.
        if (historyEvent == null || historyEvent.history == null || isRefreshing) {
            isRefreshing = false;
        } else if (!isLoadFromCache) {
            pageOffset++;
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Returns the latest response's item list, or a new empty list when the response, its history
     * or its list is missing, so callers need no null checks.
     */
    private ArrayList<HistoryUsage> getHistoryUsages() {
        boolean isGsonValidatedRetList;
        ArrayList<HistoryUsage> lst;
        if (historyEvent == null || historyEvent.history == null || historyEvent.history.getHistoryUsages() == null) {
            lst = new ArrayList<>();
            isGsonValidatedRetList = lst.size() == 0;
            new StringBuilder("FragmentUserHistoryListByType:isGsonValidatedRetList: ").append(isGsonValidatedRetList);
        } else {
            isGsonValidatedRetList = historyEvent.history.getHistoryUsages().size() == 0;
            new StringBuilder("FragmentUserHistoryListByType:isGsonValidatedRetList: ").append(isGsonValidatedRetList);
            lst = historyEvent.history.getHistoryUsages();
        }
        return lst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are expected from newInstance. Without them getArguments returns null and
        // reading the position fails.
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        // After re-creation through the no-argument constructor, the type is rebuilt from its
        // stored string. valueOf needs that string to be a constant name and throws
        // IllegalArgumentException otherwise.
        if (behaviourType == null) {
            behaviourType = UserBehaviourType.valueOf(bundle.getString("behaviourType"));
        }
        new StringBuilder("onCreate:FragmentUserHistoryListByType position:").append(position);
    }

    /**
     * Inflates the layout, finds the views, wires touch handling and refresh, builds the
     * ResponseDecisions callbacks and starts in the empty state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_history_list, container, false);
        topLoadingBar = (ProgressBar) rootView.findViewById(R.id.progressBarTop);
        headerLayout = (RecyclerViewHeaderLayout) rootView.findViewById(R.id.recyclerViewHeaderLayout);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nsvRecyclerView);
        emptyView = (RecyclerViewEmpty) rootView.findViewById(R.id.recyclerViewEmpty);
        // The empty-state container starts hidden. The list does not pass its scrolls on to a
        // nested-scrolling parent.
        nestedScrollView.setVisibility(View.GONE);
        recyclerView.setNestedScrollingEnabled(false);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.llParent);
        // Touches on the outer layout let parents intercept again, undoing the list's request
        // below. Returning false lets the touch continue to normal handling.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // While the list is touched, its parent is asked not to intercept, so drags scroll the
        // list rather than the surrounding container.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Refresh starts stopped and disabled, and the listener set next replaces any earlier one.
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setEnabled(false);
        // A pull freezes the list layout until fillRecyclerView unfreezes it, reloads from page 0
        // and marks the coming response as a refresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                recyclerView.setLayoutFrozen(true);
                responseDecisions.onCancelled();
                isRefreshing = true;
            }
        });
        responseDecisions = new ResponseDecisions() {
            // shows the empty state instead of the list
            @Override
            public final void onApproved() {
                nestedScrollView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.bindEmptyState(new EmptyRecyclerViewHistoryUsageListener(behaviourType, getContext()), true);
                // The error block runs only when the last response carries history.
                if (historyEvent != null && historyEvent.history != null) {
                    // fill the empty view with the error of the last response
                    RecyclerViewEmpty empty = emptyView;
                    // The error text comes from the response, and errorShown is true only when the
                    // response reports failure.
                    ErrorRecyclerViewListener errorListener = new ErrorRecyclerViewListener(historyEvent.history.getError());
                    boolean isUnsuccessfully = !historyEvent.isSuccessful();
                    empty.errorInterface = errorListener;
                    empty.errorShown = isUnsuccessfully;
                    // With an empty interface set and an error shown the view stays visible.
                    // Otherwise its padding is removed.
                    if (empty.getEmptyInterface() != null && empty.errorShown) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setPadding(0, 0, 0, 0);
                    }
                    new StringBuilder("setViewTextWithError: isUnsuccessfully:").append(empty.errorShown);
                    // The title and description show only while the view is in its empty state and
                    // the interface supplies text.
                    if (empty.emptyInterface.setViewIsNotExists() != null && empty.isEmpty) {
                        empty.titleText.setText(empty.emptyInterface.setViewIsNotExists());
                        empty.titleText.setVisibility(View.VISIBLE);
                    } else {
                        empty.titleText.setVisibility(View.GONE);
                    }
                    if (empty.emptyInterface.setViewIsNotExistsDesc() != null && empty.isEmpty) {
                        empty.descriptionText.setText(empty.emptyInterface.setViewIsNotExistsDesc());
                        empty.descriptionText.setVisibility(View.VISIBLE);
                    } else {
                        empty.descriptionText.setVisibility(View.GONE);
                    }
                    if (empty.emptyInterface.setProposedEventButtonText() != null) {
                        empty.proposedEventButton.setText(empty.emptyInterface.setProposedEventButtonText());
                        empty.proposedEventButton.setVisibility(View.VISIBLE);
                    }
                    // A click action makes the button visible and pads the view by 16 pixels on
                    // each side. Without one the button is hidden, even if text was set just
                    // above.
                    if (empty.emptyInterface.proposedEvent() != null) {
                        empty.proposedEventButton.setOnClickListener(empty.emptyInterface.proposedEvent());
                        empty.proposedEventButton.setVisibility(View.VISIBLE);
                        empty.setPadding(16, 16, 16, 16);
                    } else {
                        empty.proposedEventButton.setVisibility(View.GONE);
                    }
                    if (empty.emptyInterface.setProposedEventButtonText() != null && empty.emptyInterface.proposedEvent() != null) {
                        empty.proposedEventButton.setText(empty.emptyInterface.setProposedEventButtonText());
                        empty.proposedEventButton.setVisibility(View.VISIBLE);
                        empty.setPadding(16, 16, 16, 16);
                    }
                    // The playlist button gets a fixed label and shows only when a playlist action
                    // exists.
                    if (empty.emptyInterface.proposedEventPlaylist() != null) {
                        empty.proposedPlaylistButton.setText(empty.getContext().getResources().getString(R.string.str_playlist_play));
                        empty.proposedPlaylistButton.setOnClickListener(empty.emptyInterface.proposedEventPlaylist());
                        empty.proposedPlaylistButton.setVisibility(View.VISIBLE);
                        empty.setPadding(16, 16, 16, 16);
                    } else {
                        empty.proposedPlaylistButton.setVisibility(View.GONE);
                    }
                }
                // While the empty state shows, the list and header are hidden and pull-to-refresh
                // is disabled.
                headerLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setEnabled(false);
                StackTraceElement e = new Exception().getStackTrace()[1];
                new StringBuilder("onGsonInvalidOrEmptyList: getClassName:").append(e.getClassName());
                new StringBuilder("onGsonInvalidOrEmptyList: getMethodName:").append(e.getMethodName());
                new StringBuilder("onGsonInvalidOrEmptyList: getLineNumber:").append(e.getLineNumber());
            }

            // shows the list instead of the empty state
            @Override
            public final void onRejected() {
                headerLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                StackTraceElement e = new Exception().getStackTrace()[1];
                new StringBuilder("onRecyclerViewReady: getClassName:").append(e.getClassName());
                new StringBuilder("onRecyclerViewReady: getMethodName:").append(e.getMethodName());
                new StringBuilder("onRecyclerViewReady: getLineNumber:").append(e.getLineNumber());
            }

            // resets paging and reloads the first page
            @Override
            public final void onCancelled() {
                // isLoading blocks scroll requests until the reload arrives. pageOffset is zeroed
                // after the request is sent, and fillRecyclerView keeps it at 0 because the
                // refresh callback sets isRefreshing.
                isLoading = true;
                historyUsagesLast.clear();
                firstPageIndex = 0;
                secondPageIndex = 0;
                thirdPageIndex = 0;
                pageCounter = 0;
                API.getHistoryUsages(behaviourType, "0", "10");
                pageOffset = 0;
            }
        };
        // Starts in the empty state, and the first filled page switches to the list.
        responseDecisions.onApproved();

        return rootView;
    }

    /**
     * Every subscribed history fragment receives each event, so only events for this fragment's
     * type are handled.
     */
    @Subscribe
    public void onResultHistoryList(EventHistoryUsages event) {
        if (UserBehaviourType.valueOf(this.behaviourType.getValue()) != null && event.behaviour == this.behaviourType) {
            new StringBuilder("onResultHistoryList: event.isSuccess():").append(event.isSuccessful());
            // A failed response with no items stops loading and, when nothing is shown yet, shows
            // the empty state with its error. A missing list ends paging. Anything else is stored
            // and appended.
            if (!event.isSuccessful() && (event.history == null || event.history.getHistoryUsages() == null || event.history.getHistoryUsages().size() == 0)) {
                // When items are already shown, a failure leaves them in place and does not
                // replace historyEvent.
                isLoading = false;
                hideProgressBars();
                if (historyUsagesList.size() == 0) {
                    historyEvent = event;
                    responseDecisions.onApproved();
                }
            } else if (event.history == null || event.history.getHistoryUsages() == null) {
                isListEnded = true;
                hideProgressBars();
            } else {
                new StringBuilder("onResultHistoryList:size: ").append(event.history.getHistoryUsages().size());
                // Only responses that carry a list are recorded and appended.
                eventHistoryList.add(event);
                historyEvent = event;
                new StringBuilder("onResultHistoryList: true,").append(this.behaviourType.getValue()).append(",")
                        .append(event.behaviour.getValue());
                fillRecyclerView(false);
            }
        } else {
            new StringBuilder("onResultHistoryList: false,").append(this.behaviourType.getValue()).append(",")
                    .append(event.behaviour.getValue());
        }
    }

    /**
     * When a matching response is already held, redraws from it without appending. A fresh view
     * gets a new adapter through fillRecyclerView.
     */
    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder("onResume: position:").append(position);
        if (behaviourType != null && this.behaviourType.getValue() != null && UserBehaviourType.valueOf(this.behaviourType.getValue()) != null && historyEvent != null && historyEvent.behaviour != null && historyEvent.behaviour == this.behaviourType) {
            new StringBuilder("onResume onResultHistoryList: true,").append(this.behaviourType.getValue()).append(",")
                    .append(historyEvent.behaviour.getValue());
            fillRecyclerView(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Subscribes while started. The isRegistered check avoids registering twice, which EventBus
     * rejects with an exception. Failures are logged, not rethrown.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ee) {
            Log.e("WEB.TV", ee.getLocalizedMessage(), ee);
        }
    }

    /**
     * Unsubscribes while stopped, so responses posted in between are not delivered to this
     * fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ee) {
            Log.e("WEB.TV", ee.getLocalizedMessage(), ee);
        }
    }

    /**
     * Sets up the header, layout manager and paging listener on the view from onCreateView, and
     * sends the first request only for the watch-video type.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
        headerLayout.setViewHeaderListener(new RecyclerViewHeaderListener(this.behaviourType, getContext()));
        headerLayout.setVisibility(View.VISIBLE);
        // spanCount stays 1 on tablets and by default, so a vertical list is used. A value above 1
        // would give a grid with that many columns.
        if (getResources().getBoolean(R.bool.isTablet)) {
            spanCount = 1;
        }
        if (spanCount <= 1) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), spanCount);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Near the end of the list, requests the page at pageOffset unless a request is pending or
        // paging has ended. The loading bar is animated in until a response hides it.
        recyclerView.addOnScrollListener(new LastItemListener() {
            @Override
            public final void onLastItemReached() {
                if (!isLoading && !isListEnded) {
                    isLoading = true;
                    DialogAnimation.loadingDialogInAnimation(
                            Application.getInstance().getApplicationContext(), loadingBar
                    );
                    loadHistoryPage(pageOffset);
                }
            }
        });
        // Other types send no first request here. The first-load flag and the empty response list
        // keep a re-created view from asking for page 0 again.
        if (isFirstLoad && eventHistoryList.size() == 0 && behaviourType.equals(UserBehaviourType.watchVideo)) {
            isFirstLoad = false;
            loadHistoryPage(0);
        }
    }

    /**
     * A non-negative itemId removes that position from the list, so it must be a valid index. A
     * negative id clears every item and shows the empty state. The full redraw after either branch
     * rebinds every remaining row.
     */
    @Subscribe
    public void removeHistoryItem(EventRemoveHistoryItem event) {
        if (UserBehaviourType.valueOf(this.behaviourType.getValue()) != null && this.behaviourType.equals(event.behaviourType)) {
            new StringBuilder("removeHistoryItem: getPosition:").append(event.itemId);
            new StringBuilder("removeHistoryItem: getBehaviourId:").append(event.text);
            if (event.itemId >= 0) {
                historyUsagesList.remove(event.itemId);
                recyclerView.getAdapter().notifyItemRemoved(event.itemId);
            } else {
                historyUsagesList.clear();
                recyclerView.getAdapter().notifyItemRangeChanged(0, recyclerView.getAdapter().getItemCount());
                responseDecisions.onApproved();
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
