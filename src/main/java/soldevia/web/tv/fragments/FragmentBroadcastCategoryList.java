/*
 * Shows the live broadcast categories from a single API request. onCreateView starts the request
 * and sets the navigation bar title. The answer comes back as EventBroadcastCategoryList, which
 * fills the list and hides the progress bar. The fragment is on EventBus only from onStart to
 * onStop, so an answer posted while it is stopped is not delivered to it.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterBroadcastCategoryRecyclerView;
import soldevia.web.tv.events.EventBroadcastCategoryList;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.services.API;

/**
 * Lists the live broadcast categories. A tapped row posts EventShowBroadcastListPage, and
 * MainActivity opens that category's broadcasts.
 */
public class FragmentBroadcastCategoryList extends Fragment {

    private RecyclerView categoryRecyclerView = null;
    private View progressBar = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_category_list, container, false);
        categoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvCategoryList);
        progressBar = rootView.findViewById(R.id.progressBar);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((TextView) rootView.findViewById(R.id.tvCategoryHeadTitle)).setText(R.string.str_broadcast_categories_title);
        // A new request is made each time the view is built; the list stays empty behind the
        // progress bar until the event arrives.
        API.broadcastCategoryList();
        EventBus.getDefault().post(new EventNavigationBarTitle(false, getString(R.string.str_broadcast_categories_title)));
        return rootView;
    }

    @Subscribe
    public void onBroadcastCategoryList(EventBroadcastCategoryList event) {
        // Replaces the adapter on each event. Because @Subscribe names no thread mode, this runs
        // on the thread that posted the event.
        categoryRecyclerView.setAdapter(new AdapterBroadcastCategoryRecyclerView(event.categories));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart, after onCreateView has made the views this subscriber uses.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, the reverse of the order in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view under this fixed name on every resume.
        Application.getInstance().trackScreen("FragmentBroadcastCategoryList");
    }
}
