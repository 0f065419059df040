/*
 * Shows a paged channel list in a RecyclerView, asking for pages through API and getting them back
 * as EventBus events. onCreateView asks for the first page and adds a scroll listener that asks
 * for the next page once the last row is on screen. Each EventChannelsByCategory result is
 * filtered, appended to channelCategoryItems and rebound by displayChannels, which then advances
 * currentPage. isLoading, currentPage and lastRequestedPage are shared by the scroll listener,
 * displayChannels and onStop so that only one page request is out at a time. Results reach the
 * fragment only between onStart and onStop, while it is registered on the bus.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterMainChannelsRecyclerView;
import soldevia.web.tv.events.EventChannelByCategories;
import soldevia.web.tv.events.EventChannelsByCategory;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.model.MainChannelListItem;
import soldevia.web.tv.model.result.ResultMainChannelList;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.DialogAnimation;

/**
 * Channel Fragment
 */
public class FragmentChannels extends Fragment  {
    /**
     * Cleared in onCreateView right after the first request, so a recreated view does not ask for
     * page 1 again and onResume rebinds the stored items instead.
     */
    private boolean isFirstLoad = true;

    private View rootView = null;
    private RecyclerView channelRecyclerView = null;
    private List<MainChannelListItem> channelItems = new ArrayList<>();
    private ResultMainChannelList categoryResult;
    private EventChannelByCategories channelsByCategoriesEvent = null;
    private EventChannelsByCategory channelsByCategoryEvent = null;
    /**
     * Holds every appended page across view recreations, and each new adapter is built over this
     * same list.
     */
    private ArrayList<MainChannelListItem> channelCategoryItems = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;

    private int pageSize = 10;
    /**
     * Page number for the next request. It starts at 1 and displayChannels adds one after each
     * appended page, so after page 1 arrives it is 2.
     */
    private int currentPage = 1;
    /**
     * Last page number handed to the API, compared with currentPage to tell whether a request is
     * still outstanding.
     */
    private int lastRequestedPage = 1;
    /**
     * Starts true so scrolling cannot trigger a page request before the first result has been
     * displayed.
     */
    private boolean isLoading = true;
    private ProgressBar progressBar;
    private ProgressBar topProgressBar;

    private int visibleCount, totalCount, firstVisiblePosition;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_list, container, false);
        channelRecyclerView = (RecyclerView)rootView.findViewById(R.id.rvChannelList);

        topProgressBar = (ProgressBar)rootView.findViewById(R.id.topProgressBar);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity());
        channelRecyclerView.setHasFixedSize(true);
        channelRecyclerView.setLayoutManager(layoutManager);
        channelRecyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Only the first view creation sends a request; later ones rely on onResume to rebind
        // channelCategoryItems.
        if(isFirstLoad) {

            API.channelListByCategory("", String.valueOf(currentPage), String.valueOf(pageSize));
            isFirstLoad = false;
        }


        channelRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can reach the end of the list, so upward ones are ignored.
                if(dy > 0) {
                    visibleCount =layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // Paging guard. isLoading starts true and is cleared once a result is shown
                    // or onStop drops the page on its way, and currentPage advances after each
                    // appended page. So currentPage > lastRequestedPage means the last requested
                    // page has arrived or was dropped. Example: after page 1 arrives,
                    // currentPage=2 and lastRequestedPage=1, so one request for page 2 goes out
                    // and further scrolling waits until it lands.
                    if (!isLoading && currentPage > lastRequestedPage) {
                        // True once the last adapter item is on screen. Example: with 10 items and
                        // rows 6 to 9 visible, 4 + 6 = 10 >= 10.
                        if ((visibleCount + firstVisiblePosition) >= totalCount) {
                            // Set before the delayed request so that scroll callbacks during the
                            // 200 ms wait fail the guard above.
                            isLoading = true;
                            lastRequestedPage = currentPage;
                            DialogAnimation.loadingDialogInAnimation(Application.getInstance().getApplicationContext(), progressBar);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String category = "";
                                    // currentPage is read when the runnable runs, and only
                                    // displayChannels advances it, so this asks for the page just
                                    // stored in lastRequestedPage.
                                    API.channelListByCategory(category, String.valueOf(currentPage), String.valueOf(pageSize));

                                }
                            }, 200);
                            new StringBuilder("Last Item Wow ! ").append("currentPage : ").append(currentPage);
                        }
                    }
                }
            }
        });

        // Asks the host, over the bus, to show this screen's title.
        EventBus.getDefault().post(new EventNavigationBarTitle(false, getString(R.string.str_frg_channels)));



        return rootView;
    }

    /**
     * Redisplays channelCategoryItems from the last stored EventChannelsByCategory result, without
     * appending it or advancing currentPage.
     */
    @Subscribe
    public void onResultChannelsByCategoryList(EventChannelByCategories event) {
        channelsByCategoriesEvent = event;
        displayChannels(true);
    }

    /**
     * Each new page result is appended and moves currentPage forward.
     */
    @Subscribe
    public void onResultChannelsByCategoryList(EventChannelsByCategory event) {
        channelsByCategoryEvent = event;
        displayChannels(false);
    }

    /**
     * When getFromCache is true the call only rebinds: the stored result is not appended again and
     * currentPage stays the same. Nothing happens until an EventChannelsByCategory with a non-null
     * result has arrived.
     */
    private void displayChannels(boolean getFromCache) {
        if(channelsByCategoryEvent != null && channelsByCategoryEvent.result != null) {
            categoryResult = channelsByCategoryEvent.result;
            // Removes items whose category id is null or empty from the result list in place,
            // before any of it is appended.
            Iterator<MainChannelListItem> iter = categoryResult.getCategoryList().iterator();

            while (iter.hasNext()) {
                if (TextUtils.isEmpty(iter.next().getCategoryId()))
                    iter.remove();
            }
            if (isFirstLoad) {
                topProgressBar.setVisibility(View.GONE);
                channelCategoryItems.addAll(categoryResult.getCategoryList());
                channelRecyclerView.setAdapter(new AdapterMainChannelsRecyclerView(channelCategoryItems));
            } else {
                if(!getFromCache) {
                    channelCategoryItems.addAll(categoryResult.getCategoryList());
                }
                // Replacing the adapter resets scrolling, so the layout manager's state is saved
                // first and restored afterwards, which keeps the user on the same row.
                Parcelable listState = layoutManager.onSaveInstanceState();
                channelRecyclerView.setAdapter(new AdapterMainChannelsRecyclerView(channelCategoryItems));
                layoutManager.onRestoreInstanceState(listState);
            }
            DialogAnimation.loadingDialogOutAnimation(Application.getInstance().getApplicationContext(), progressBar);
            topProgressBar.setVisibility(View.GONE);
            channelRecyclerView.setVisibility(View.VISIBLE);
            // Opens paging again for the scroll listener. After a rebind with no new page,
            // currentPage does not advance, so an outstanding request still blocks the guard.
            isLoading = false;
            if(!getFromCache) {
                currentPage++;
            }
            new StringBuilder("pagination:").append(String.valueOf(currentPage));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder("onResume: ").append(channelRecyclerView != null && channelRecyclerView.getAdapter() != null ? Integer.valueOf(channelRecyclerView.getAdapter().getItemCount()) : null);
        new StringBuilder("onResume: ").append(String.valueOf(channelRecyclerView != null));
        new StringBuilder("onResume: ").append(String.valueOf(channelRecyclerView.getAdapter() != null));

        // A recreated view has no adapter yet. If data was loaded before, the stored items are
        // rebound instead of being requested again.
        if(channelRecyclerView != null && channelRecyclerView.getAdapter() == null && !isFirstLoad) {
            displayChannels(true);
        }

        new StringBuilder("channelCategoryItems size: ").append(String.valueOf(channelCategoryItems.size()));

        Application.getInstance().trackScreen("FragmentChannels");
    }



    @Override
    public void onStart() {
        super.onStart();
        try{
            // EventBus rejects a second registration of the same subscriber, so this is checked
            // first. Any failure is logged, not thrown.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch(Exception e ) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        // A page still on its way is dropped once unregistered, so the next scroll asks for it again.
        if (isLoading && lastRequestedPage == currentPage) {
            // Example: with lastRequestedPage and currentPage both at 2, this gives 1 < 2, so the
            // scroll guard lets page 2 be requested again.
            lastRequestedPage--;
            isLoading = false;
            progressBar.setVisibility(View.GONE);
        }
        try{
            EventBus.getDefault().unregister(this);
        } catch(Exception e ) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
        super.onStop();
    }
}
