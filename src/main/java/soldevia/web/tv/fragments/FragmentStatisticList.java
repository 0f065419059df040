/*
 * Shows a list of statistics in a RecyclerView. The fragment subscribes to EventBus between
 * onStart and onStop and sends no request itself; onResume only reports the screen through
 * trackScreen. When an EventStatisticList arrives, the progress bar is hidden, and a non-empty
 * list gets a new AdapterStatisticRecyclerView and is made visible.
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
import soldevia.web.tv.adapter.AdapterStatisticRecyclerView;
import soldevia.web.tv.events.EventStatisticList;

public class FragmentStatisticList extends Fragment  {
    private View rootView = null;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.layout_main_recyclerview, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMainList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        layoutManager = new LinearLayoutManager(getActivity());

        // Fixed size tells the RecyclerView that changes to the adapter's contents do not change
        // its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return  rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentStatisticList");
    }

    @Subscribe
    public void onEventStatisticList(EventStatisticList resultEvent) {
        // The progress bar is hidden for every event, even a null or empty one. In that case the
        // list's visibility and adapter stay as they were.
        progressBar.setVisibility(View.GONE);
        if((resultEvent != null) && (resultEvent.statistics != null) && (resultEvent.statistics.size() > 0)){
            new StringBuilder("onEventStatisticList: size:").append(resultEvent.statistics.size());
            recyclerView.setAdapter(new AdapterStatisticRecyclerView(resultEvent.statistics));
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // EventBus throws if the same subscriber registers twice, so registration is skipped
            // when already registered; any other failure is logged.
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
            // Events posted while the fragment is stopped are not delivered.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

}
