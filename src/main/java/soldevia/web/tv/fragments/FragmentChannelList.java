/*
 * Shows the channels of one category page by page. onCreateView sends the first
 * API.channelsInCategory request. Results come back as EventChannelListInCategory on EventBus,
 * which the fragment receives only between onStart and onStop. Each result goes to showChannels,
 * which appends it to channels, draws or notifies the adapter, clears loading and advances
 * currentPage. The scroll listener then asks for currentPage once the last item is in view. The
 * loading flag and the gap between lastLoadedPage and currentPage together allow only one request
 * per page.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterChannelRecyclerView;
import soldevia.web.tv.events.EventChannelListInCategory;
import soldevia.web.tv.model.ChannelInfo;
import soldevia.web.tv.model.result.ResultChannelListInCategory;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.DialogAnimation;

public class FragmentChannelList extends Fragment {
    /**
     * Must be set by whoever creates the fragment before onCreateView runs, because the first
     * request is built from it there.
     */
    public String channelId;
    private ProgressBar progressBar;
    private ProgressBar topProgressBar;
    private View rootView = null;
    /**
     * Sent as the page size with every request.
     */
    private int pageSize = 15;
    /**
     * currentPage is the next page to ask for, and lastLoadedPage is the last one the scroll
     * listener asked for. Both start at 1, so the listener stays idle until the first result
     * raises currentPage to 2.
     */
    private int currentPage = 1;
    private int lastLoadedPage = 1;
    private RecyclerView recyclerView = null;
    private boolean firstLoad = true;
    private LinearLayoutManager layoutManager;
    private EventChannelListInCategory event = null;
    /**
     * Starts true so no scroll-triggered request can go out before the first result clears it.
     */
    private boolean loading = true;
    private int scrollOffset = 0;
    private int visibleThreshold = 10;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private boolean hasMore = false;
    private ResultChannelListInCategory result;
    private ArrayList<ChannelInfo> channels = new ArrayList<>();

    public FragmentChannelList() {
    }

    /**
     * isAppend true redraws the kept list without adding the last result again and without
     * advancing the page. onResume uses it. Each new result is added to channels; an adapter is
     * set over the whole list when none is set, otherwise the existing one is notified.
     */
    private void showChannels(boolean isAppend) {
        // The last received event is kept, so onResume can redraw from it after the view is
        // re-created.
        if (this.event != null && this.event.channelList != null) {
            this.result = this.event.channelList;
            if (this.firstLoad) {
                this.topProgressBar.setVisibility(View.GONE);
                this.channels.addAll(this.result.getCategoryList().getChannelList());
                this.recyclerView.setAdapter(new AdapterChannelRecyclerView(channels));
            } else {
                // onResume passes true; skipping addAll keeps the last page from being added to
                // channels a second time.
                if (!isAppend) {
                    this.channels.addAll(this.result.getCategoryList().getChannelList());
                }
                // A re-created view brings a new RecyclerView without an adapter, so one is built
                // over the kept list; otherwise the existing adapter already wraps channels and
                // only needs notifying.
                if (this.recyclerView.getAdapter() == null) {
                    this.recyclerView.setAdapter(new AdapterChannelRecyclerView(channels));
                } else {
                    this.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            DialogAnimation.loadingDialogOutAnimation(Application.getInstance().getApplicationContext(), this.progressBar);
            this.topProgressBar.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }

        // Runs even when the event carried no list, so scrolling is unblocked after every result.
        // A normal trace: page 1 arrives and currentPage becomes 2; a scroll asks for 2 and sets
        // lastLoadedPage to 2; that result makes currentPage 3, which reopens the scroll
        // condition.
        this.loading = false;
        if (!isAppend) {
            this.currentPage++;
        }
        new StringBuilder("pagination:").append(String.valueOf(this.currentPage));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_channel_list, container, false);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rvChannelList);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar);
        this.topProgressBar = (ProgressBar) this.rootView.findViewById(R.id.topProgressBar);
        this.progressBar.setVisibility(View.GONE);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (this.firstLoad) {
            API.channelsInCategory(new StringBuilder().append(this.channelId).toString(), new StringBuilder().append(this.currentPage).toString(), new StringBuilder().append(this.pageSize).toString());
            this.firstLoad = false;
        }
        // loads the next page once the end of the list is reached
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    FragmentChannelList.this.visibleItemCount = FragmentChannelList.this.layoutManager.getChildCount();
                    FragmentChannelList.this.totalItemCount = FragmentChannelList.this.layoutManager.getItemCount();
                    FragmentChannelList.this.firstVisibleItem = FragmentChannelList.this.layoutManager.findFirstVisibleItemPosition();
                    // Trigger: with 15 items, 6 children laid out and first visible position 9, 6
                    // + 9 >= 15, so page currentPage is requested.
                    if (!FragmentChannelList.this.loading && FragmentChannelList.this.currentPage > FragmentChannelList.this.lastLoadedPage && FragmentChannelList.this.visibleItemCount + FragmentChannelList.this.firstVisibleItem >= FragmentChannelList.this.totalItemCount) {
                        // Both are set before the delayed request, so further scroll callbacks in
                        // the 200 ms window do not request the same page again.
                        FragmentChannelList.this.loading = true;
                        FragmentChannelList.this.lastLoadedPage = FragmentChannelList.this.currentPage;
                        DialogAnimation.loadingDialogInAnimation(Application.getInstance().getApplicationContext(), FragmentChannelList.this.progressBar);
                        // The Handler binds to the looper of the thread it is created on, here the
                        // UI thread running onScrolled. The Runnable reads currentPage when it
                        // runs, not when it is posted.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                API.channelsInCategory(new StringBuilder().append(FragmentChannelList.this.channelId).toString(), new StringBuilder().append(FragmentChannelList.this.currentPage).toString(), new StringBuilder().append(FragmentChannelList.this.pageSize).toString());
                            }
                        }, 200L);
                        new StringBuilder("Last Item Wow ! currentPage : ").append(FragmentChannelList.this.currentPage);
                    }
                }
            }
        });
        return this.rootView;
    }

    @Subscribe
    public void onResultChannelList(EventChannelListInCategory event) {
        this.event = event;
        showChannels(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder("onResume: ").append(this.recyclerView != null && this.recyclerView.getAdapter() != null ? Integer.valueOf(this.recyclerView.getAdapter().getItemCount()) : null);
        new StringBuilder("onResume: ").append(String.valueOf(this.recyclerView != null));
        new StringBuilder("onResume: ").append(String.valueOf(this.recyclerView.getAdapter() != null));
        // Redraws only when a view exists but has no adapter and the first request has already
        // been sent, which is the state after the view is re-created.
        if (this.recyclerView != null && this.recyclerView.getAdapter() == null && !this.firstLoad) {
            showChannels(true);
        }
        Application.getInstance().trackScreen("FragmentChannelList");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The isRegistered check keeps a second onStart from registering the fragment twice;
            // any failure is logged and not rethrown.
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
            // Unregistering here means results posted while the fragment is stopped do not reach
            // showChannels.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
        super.onStop();
    }
}
