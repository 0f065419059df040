/*
 * Shows a searchable list of TV channels received over EventBus. onStart registers the fragment
 * and, while needsFetch is still set, asks API for the channels. The reply arrives as
 * EventGetTvChannels in onEventShowTvChannels, which replaces channels and clears needsFetch.
 * Typing in the search field filters channels into filteredChannels, and showChannels puts a new
 * adapter on the list for whichever list is chosen; onResume makes the same choice. onStop
 * unregisters, so replies posted while stopped are not received.
 */
package soldevia.web.tv.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterTvChannelListRecyclerView;
import soldevia.web.tv.events.EventBroadcastList;
import soldevia.web.tv.events.EventGetTvChannels;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.model.CategoryItem;
import soldevia.web.tv.model.TvChannelsItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.DialogAnimation;

@SuppressLint("ValidFragment")
public class FragmentLivestream extends Fragment {

    private RecyclerView recyclerView = null;
    private View rootView = null;
    private LinearLayoutManager layoutManager = null;
    private int currentPage = 1;
    private int pageLimit = 5;
    private int startPage = 1;
    private int pageOffset = 1;
    private int itemOffset = 0;
    private boolean firstLoad = true;
    private int pageSize = 10;
    /**
     * Starts true on each instance and only onEventShowTvChannels clears it, so every onStart
     * keeps requesting until one reply has been handled.
     */
    private boolean needsFetch = true;
    private ProgressBar topProgressBar, progressBar;
    private EventBroadcastList broadcastEvent = null;
    private EventGetTvChannels tvChannelsEvent = null;
    private EditText searchField;
    private RelativeLayout clearSearchLayout;
    private LinearLayout searchResultLayout;
    private TextView emptyListView;
    public CategoryItem category;

    /**
     * channels holds the last full list received; filteredChannels is rebuilt from it on every
     * non-blank search and is the list onResume shows while the search field has text.
     */
    private ArrayList<TvChannelsItem> channels = new ArrayList<>(),
            filteredChannels = new ArrayList<>();

    public FragmentLivestream() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call builds a new adapter over the given list instead of updating the current one, so
     * switching between the full and filtered lists is a plain adapter swap. It also animates the
     * centre progress bar out through DialogAnimation and makes the list visible.
     */
    public final void showChannels(final ArrayList<TvChannelsItem> channels) {
        topProgressBar.setVisibility(View.GONE);
        recyclerView.setAdapter(new AdapterTvChannelListRecyclerView(channels));

        DialogAnimation.loadingDialogOutAnimation(Application.getInstance().getApplicationContext(), progressBar);
        topProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        firstLoad = false;
        new StringBuilder().append("pagination:").append(String.valueOf(currentPage));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mainbroadcast_list, container, false);
        recyclerView = rootView.findViewById(R.id.livestreamRecyclerView);
        topProgressBar = rootView.findViewById(R.id.topProgressBar);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        clearSearchLayout = rootView.findViewById(R.id.lyMSearchClear);
        searchResultLayout = rootView.findViewById(R.id.llSearchResult);
        emptyListView = rootView.findViewById(R.id.tvEmptyList);

        searchField = rootView.findViewById(R.id.etSearch);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only this emptiness check trims; the match below uses the raw text, so a query
                // of ' news' with a leading space matches only names that contain that space.
                if (charSequence.toString().trim().length() > 0) {
                    clearSearchLayout.setVisibility(View.VISIBLE);
                    filteredChannels.clear();
                    for (TvChannelsItem item : channels) {
                        // Case-insensitive substring match: the query 'SPO' becomes 'spo' and
                        // matches 'Sports', which is lowercased to 'sports'. Every channel is
                        // scanned on each keystroke.
                        if (item.getChannelName().toLowerCase().contains(charSequence.toString().toLowerCase()))
                            filteredChannels.add(item);
                    }
                    if (filteredChannels.size() > 0) {
                        emptyListView.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.VISIBLE);
                        showChannels(filteredChannels);
                    } else {
                        // With no match, the adapter already on the list is left as it was; only
                        // the empty-list message shows and the result layout is hidden.
                        emptyListView.setVisibility(View.VISIBLE);
                        searchResultLayout.setVisibility(View.GONE);
                    }

                } else {
                    // A blank or whitespace-only query restores the full list and hides the clear
                    // button.
                    emptyListView.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    clearSearchLayout.setVisibility(View.GONE);
                    showChannels(channels);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        final ImageView ivClearSearchField = rootView.findViewById(R.id.ivSearchClear);
        ivClearSearchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged above, which takes the blank branch and
                // shows the full list again.
                searchField.setText("");
            }
        });


        EventBus.getDefault().post(new EventNavigationBarTitle(true, ""));

        return rootView;
    }


    @Subscribe
    public void onEventShowTvChannels(EventGetTvChannels events) {
        // With EventBus's default thread mode this runs on the thread that posted the event, and
        // it updates views, so the event has to be posted from the main thread.
        tvChannelsEvent = events;
        this.needsFetch = false;
        // Clearing first makes each reply replace the list rather than append to it; an active
        // search filter is not applied again, because showChannels is given the full list.
        channels.clear();
        channels.addAll(tvChannelsEvent.channels.getTvChannels());
        showChannels(channels);
    }


    @Override
    public void onResume() {
        super.onResume();
        // This uses the same rule as the text watcher: trimmed length above zero.
        if (searchField.getText().toString().trim().length() > 0) {
            showChannels(filteredChannels);
        } else {
            showChannels(channels);
        }
        Application.getInstance().trackScreen("FragmentLiveStream");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // EventBus throws when a subscriber that is already registered registers again, so
            // registration is checked first; any other failure is only logged.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }

        // The flag belongs to the instance and is cleared when the channels arrive, so later
        // starts do not request again. The channels already received stay in the list.
        if (this.needsFetch) {
            API.getTvChannelsRequest();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Pairs with the registration in onStart; a failure here is logged, not thrown.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

}
