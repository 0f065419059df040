/*
 * Shows the results for one search type (channel, user or video) in a RecyclerView, with one
 * column, or three on tablets. Between onStart and onStop it is registered on the default
 * EventBus. fillSearchResult accepts an EventSearchResult only when its query equals this
 * fragment's searchType and its tag, the searched text, is not empty. The last accepted event is
 * kept so onResume can show it again after events were missed while stopped. A scroll listener
 * keeps item counts and a loading flag for detecting when the list nears its end.
 */
package soldevia.web.tv.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterSearchResultTypeRecyclerView;
import soldevia.web.tv.events.EventSearchResult;
import soldevia.web.tv.model.SearchResultItem;

@SuppressLint("ValidFragment")
public class FragmentSearchResultType extends Fragment {
    private static String initialKeywords = "";

    /**
     * Tab position 0 maps to "channel", 1 to "user" and 2 to "video", the same order
     * FragmentSearchResult uses for its requests. Other positions put no searchType in the bundle.
     */
    public static FragmentSearchResultType newInstance(int requestType) {
        FragmentSearchResultType fragment = new FragmentSearchResultType();
        Bundle b = new Bundle();
        switch (requestType) {
            case 0: {
                b.putString("searchType", "channel");
                break;
            }
            case 1: {
                b.putString("searchType", "user");
                break;
            }
            case 2: {
                b.putString("searchType", "video");
                break;
            }
        }
        b.putString("keywords", initialKeywords);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Filled by the scroll listener on each scroll event.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private LinearLayoutManager layoutManager;
    int pageNumber = 0;
    int pageSize = 5;
    private String searchType = "";
    private String keywords = "";
    private String lastSearchedText = "";
    private RecyclerView recyclerView = null;
    private View rootView = null;
    private ProgressDialog progressDialog = null;
    private ProgressBar progressBar = null;
    private ArrayList<SearchResultItem> items = new ArrayList<SearchResultItem>();
    private EventSearchResult lastEvent = null;
    private int columnCount = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    /**
     * The number of items from the end at which the list counts as near its end.
     */
    private int visibleThreshold = 10;

    private void fillSearchResult(EventSearchResult searchResult) {
        // Events for other types are ignored, so for example a "video" result does not reach the
        // channel tab.
        if (searchResult != null && searchResult.query.equals(searchType) && !TextUtils.isEmpty(searchResult.tag)) {
            lastEvent = searchResult;
            new StringBuilder("onEventBroadcastList: searchType: ").append(searchResult.query).append(",searchedKey:").append(searchResult.tag);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A new search text drops the adapter. The check below then fails and the list is
            // rebuilt from the new results alone. Example: "news" is shown, then a "sport" event
            // arrives. The adapter is cleared and a fresh one is built from the sport list. If
            // that list is empty the list stays blank.
            if (!lastSearchedText.equals(searchResult.tag)) {
                new StringBuilder("fillSearchResult: lastSearchedText:").append(lastSearchedText).append(",event.getSearchKeyword():")
                        .append(searchResult.tag);
                recyclerView.setAdapter(null);
            }
            new StringBuilder("onEventBroadcastList: size:").append(searchResult.result.getResultList().size());
            // New results are appended only when earlier items and an adapter both exist.
            if (items != null && items.size() > 0 && recyclerView != null && recyclerView.getAdapter() != null) {
                items.addAll(searchResult.result.getResultList());
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
                    recyclerView.setAdapter(new AdapterSearchResultTypeRecyclerView(searchResult.result.getResultList(), searchType));
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } else {
                if (searchResult.result.getResultList() != null && searchResult.result.getResultList().size() > 0) {
                    recyclerView.setAdapter(new AdapterSearchResultTypeRecyclerView(searchResult.result.getResultList(), searchType));
                }
            }
            // Stored after filling, so the next event with the same tag is treated as more results
            // for the same search.
            loading = false;
            lastSearchedText = searchResult.tag;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchType = getArguments().getString("searchType");
        keywords = getArguments().getString("keywords");
        new StringBuilder("onCreate: searchType:").append(searchType).append(",keywords:").append(initialKeywords);

        // Read from a boolean resource, so tablet layouts get three grid columns.
        if (getResources().getBoolean(R.bool.isTablet)) {
            columnCount = 3;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_rv_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarTop);
        recyclerView.setNestedScrollingEnabled(false);
        progressBar.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                // layoutManager is assigned below, but before any scroll can happen, so it is set
                // when this runs.
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // While loading, growth of the item count past the last recorded total ends the
                // loading state.
                if (loading) {
                    if (totalItemCount > previousTotalItemCount) {
                        loading = false;
                        previousTotalItemCount = totalItemCount;
                    }
                }
                // Example: 20 items, 5 visible, first visible at 6, threshold 10. 20 - 5 = 15 is
                // at most 6 + 10 = 16, so loading becomes true.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    loading = true;
                }
            }
        });
        if (columnCount <= 1) {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // GridLayoutManager extends LinearLayoutManager, so one field serves both layouts for
            // the scroll calculations.
            layoutManager = new GridLayoutManager(getActivity(), columnCount);
            recyclerView.setLayoutManager(layoutManager);
        }

        return rootView;
    }

    @Subscribe
    public void onEventBroadcastList(EventSearchResult searchResult) {
        fillSearchResult(searchResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows again the last accepted event. With null nothing happens, because fillSearchResult
        // checks for null.
        fillSearchResult(lastEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The check avoids the exception EventBus throws when the same subscriber is
            // registered twice.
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
            // Events posted while stopped are not received. onResume only replays the last one
            // that was kept.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
