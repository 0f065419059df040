/*
 * Shows a list of messages that arrive as an EventMessageList on the EventBus. onCreateView sets
 * up a vertical, fixed-size RecyclerView. The fragment listens on the bus only between onStart and
 * onStop, and each non-empty event replaces the adapter.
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
import soldevia.web.tv.adapter.AdapterMessageListRecyclerView;
import soldevia.web.tv.events.EventMessageList;

public class FragmentMessageList extends Fragment {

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
     * The progress bar is hidden for every event, including null or empty ones. The list is
     * replaced only when messages are present, so an empty result keeps the previous adapter. The
     * view must already exist.
     */
    @Subscribe
    public void onEventMessageList(EventMessageList result) {
        progressBar.setVisibility(View.GONE);
        if (result != null && result.messages != null && result.messages.size() > 0) {
            new StringBuilder("onEventMessageList: size:").append(result.messages.size());
            recyclerView.setAdapter(new AdapterMessageListRecyclerView(result.messages));
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentMessageList");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The check avoids a second registration, which EventBus rejects with an exception;
            // errors are only logged.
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
            // Stops delivery of message events while the fragment is stopped.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }
}
