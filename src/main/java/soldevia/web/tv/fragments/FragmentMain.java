/*
 * Shows the paged main feed with endless scrolling and pull-to-refresh. Requests go out through
 * API.feedList, and replies come back as EventFeedList while the fragment is registered with
 * EventBus between onStart and onStop. onLoadFeedList keeps each reply in feedEvent, and
 * renderFeed merges it into feedItems, installs an adapter or shows the empty view, and advances
 * currentPage. The scroll listener, the refresh listener, renderFeed and onStop share isLoading,
 * currentPage, lastRequestedPage and isPullRefresh, which decide when the next page may be
 * requested. feedItems lives on the instance, so onResume can redraw it after the view is rebuilt.
 */
package soldevia.web.tv.fragments;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterMainRecylerViewNativePlayer;
import soldevia.web.tv.customview.RecyclerViewEmpty;
import soldevia.web.tv.events.EventFeedList;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.listeners.RecyclerViewEmptyInterface;
import soldevia.web.tv.model.FeedItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.DialogAnimation;

public class FragmentMain extends Fragment {

    private static String TAG = FragmentMain.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView = null;
    private View rootView = null;
    private ProgressDialog progressDialog = null;
    private ProgressBar progressBar = null;
    ArrayList<FeedItem> feedItems = null;
    /**
     * currentPage is the next page to ask for, and lastRequestedPage is the last one asked for by
     * scrolling or refresh; scrolling fetches only while currentPage is ahead. After page 1
     * arrives with hasMore set, currentPage is 2 against 1, so reaching the bottom asks for page
     * 2.
     */
    int currentPage = 1, lastRequestedPage = 1, pageSize = 10, visibleItemCount, totalItemCount, firstVisiblePosition;
    private int columnCount = 1;
    /**
     * Set when a request goes out and cleared by renderFeed or onStop; while it is set, the scroll
     * and refresh listeners send nothing.
     */
    boolean isLoading = false;
    private EventFeedList feedEvent = null;
    /**
     * isFirstAnimate stays true only until the first onResume; isPullRefresh marks a refresh reply
     * so that renderFeed does not advance the page for it.
     */
    private boolean isFirstAnimate = true, isPullRefresh = false;
    private NestedScrollView scrollView = null;
    private RecyclerViewEmpty emptyRecyclerView = null;
    private static FragmentMain instance = null;
    private static List<String> feedIds = new ArrayList<String>();

    public FragmentMain() {
        // Static, so it holds the most recently constructed instance until it is destroyed.
        FragmentMain.instance = this;

        // Created once per instance and kept when the view is rebuilt, which renderFeed(true)
        // relies on.
        FragmentMain.this.feedItems = new ArrayList<FeedItem>();
    }

    // Recycler view de boş liste durumunda doldurulacak alanlar
    private RecyclerViewEmptyInterface emptyViewCallback = new RecyclerViewEmptyInterface() {
        // This callback answers false or null for every entry, so it gives the empty view no owner
        // flag, no texts and no click handlers.
        @Override
        public boolean setOwner() {
            return false;
        }

        @Override
        public String setViewIsNotExists() {
            return null;
        }

        @Override
        public String setViewIsNotExistsDesc() {
            return null;
        }

        @Override
        public String setProposedEventButtonText() {
            return null;
        }

        @Override
        public View.OnClickListener proposedEvent() {
            return null;
        }

        @Override
        public View.OnClickListener proposedEventPlaylist() {
            return null;
        }
    };

    /**
     * resume is true only when called from onResume, where feedItems already holds the data; the
     * reply is then not added again and the page number is not advanced.
     */
    private void renderFeed(boolean resume) {
        try {

            new StringBuilder().append("eventFeedList null status").append(String.valueOf(FragmentMain.this.feedEvent != null));
            if (FragmentMain.this.feedEvent != null) {
                if (FragmentMain.this.progressDialog != null && FragmentMain.this.progressDialog.isShowing()) {
                    FragmentMain.this.progressDialog.dismiss();
                }
                if (FragmentMain.this.progressBar != null && FragmentMain.this.progressBar.getVisibility() == View.VISIBLE) {
                    DialogAnimation.loadingDialogOutAnimation(Application.getInstance().getApplicationContext(), FragmentMain.this.progressBar);
                }
                // First case, a list is already on screen: the reply's feeds are appended and the
                // existing adapter is refreshed. A reply with no feeds appends nothing.
                if (FragmentMain.this.feedItems != null && FragmentMain.this.feedItems.size() > 0 && FragmentMain.this.recyclerView != null && FragmentMain.this.recyclerView.getAdapter() != null) {
                    FragmentMain.this.feedItems.addAll(FragmentMain.this.feedEvent.feeds);

                    FragmentMain.this.recyclerView.getAdapter().notifyDataSetChanged();
                } else if (FragmentMain.this.feedEvent != null && FragmentMain.this.feedEvent.feeds != null && FragmentMain.this.feedEvent.feeds.size() > 0) {
                    // Second case, nothing on screen yet and the reply has feeds: a new adapter is
                    // built over feedItems and the empty views are hidden.
                    if (!resume)
                        FragmentMain.this.feedItems.addAll(this.feedEvent.feeds);
                    FragmentMain.this.recyclerView.setAdapter(new AdapterMainRecylerViewNativePlayer(FragmentMain.this.feedItems));
                    scrollView.setVisibility(View.GONE);
                    emptyRecyclerView.setVisibility(View.GONE);
                    FragmentMain.this.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // Third case, nothing on screen and no feeds: the empty view is bound, told
                    // whether feedItems is empty, and shown.
                    emptyRecyclerView.bindEmptyState(emptyViewCallback, FragmentMain.this.feedItems.isEmpty());
                    scrollView.setVisibility(View.VISIBLE);
                    emptyRecyclerView.setVisibility(View.VISIBLE);
                }

                // A refresh reply never advances the page; it only clears isPullRefresh and leaves
                // currentPage at the 2 that onRefresh set. A normal reply advances only when
                // hasMore is set, so once pages run out currentPage equals lastRequestedPage and
                // scrolling stops requesting.
                if (feedEvent.hasMore && !isPullRefresh) {
                    if (!resume)
                        FragmentMain.this.currentPage++;
                } else {
                    FragmentMain.this.isPullRefresh = false;
                }
                FragmentMain.this.isLoading = false;
            }

            // Runs even when no reply is held, so the refresh spinner stops and the layout frozen
            // by onRefresh is released.
            FragmentMain.this.swipeRefreshLayout.setRefreshing(false);
            FragmentMain.this.recyclerView.setLayoutFrozen(false);
        } catch (final Exception ex) {
            // On any failure the same state is reset, so the list is not left frozen or blocked
            // from loading.
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
            FragmentMain.this.isLoading = false;
            if (FragmentMain.this.swipeRefreshLayout != null) {
                FragmentMain.this.swipeRefreshLayout.setRefreshing(false);
            }
            if (FragmentMain.this.recyclerView != null) {
                FragmentMain.this.recyclerView.setLayoutFrozen(false);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden on this screen.
        getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_main_list, container, false);
        progressBar = rootView.findViewById(R.id.progressBar);
        scrollView = rootView.findViewById(R.id.nsvRecyclerView);
        emptyRecyclerView = rootView.findViewById(R.id.recyclerViewEmpty);
        scrollView.setVisibility(View.GONE);
        emptyRecyclerView.setVisibility(View.GONE);

        recyclerView = rootView.findViewById(R.id.mainRecyclerView);

        if (this.getResources().getBoolean(R.bool.isTablet)) {
            columnCount = 1;
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);

        // columnCount starts at 1 and is only ever set to 1, so the scroll listener is attached in
        // every case.
        if (columnCount <= 1) {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rcv, int dx, int dy) {
                    // Only downward scrolls can trigger paging.
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        // Fires once the last item is on screen: for example, 3 visible children
                        // starting at position 7 of 10 items gives 3 + 7 >= 10. Setting isLoading
                        // and lastRequestedPage before the request stops later scroll events from
                        // repeating it.
                        if (!FragmentMain.this.isLoading && FragmentMain.this.currentPage > FragmentMain.this.lastRequestedPage && ((visibleItemCount + firstVisiblePosition) >= totalItemCount)) {
                            FragmentMain.this.isLoading = true;
                            FragmentMain.this.lastRequestedPage = FragmentMain.this.currentPage;
                            DialogAnimation.loadingDialogInAnimation(Application.getInstance().getApplicationContext(), progressBar);
                            // The request is sent 200 ms later and reads currentPage at that
                            // moment; the Handler runs it on the thread that created it, which is
                            // the main thread here.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    API.feedList(FragmentMain.this.currentPage + "", FragmentMain.this.pageSize + "");
                                }
                            }, 200);
                            new StringBuilder().append("Last Item Wow ! currentPage : ").append(FragmentMain.this.currentPage);
                        }
                    }
                }
            });
        }

        // Only the first view creation of this instance sends the initial requests; after the
        // first onResume, a rebuilt view is filled by onResume instead.
        if (isFirstAnimate) {
            if (!isLoading) {
                // The centre progress bar stays hidden for the first page; only scroll paging
                // shows it.
                progressBar.setVisibility(View.GONE);
                isLoading = true;
                API.feedList(currentPage + "", pageSize + "");
            }

            API.getChatServerUrlRequest();
            // Kullanicinin kanallarini aliyoruz.

            if (Application.getInstance().getSessionManager() != null) {
                if (Application.getInstance().getSessionManager().getUserDetails() != null) {
                    if (Application.getInstance().getSessionManager().getUserDetails().getUserId() != null) {
                        // Requested only when the session holds a user id.
                        API.userChannelList(Application.getInstance().getSessionManager().getUserDetails().getUserId(), "0", "30", false);

                    }
                }
            }
        }

        // Swipe To Refresh - iPhone Stile
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Freezes the list during the refresh; renderFeed unfreezes it when the reply
                // arrives, and onStop does so if the fragment stops while loading.
                recyclerView.setLayoutFrozen(true);
                // While a page is loading, the refresh sends no request and isPullRefresh is not
                // set, so the pending reply advances the page as usual.
                if (!FragmentMain.this.isLoading) {
                    FragmentMain.this.isLoading = true;
                    // Emptying feedItems makes renderFeed take its new-adapter branch for the
                    // refresh reply.
                    FragmentMain.this.feedItems.clear();
                    FragmentMain.this.visibleItemCount = 0;
                    FragmentMain.this.totalItemCount = 0;
                    FragmentMain.this.firstVisiblePosition = 0;
                    FragmentMain.this.lastRequestedPage = 0;

                    API.feedList("1", FragmentMain.this.pageSize + "");

                    // After page 1 is sent, currentPage is 2 and lastRequestedPage is 0, so once
                    // the refresh reply is shown the next bottom-of-list scroll asks for page 2 (2
                    // > 0).
                    currentPage = 2;
                    isPullRefresh = true;
                }
            }

        });

        EventBus.getDefault().post(new EventNavigationBarTitle());
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Subscribe
    public void onLoadFeedList(EventFeedList eventFeedList) {
        // Kept so onResume can redraw after the view is rebuilt. With EventBus's default thread
        // mode this runs on the posting thread, and it updates views.
        feedEvent = eventFeedList;
        new StringBuilder().append("onLoadFeedList : ").append(String.valueOf(eventFeedList != null));
        renderFeed(false);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        new StringBuilder().append("onResume: ").append(recyclerView != null && recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : null);
        new StringBuilder().append("onResume: ").append(String.valueOf(FragmentMain.this.recyclerView != null));
        new StringBuilder().append("onResume: ").append(String.valueOf(FragmentMain.this.recyclerView.getAdapter() != null));
        // A missing adapter means nothing is shown on the current view. On the first resume
        // isFirstAnimate is still true and onCreateView has already asked for page 1, so nothing
        // is done here; on later resumes a stored reply is redrawn, or page 1 is requested again.
        if (FragmentMain.this.recyclerView != null && FragmentMain.this.recyclerView.getAdapter() == null) {
            new StringBuilder().append("isFirstAnimate:").append(String.valueOf(isFirstAnimate));
            if (!isFirstAnimate) {
                new StringBuilder().append("eventFeedList:").append(String.valueOf(FragmentMain.this.feedEvent));
                if (FragmentMain.this.feedEvent != null) {
                    renderFeed(true);
                } else {
                    API.feedList("1", FragmentMain.this.pageSize + "");
                }
            }
        }
        isFirstAnimate = false;

        // Locks the activity to portrait every time this screen resumes.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Application.getInstance().trackScreen("FragmentMain");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                // EventBus throws if a subscriber registers twice, so registration is checked
                // first.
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
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
        // A pending reply will not be received, so loading is released and the page can be
        // requested again after returning.
        if (FragmentMain.this.isLoading) {
            FragmentMain.this.isLoading = false;
            // Example: after page 3 is requested, currentPage and lastRequestedPage are both 3;
            // lastRequestedPage becomes 2, so the next bottom-of-list scroll asks for page 3
            // again.
            FragmentMain.this.lastRequestedPage = FragmentMain.this.currentPage - 1;
            if (FragmentMain.this.swipeRefreshLayout != null) {
                FragmentMain.this.swipeRefreshLayout.setRefreshing(false);
            }
            if (FragmentMain.this.recyclerView != null) {
                FragmentMain.this.recyclerView.setLayoutFrozen(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this instance, so destroying an older instance
        // does not drop a newer one.
        if (FragmentMain.instance == this) {
            FragmentMain.instance = null;
        }
    }

}
