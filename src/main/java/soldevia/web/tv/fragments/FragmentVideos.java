/*
 * Lists the videos of one category page by page, adding each page that arrives as an
 * EventVideoList to a list the fragment keeps. The caller sets category before the view is
 * created; onCreateView requests the first page, and the scroll listener requests the next page
 * when the last row is reached. isLoading, currentPage and lastRequestedPage keep the scroll
 * listener from requesting a page while one is pending. Results are received only between onStart
 * and onStop.
 */
package soldevia.web.tv.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterVideoListRecyclerView;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.events.EventVideoList;
import soldevia.web.tv.model.CategoryItem;
import soldevia.web.tv.model.Video;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.DialogAnimation;

@SuppressLint("ValidFragment")
public class FragmentVideos extends Fragment {

    /**
     * Assigned by the caller before onCreateView; with a null category no first request or title
     * is posted.
     */
    public CategoryItem category;
    private RecyclerView recyclerView = null;
    private View rootView = null;
    /**
     * currentPage is the next page to ask for and lastRequestedPage the last page asked for.
     * Starting at 1/1, the first result gives 2/1; reaching the end gives 2/2 and a request for
     * page 2, and its result gives 3/2.
     */
    private int lastRequestedPage = 1;
    private int currentPage = 1;
    private int pageSize = 10;
    private boolean isFirstLoad = true;
    private int startPage = 1;
    private int loadedPages = 0;
    /**
     * Starts true, so scrolling cannot request a page before the first result has cleared it.
     */
    private boolean isLoading = true;
    private int loadLimit = 10;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;

    private ProgressBar topProgressBar;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private EventVideoList videoListEvent = null;
    /**
     * Keeps every page received so far and outlives the view, so a recreated view can show the
     * same rows.
     */
    private ArrayList<Video> videos = new ArrayList<>();


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        topProgressBar = (ProgressBar) rootView.findViewById(R.id.topProgressBar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvVideoList);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, since only they can reach the end of the
                // list.
                if(dy>0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if (!isLoading){
                        if(currentPage > lastRequestedPage){
                            // True when the last row is on screen. For example, with 10 rows, the
                            // first visible at 6 and 4 visible, 6 + 4 >= 10.
                            if ( (visibleItemCount + firstVisibleItem) >= totalItemCount)
                            {
                                isLoading = true;
                                lastRequestedPage = currentPage;
                                DialogAnimation.loadingDialogInAnimation(Application.getInstance().getApplicationContext(),progressBar);
                                final Handler handler = new Handler();

                                // The request is posted on this thread's handler to run 200 ms
                                // after the loading animation starts.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        API.videoListByCategory(category.getCategoryId(), (currentPage) + "", pageSize + "");
                                    }
                                }, 200);
                                new StringBuilder().append("Last Item Wow ! currentPage : ").append(currentPage);
                            }
                        }
                    }
                }
            }
        });

        // Only the first view creation requests page 1; a later view is filled from the kept list
        // by onResume.
        if(isFirstLoad)
        {
            if (category != null && !TextUtils.isEmpty(category.getCategoryId())) {
                API.videoListByCategory(category.getCategoryId(), (currentPage) + "", pageSize + "");
            }
            isFirstLoad = false;
        }
        // The category name is posted as the title each time the view is created.
        if (category != null)
            EventBus.getDefault().post(new EventNavigationBarTitle(false, category.getCategoryName()));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Appends the last received page (fresh results only), rebuilds the adapter and hides both loaders. The page
     * counter advances only for a fresh result (isConfigChange false), never for the onResume
     * call.
     */
    private void appendVideos(boolean isConfigChange)
    {
        try{
            if (videoListEvent != null && videoListEvent.videos != null) {
                if(!isConfigChange || isFirstLoad)
                {
                    if(isFirstLoad)
                        topProgressBar.setVisibility(View.GONE);
                    // A fresh page is added to the kept list, and a new adapter covers the whole
                    // list. The resume path rebuilds the adapter over the same list without
                    // adding, so the last page is not shown twice.
                    videos.addAll(videoListEvent.videos);
                    AdapterVideoListRecyclerView videoListAdapter = new AdapterVideoListRecyclerView(videos);
                    recyclerView.setAdapter(videoListAdapter);
                }else{
                    AdapterVideoListRecyclerView videoListAdapter = new AdapterVideoListRecyclerView(videos);
                    recyclerView.setAdapter(videoListAdapter);
                }
                DialogAnimation.loadingDialogOutAnimation(Application.getInstance().getApplicationContext(), progressBar);
                topProgressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // An event without videos still clears isLoading and, when fresh, still moves
            // currentPage on.
            isLoading = false;
            if(!isConfigChange)
                currentPage += 1;
            new StringBuilder().append("pagination:").append(String.valueOf(currentPage));
        }catch (Exception e){
            Log.e("WEB.TV",e.getLocalizedMessage(),e);
        }
    }

    @Subscribe
    public void onEventVideoList(EventVideoList event){
        this.videoListEvent = event;
        appendVideos(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A page still on its way is dropped once unregistered, so the next scroll asks for it again.
        if (isLoading && lastRequestedPage == currentPage) {
            lastRequestedPage--;
            isLoading = false;
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // EventBus throws when a subscriber is registered twice, so the current state is
            // checked first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e("WEB.TV",e.getLocalizedMessage(),e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the adapter from the kept list without advancing the page, then reports the
        // screen to tracking.
        appendVideos(true);
        Application.getInstance().trackScreen("FragmentVideos");
    }
}
