/*
 * Shows one channel's feed for a type id as a paged list with an empty-state view. newInstance
 * puts channelId and typeId in the arguments, and onCreate reads them back. The scroll listener
 * requests API.channelFeedList for currentPage. Answers arrive as EventChannelHome on EventBus
 * between onStart and onStop, where displayFeed draws them and currentPage is then advanced. The
 * first result becomes feedResult and its item list backs the adapter, while later results are
 * appended to that same list only for typeId 0. onResume redraws feedResult after 500 ms with
 * fromResume set, so that redraw appends nothing.
 */
package soldevia.web.tv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterMainRecylerViewNativePlayer;
import soldevia.web.tv.customview.RecyclerViewEmpty;
import soldevia.web.tv.events.EventChannelHome;
import soldevia.web.tv.events.EventUserCounts;
import soldevia.web.tv.listeners.RecyclerViewEmptyInterface;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.result.ResultFeedList;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.DialogAnimation;

public class FragmentChannelPageListByType extends Fragment {
    EventChannelHome homeEvent = null;
    EventUserCounts userCountsEvent = null;
    RecyclerView recyclerView = null;
    View rootView = null;
    ProgressDialog progressDialog = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    ResultFeedList feedResult = null;
    int currentPage = 1;
    int pageSize = 5;
    int visibleItemCount;
    int totalItemCount;
    private String channelId = "";
    private ProgressBar progressBar;
    private int typeId = 0;
    private int firstVisibleItem;
    private int firstPage = 1;
    /**
     * Passed unchanged as the last argument of every channelFeedList request.
     */
    private String filter = "5";
    private boolean firstLoad = true;
    private HashMap<String, TextView> textViews = new HashMap<>();
    private int columnCount = 1;
    private int pageOffset = 0;
    private boolean isLoadingMore = false;
    private int visibleThreshold = 10;
    /**
     * Starts at 0 while currentPage starts at 1, so the first scroll to the end can already
     * request page 1.
     */
    private int lastRequestedPage = 0;
    private boolean fromResume = false;
    private NestedScrollView scrollView = null;
    private RecyclerViewEmpty emptyView = null;
    /**
     * Supplies the empty-state view's content; only setViewIsNotExists returns something other
     * than null or false.
     */
    private RecyclerViewEmptyInterface emptyInterface = new RecyclerViewEmptyInterface() {
        @Override
        public View.OnClickListener proposedEvent() {
            return null;
        }

        @Override
        public View.OnClickListener proposedEventPlaylist() {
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
        public String setViewIsNotExists() {
            // Becomes 1 only if a channel in Application's list has this channelId and is marked
            // both owner and admin.
            int isAdmin = 0;
            if (Application.getInstance().channels != null) {
                Iterator<ChannelItem> it = Application.getInstance().channels.iterator();
                while (it.hasNext()) {
                    ChannelItem channelItem = it.next();
                    if (channelItem.getChannelId().equals(FragmentChannelPageListByType.this.channelId) && channelItem.isChannelOwner() && channelItem.isChannelAdmin()) {
                        isAdmin = 1;
                        break;
                    }
                }
            }
            // Message by typeId: 4 and 2 get fixed texts, 1 and 0 depend on isAdmin, and any other
            // id falls back to the string "typeId:" followed by the number, e.g. "typeId:3".
            String str = FragmentChannelPageListByType.this.typeId == 4 ? FragmentChannelPageListByType.this.getResources().getString(R.string.str_not_exists_video) : null;
            if (FragmentChannelPageListByType.this.typeId == 2) {
                str = FragmentChannelPageListByType.this.getResources().getString(R.string.str_not_exists_broadcast_visitor);
            }
            if (FragmentChannelPageListByType.this.typeId == 1) {
                str = isAdmin != 0 ? FragmentChannelPageListByType.this.getResources().getString(R.string.str_not_exists_video) : FragmentChannelPageListByType.this.getResources().getString(R.string.str_not_exists_video_visitor);
            }
            if (FragmentChannelPageListByType.this.typeId == 0) {
                str = isAdmin != 0 ? FragmentChannelPageListByType.this.getResources().getString(R.string.str_not_exists_video) : FragmentChannelPageListByType.this.getResources().getString(R.string.str_not_exists_video_visitor);
            }
            return str != null ? str : "typeId:" + FragmentChannelPageListByType.this.typeId;
        }

        @Override
        public String setViewIsNotExistsDesc() {
            return null;
        }
    };

    /**
     * typeId is stored as a string and parsed back in onCreate; String.valueOf(int) here means
     * parseInt always gets a valid number.
     */
    public static FragmentChannelPageListByType newInstance(String channelId, int typeId) {
        FragmentChannelPageListByType fragmentChannelPageListByType = new FragmentChannelPageListByType();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("typeId", String.valueOf(typeId));
        fragmentChannelPageListByType.setArguments(bundle);
        return fragmentChannelPageListByType;
    }

    /**
     * Draws a feed result. The first result with items sets up the adapter, and later ones are
     * merged into feedResult's list and the adapter notified. Called both from EventBus and from
     * the delayed redraw in onResume.
     */
    public final void displayFeed(ResultFeedList resultFeed) {
        // Loading indicators are dismissed before the null check, so even a null result ends them.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.progressBar != null && this.progressBar.getVisibility() == View.VISIBLE) {
            DialogAnimation.loadingDialogOutAnimation(Application.getInstance().getApplicationContext(), this.progressBar);
        }
        if (resultFeed != null) {
            new StringBuilder("onEventChannelHome: ").append(resultFeed.isSuccess());
            // First-result branch: also taken again while the stored result has no item list.
            if (this.feedResult == null || this.feedResult.getItems() == null) {
                // An empty or item-less first result binds the empty state; the two views made
                // visible below stay shown unless items are present.
                if (resultFeed == null || resultFeed.getItems() == null || resultFeed.getItems().size() == 0) {
                    this.emptyView.bindEmptyState(this.emptyInterface, true);
                }
                this.scrollView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.VISIBLE);
                // Stored even when unsuccessful; a later result then enters this branch again as
                // long as getItems() is still null.
                this.feedResult = resultFeed;
                new StringBuilder("resultHomePage.getResultFeedList().getItems() size ").append(resultFeed.getItems() == null ? 0 : resultFeed.getItems().size());
                new StringBuilder("items size ").append(this.feedResult.getItems() == null ? 0 : this.feedResult.getItems().size());
                if (resultFeed.isSuccess() && resultFeed.getItems() != null && resultFeed.getItems().size() > 0) {
                    // The adapter wraps feedResult's own item list, so the addAll in the other
                    // branch becomes visible through notifyDataSetChanged.
                    this.recyclerView.setAdapter(new AdapterMainRecylerViewNativePlayer((List) this.feedResult.getItems()));
                    this.scrollView.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.GONE);
                }
            } else {
                new StringBuilder("typeId :").append(this.typeId);
                // Appends only for typeId 0 and only outside a resume redraw. Example: typeId 0
                // with 5 items, then a page of 5 more, gives 10 rows; for other type ids later
                // results only redraw the first list.
                if (this.typeId == 0 && !this.fromResume && resultFeed.getItems() != null) {
                    this.feedResult.getItems().addAll(resultFeed.getItems());
                }
                new StringBuilder("itemSize  is ").append(this.feedResult.getItems().size());
                // After the view is re-created the RecyclerView has no adapter, so a new one is
                // built over the kept list.
                if (this.recyclerView == null || this.recyclerView.getAdapter() == null) {
                    new StringBuilder("recyclerView null ").append(this.recyclerView == null);
                    new StringBuilder("recyclerView getAdapter ").append(!(this.recyclerView.getAdapter() != null));
                    new StringBuilder("recyclerView getVisibility ").append(this.recyclerView.getVisibility());
                    this.recyclerView.setAdapter(new AdapterMainRecylerViewNativePlayer((List) this.feedResult.getItems()));
                    this.recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    this.recyclerView.getAdapter().notifyDataSetChanged();
                }
                this.scrollView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.GONE);
            }
            resultFeed.isSuccess();
            // Cleared only for a non-null result; with a null result the scroll listener stays
            // blocked.
            this.isLoadingMore = false;
        }
        // Reset on every call, so only the first displayFeed after onResume is treated as a resume
        // redraw.
        this.fromResume = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new StringBuilder("onCreate : ").append(getClass().getSimpleName());
        this.channelId = getArguments().getString("channelId");
        this.typeId = Integer.parseInt(getArguments().getString("typeId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new StringBuilder("onCreateView : ").append(getClass().getSimpleName());
        getActivity().getWindow().setSoftInputMode(3);
        this.rootView = inflater.inflate(R.layout.fragment_main_list, container, false);
        this.emptyView = (RecyclerViewEmpty) this.rootView.findViewById(R.id.recyclerViewEmpty);
        this.scrollView = (NestedScrollView) this.rootView.findViewById(R.id.nsvRecyclerView);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.mainRecyclerView);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar);
        this.scrollView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.swipeRefreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipeRefreshLayout);
        this.swipeRefreshLayout.setRefreshing(false);
        // Swipe-to-refresh is switched off entirely; new data comes only through scrolling and
        // events.
        this.swipeRefreshLayout.setOnRefreshListener(null);
        this.swipeRefreshLayout.setEnabled(false);
        if (getResources().getBoolean(R.bool.isTablet)) {
            this.columnCount = 1;
        }
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);

        this.recyclerView.setLayoutManager(linearLayoutManager);
        // columnCount is 1 on every path through this method, so the paging listener is always
        // installed.
        if (this.columnCount <= 1) {
            // loads the next page once the end of the list is reached
            this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        FragmentChannelPageListByType.this.visibleItemCount = linearLayoutManager.getChildCount();
                        FragmentChannelPageListByType.this.totalItemCount = linearLayoutManager.getItemCount();
                        FragmentChannelPageListByType.this.firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        // Same end-of-list rule as the channel list: no load in flight, the page
                        // not yet requested, and the last laid-out position at or past the item
                        // count.
                        if (!FragmentChannelPageListByType.this.isLoadingMore && FragmentChannelPageListByType.this.currentPage > FragmentChannelPageListByType.this.lastRequestedPage && FragmentChannelPageListByType.this.visibleItemCount + FragmentChannelPageListByType.this.firstVisibleItem >= FragmentChannelPageListByType.this.totalItemCount) {
                            FragmentChannelPageListByType.this.isLoadingMore = true;
                            FragmentChannelPageListByType.this.lastRequestedPage = FragmentChannelPageListByType.this.currentPage;
                            DialogAnimation.loadingDialogInAnimation(Application.getInstance().getApplicationContext(), FragmentChannelPageListByType.this.progressBar);
                            // Runs on the UI thread after 200 ms and reads currentPage at that
                            // moment.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    API.channelFeedList(FragmentChannelPageListByType.this.channelId, String.valueOf(FragmentChannelPageListByType.this.typeId), String.valueOf(FragmentChannelPageListByType.this.currentPage), FragmentChannelPageListByType.this.filter);
                                }
                            }, 200L);
                            new StringBuilder("Last Item Wow ! currentPage : ").append(FragmentChannelPageListByType.this.currentPage);
                        }
                    }
                }
            });
        }
        return this.rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe
    public void onEventChannelHome(EventChannelHome channelHome) {
        new StringBuilder("EventChannelHome ").append(getClass().getSimpleName());
        displayFeed(channelHome.feed);
        // Advanced after every event, including one whose feed is null, and after displayFeed has
        // finished drawing.
        this.currentPage++;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder("items is Null").append(this.feedResult == null);
        if (this.feedResult != null) {
            // The kept result is redrawn after 500 ms; on a re-created view displayFeed sees no
            // adapter and builds one over the stored list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentChannelPageListByType.this.displayFeed(FragmentChannelPageListByType.this.feedResult);
                }
            }, 500L);
        }
        // Set after the Runnable is posted but before it runs, so the delayed displayFeed sees
        // true and skips the append, then clears the flag.
        this.fromResume = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new StringBuilder("onViewCreated : ").append(getClass().getSimpleName());
        if (this.firstLoad) {
            this.firstLoad = false;
        }
    }
}
