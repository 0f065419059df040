/*
 * Shows a list of notifications that arrive as an EventNotificationList on the EventBus.
 * onCreateView sets up a vertical, fixed-size RecyclerView. The fragment is registered only
 * between onStart and onStop, and each non-empty event swaps in a new adapter.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterNotificationListRecyclerView;
import soldevia.web.tv.events.EventNotificationList;

public class FragmentNotificationList extends Fragment {

    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private View rootView = null;
    private RecyclerView recyclerView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_main_recyclerview, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMainList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return rootView;
    }

    /**
     * The progress bar is hidden for every event, including null or empty ones. The adapter is
     * replaced only when notifications are present, so an empty result leaves the earlier list in
     * place. onCreateView must have run first.
     */
    @Subscribe
    public void onEventNotificationList(EventNotificationList result) {
        progressBar.setVisibility(View.GONE);
        if (result != null && result.notifications != null && result.notifications.size() > 0) {
            new StringBuilder("onEventNotificationList: size:").append(result.notifications.size());
            recyclerView.setAdapter(new AdapterNotificationListRecyclerView(result.notifications));
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentNotificationList");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The check avoids a second registration, which EventBus rejects; any exception is
            // only logged.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // No notification events reach the fragment while it is stopped.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }


}
