/*
 * Shows the video categories under a title, with a progress bar until they arrive. onCreateView
 * builds the list, posts a navigation-bar title event and sends the category request. The
 * EventVideoCategoryList reply is stored and drawn by showCategories. firstLoad and the stored
 * event tie onCreateView, onStart and onStop together so the request repeats only after a stop
 * with nothing received.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterVideoCategoryRecyclerView;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.events.EventVideoCategoryList;
import soldevia.web.tv.services.API;

/**
 * Lists video categories. The request is sent once per instance, and again on return if no categories
 * had arrived before the fragment stopped. A recreated view redraws from the
 * last stored event rather than asking again.
 */
public class FragmentVideoCategoryList extends Fragment {

    private View rootView = null;
    private RecyclerView categoryRecyclerView = null;
    private TextView titleTextView = null;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;

    /**
     * Cleared whenever a request is sent, and set again in onStop only if no categories were
     * received.
     */
    private boolean firstLoad = true;
    /**
     * Kept across view recreation, so showCategories can refill a new view from it.
     */
    private EventVideoCategoryList categoryListEvent = null;

    /**
     * Leaves the views untouched unless the stored event has at least one category. Each call
     * builds a new adapter on the current categoryRecyclerView, which lets a rebuilt view be
     * filled again.
     */
    private void showCategories() {
        if (categoryListEvent != null && categoryListEvent.categories != null && categoryListEvent.categories.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("onResultCategoryList: size:");
            sb.append(categoryListEvent.categories.size());

            AdapterVideoCategoryRecyclerView adapter = new AdapterVideoCategoryRecyclerView(categoryListEvent.categories);

            categoryRecyclerView.setAdapter(adapter);

            progressBar.setVisibility(View.GONE);
            categoryRecyclerView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_category_list, container, false);

        categoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvCategoryList);
        titleTextView = (TextView) rootView.findViewById(R.id.tvCategoryHeadTitle);
        progressBar= (ProgressBar) rootView.findViewById(R.id.progressBar);
        layoutManager = new LinearLayoutManager(getActivity());
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // relaying out its parent.
        categoryRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        titleTextView.setText(R.string.str_video_categories_title);

        // firstLoad is only reset when no categories arrived before stopping, so a view rebuilt after
        // returning to this fragment does not send a second request once they have.
        if (firstLoad) {
            API.videoCategoryList();
            firstLoad = false;
        }
        // A title event goes out each time the view is created, carrying false and the videos
        // string.
        final EventNavigationBarTitle eventNavigationBarTitle = new EventNavigationBarTitle(false, getString(R.string.str_frg_videos));
        EventBus.getDefault().post(eventNavigationBarTitle);

        return rootView;
    }

    /**
     * Runs on the posting thread under EventBus's default mode, and only while registered; a reply
     * with no categories is still stored but changes no view.
     */
    @Subscribe
    public void onResultCategoryList(EventVideoCategoryList event) {
        this.categoryListEvent = event;
        showCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the stored event, which covers a view rebuilt after the reply had already
        // arrived.
        showCategories();
        Application.getInstance().trackScreen("FragmentVideoCategoryList");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // On a restart without a new view, the flag set in onStop sends the request here,
            // after registering so the fragment is subscribed; when onCreateView has just sent it,
            // firstLoad is already false.
            if (firstLoad && rootView != null) {
                API.videoCategoryList();
                firstLoad = false;
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stop with a missing or empty reply sets firstLoad, so the next onCreateView or onStart
        // asks again; a stop after eight categories arrived leaves it false.
        if (categoryListEvent == null || categoryListEvent.categories == null || categoryListEvent.categories.size() == 0) {
            firstLoad = true;
        }
        try {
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
