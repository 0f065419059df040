/*
 * Fetches the main category list from a web service on a background thread and shows it in a
 * RecyclerView with swipe-to-refresh. onCreateView starts one AsyncTaskMainCategories on the first
 * creation and another on each swipe. The task parses the JSON with Gson off the UI thread, then
 * on the UI thread stores a successful result in mainCategoriesResult and calls showCategories.
 * showCategories copies that result into categories and installs a fresh adapter. onResume calls
 * it too, so a re-created view is refilled from the stored result without a new request.
 */
package soldevia.web.tv.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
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

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterMainCategoriesRecyclerView;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.model.MainCategoryItem;
import soldevia.web.tv.model.result.ResultMainCategories;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;

public class FragmentCategory extends Fragment {

    private View rootView = null;
    private RecyclerView recyclerView = null;
    private AdapterMainCategoriesRecyclerView categoriesAdapter;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * List handed to the adapter; showCategories clears and refills it in place, and onPostExecute
     * checks whether it is empty to tell whether anything has been shown yet.
     */
    private List<MainCategoryItem> categories = new ArrayList<>();
    /**
     * The fragment instance outlives its view, so after the first onCreateView a re-created view
     * skips the automatic fetch and relies on onResume drawing the stored result.
     */
    private boolean firstLoad = true;

    /**
     * Holds the latest fetch result. A failed fetch keeps the previous one, because onPostExecute
     * stores only a successful result.
     */
    private ResultMainCategories mainCategoriesResult = null;

    public FragmentCategory() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvCategory);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                new AsyncTaskMainCategories().execute();
            }
        });

        if (firstLoad) {
            new AsyncTaskMainCategories().execute();
            firstLoad = false;
        }

        // Posted on every view creation, so the bar title is reset each time this screen's view is
        // built.
        EventBus.getDefault().post(new EventNavigationBarTitle(false, getString(R.string.str_frg_categories)));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showCategories();
        Application.getInstance().trackScreen("FragmentCategory");
    }

    /**
     * Raw AsyncTask: doInBackground runs on a worker thread and onPostExecute on the UI thread, so
     * fragment fields and views are only written from onPostExecute and showCategories.
     */
    private class AsyncTaskMainCategories extends AsyncTask {

        private AsyncTaskMainCategories() {
        }

        /**
         * Returns null on an empty response or on any exception (network or parse), after logging
         * it; a parsed result whose isSuccess is false is still returned and filtered in
         * onPostExecute.
         */
        private ResultMainCategories fetchCategories() {
            try {
                HashMap<String, String> params = new HashMap<>();
                String serviceUrl = UrlProvider.getServiceUrl(1035);
                new StringBuilder("doInBackground: ").append(serviceUrl).append("-->").append(params);
                String response = Util.getDatafromURL(UrlProvider.getServiceUrl(1035), params);
                if (!TextUtils.isEmpty(response)) {
                    // TypeToken yields the target type for Gson, and the cast below matches it.
                    Type ttt = new TypeToken<ResultMainCategories>() {
                    }.getType();
                    return (ResultMainCategories) new GsonBuilder().create().fromJson(response, ttt);
                }
            } catch (Exception e) {
                Log.e("WEBTV", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchCategories();
        }

        @Override
        protected void onPostExecute(Object obj) {
            ResultMainCategories resultMainCategories = (ResultMainCategories) obj;
            if (resultMainCategories != null && resultMainCategories.isSuccess()) {
                mainCategoriesResult = resultMainCategories;
            } else if (categories.isEmpty()) {
                progressBar.setVisibility(View.GONE);
            }
            // Called on failure too, so the swipe indicator is always stopped after a fetch.
            showCategories();
        }
    }

    private void showCategories() {
        try {
            // All three checks must pass before redrawing; when onResume runs before any fetch has
            // finished, this step is skipped and only the refresh indicator is reset.
            if (mainCategoriesResult != null && mainCategoriesResult.isSuccess() && mainCategoriesResult.getCategories() != null) {
                categories.clear();
                for (MainCategoryItem item : mainCategoriesResult.getCategories()) {
                    categories.add(item);
                }
                // A new adapter is built on every redraw instead of notifying the old one, so each
                // redraw shows the list from its first item.
                this.categoriesAdapter = new AdapterMainCategoriesRecyclerView(categories);
                this.recyclerView.setAdapter(this.categoriesAdapter);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // Runs whether or not data was drawn, so a swipe that fetched nothing still ends its
            // spinner.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }
}
