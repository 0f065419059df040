/*
 * Shows one of three lists on a user's page (channels, users or followed channels), picked by the
 * typeId passed in the arguments. onViewCreated sets up the shared RecyclerView and asks API for
 * the first page, chosen by position. The reply comes back as an EventBus event, and only the
 * handler whose typeId matches stores it and calls its update method. Each update method hides the
 * progress bar, fills the list through an AdapterUserHomePageTabRV and binds the empty view.
 * onResume calls the same method with fromResume true to redraw from the stored event, and the
 * fragment is on the bus only between onStart and onStop.
 */
package soldevia.web.tv.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterUserHomePageTabRV;
import soldevia.web.tv.customview.RecyclerViewEmpty;
import soldevia.web.tv.events.EventChannelList;
import soldevia.web.tv.events.EventUserChannelList;
import soldevia.web.tv.events.EventUserList;
import soldevia.web.tv.listeners.EmptyRecyclerViewUserListener;
import soldevia.web.tv.listeners.RecyclerViewEmptyInterface;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.SearchResultItem;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.Util;
import soldevia.web.tv.viewholder.VideoViewHolderNativePlayer;

/**
 * Each tab instance keeps its own stored event and list, and reads its typeId, userId and position
 * back from the arguments bundle in onCreate.
 */
@SuppressLint("ValidFragment")
public class FragmentUserPageListByType extends Fragment {

    /**
     * 0 selects the channel list, 1 the user list and 2 the followed-channel list, both in the
     * event handlers and onResume and as the mode passed to AdapterUserHomePageTabRV.
     */
    public int typeId = 0;
    public String userId = "";
    /**
     * position picks the API request in loadItems apart from typeId, which picks the event kept,
     * so a tab draws only if the reply to its request matches its typeId.
     */
    public int position = 0;
    RecyclerView recyclerView = null;
    View rootView = null;
    ProgressBar progressBar = null;
    /**
     * Assigned at the end of onViewCreated, and both scroll listeners read counts and visible
     * positions from it, so it has to be the manager actually set on recyclerView.
     */
    LinearLayoutManager layoutManager;
    /**
     * These three counts are refreshed on each scroll and read only by the listeners' near-end
     * check.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisiblePosition;
    ArrayList<SearchResultItem> searchResults = null;
    ArrayList<ChannelItem> channelItems = null;
    ArrayList<UserInfo> userInfos = null;
    ArrayList<ChannelItem> followedChannels = null;
    EventChannelList channelListEvent = null;
    EventUserList userListEvent = null;
    EventUserChannelList userChannelListEvent = null;
    /**
     * page is passed unchanged to the user and followed-channel requests, while the channel
     * request sends "0" in its place; pageSize asks for 100 items in all three requests.
     */
    int page = 1;
    int pageSize = 100;

    private NestedScrollView mainScrollView = null;
    private NestedScrollView recyclerScrollView = null;
    private RecyclerViewEmpty emptyRecyclerView = null;
    private RecyclerViewEmptyInterface emptyListener = null;

    //for recyclerview
    private int spanCount = 1; //3 - columns for table , 1 for phone
    /**
     * Item count seen when loading was last cleared; a larger count on a later scroll is taken as
     * new items having arrived.
     */
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first scroll with any items clears it: with 0 stored, a count of 100
     * gives 100 > 0. The update methods also clear it after drawing.
     */
    private boolean loading = true;
    /**
     * How many items may remain past the first visible one before the near-end check holds.
     */
    private int visibleThreshold = 10;
    /**
     * Stays false for the life of the instance, so a view rebuilt on the same instance does not
     * resend the first request.
     */
    private boolean firstLoad = true;
    private UserInfo userInfo;

    /**
     * userInfo is set on the instance directly, not in the bundle, so onCreate reads back only
     * userId, typeId and position; userInfo is later handed to each EmptyRecyclerViewUserListener.
     */
    public static FragmentUserPageListByType newInstance(String user_id, int type, int position, UserInfo userInfo) {
        FragmentUserPageListByType fragment = new FragmentUserPageListByType();
        Bundle args = new Bundle();
        args.putString("userId", user_id);
        args.putInt("typeId", type);
        args.putInt("position", position);
        fragment.userInfo = userInfo;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With fromResume false, channelItems is first replaced by the event's list; with true, the
     * kept channelItems and the stored channelListEvent are drawn again.
     */
    private void updateChannelList(boolean fromResume) {

        // Every call ends the loading indicator, even one made before any reply has arrived.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        int listSize = 0;
        // With no event yet, as on an onResume before the reply, listSize stays 0 and only the
        // empty state is bound below.
        if (channelListEvent != null && channelListEvent.channels != null) {

            mainScrollView.setVisibility(View.VISIBLE);
            recyclerScrollView.setVisibility(View.GONE);
            emptyRecyclerView.setVisibility(View.GONE);

            if (!fromResume) {
                channelItems = channelListEvent.channels;
            }

            // Once an adapter is attached, later calls only notify it; the else-if builds a mode-0
            // adapter from the event when none is attached, as on the first reply or after
            // onDestroyView cleared it.
            if (channelItems != null && channelItems.size() > 0 && recyclerView != null && recyclerView.getAdapter() != null) {
                listSize = channelItems.size();
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
                    recyclerView.setAdapter(new AdapterUserHomePageTabRV(channelListEvent.channels, 0));
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } else if (channelListEvent != null && channelListEvent.channels != null && channelListEvent.channels.size() > 0) {
                listSize = channelListEvent.channels.size();
                recyclerView.setAdapter(new AdapterUserHomePageTabRV(channelListEvent.channels, 0));
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            // Clearing loading lets the scroll listeners run their near-end check again.
            loading = false;

        }
        // These lines run in every case, so recyclerScrollView and emptyRecyclerView end up
        // visible even over a drawn list; the empty view learns through listSize == 0 whether
        // there is content, e.g. true with no event, false with twelve channels.
        emptyRecyclerView.bindEmptyState(new EmptyRecyclerViewUserListener(typeId, userInfo, getContext()), listSize == 0);
        recyclerScrollView.setVisibility(View.VISIBLE);
        emptyRecyclerView.setVisibility(View.VISIBLE);
    }

    private boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Unlike the channel list, a new mode-1 adapter is built on every call from userInfos, which
     * on resume is the list kept from the last reply.
     */
    private void updateUserList(boolean fromResume) {

        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        int listSize = 0;
        if (userListEvent != null && userListEvent.users != null) {

            // listSize comes from the stored event, whose list userInfos was set to when that
            // event arrived.
            listSize = userListEvent.users.size();

            mainScrollView.setVisibility(View.VISIBLE);
            recyclerScrollView.setVisibility(View.GONE);
            emptyRecyclerView.setVisibility(View.GONE);

            if (!fromResume) {
                userInfos = userListEvent.users;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("onResultUserList: size:");
            sb.append(userListEvent.users.size());

            recyclerView.setAdapter(new AdapterUserHomePageTabRV(userInfos, 1));

            loading = false;
        }

        emptyRecyclerView.bindEmptyState(new EmptyRecyclerViewUserListener(typeId, userInfo, getContext()), listSize == 0);
        recyclerScrollView.setVisibility(View.VISIBLE);
        emptyRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the followed-channel list, typeId 2. It starts from the empty state and replaces it
     * only when the event has at least one channel. With no channels, the empty view stays
     * shown at the end.
     */
    private void updateFollowedChannelList(boolean fromResume) {

        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        emptyRecyclerView.bindEmptyState(new EmptyRecyclerViewUserListener(typeId, userInfo, getContext()), true);
        emptyRecyclerView.setVisibility(View.VISIBLE);
        recyclerScrollView.setVisibility(View.VISIBLE);

        if (userChannelListEvent != null && userChannelListEvent.channels != null && userChannelListEvent.channels.size() > 0) {
                int listSize = userChannelListEvent.channels.size();

                mainScrollView.setVisibility(View.VISIBLE);
                recyclerScrollView.setVisibility(View.GONE);
                emptyRecyclerView.setVisibility(View.GONE);

                if (!fromResume) {
                    followedChannels = userChannelListEvent.channels;

                }

                StringBuilder sb = new StringBuilder();
                sb.append("onResultFollowedChannelList: size:");
                sb.append(userChannelListEvent.channels.size());

                // As in updateChannelList, an attached adapter is only notified, and a new mode-2
                // adapter is built from the event when none is attached.
                if (followedChannels != null && followedChannels.size() > 0 && recyclerView != null && recyclerView.getAdapter() != null) {
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
                        recyclerView.setAdapter(new AdapterUserHomePageTabRV(userChannelListEvent.channels, 2));
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else if (userChannelListEvent != null && userChannelListEvent.channels != null && userChannelListEvent.channels.size() > 0) {
                    recyclerView.setAdapter(new AdapterUserHomePageTabRV(userChannelListEvent.channels, 2));
                }

                loading = false;

        } else {
            emptyRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, and these calls would throw on
        // the null bundle.
        userId = getArguments().getString("userId");
        typeId = getArguments().getInt("typeId");
        position = getArguments().getInt("position");
        StringBuilder sb = new StringBuilder();
        sb.append("onCreate:FragmentUserPageListByType ");
        sb.append("userId:");
        sb.append(userId);
        sb.append(",typeId:");
        sb.append(typeId);
        sb.append(",position:");
        sb.append(position);
        // Tablets get three columns here, but onViewCreated sets spanCount back to 1 before the
        // layout manager is chosen.
        if (isTablet()) {
            spanCount = 3;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder sb = new StringBuilder();
        sb.append("onCreateView: userId:");
        sb.append(userId);
        sb.append(" typeId:");
        sb.append(typeId);
        sb.append(" position:");
        sb.append(position);
        rootView = inflater.inflate(R.layout.fragment_main_rv_list, container, false);
        mainScrollView = (NestedScrollView) rootView.findViewById(R.id.nsvMain);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarTop);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
        recyclerScrollView = (NestedScrollView) rootView.findViewById(R.id.nsvRecyclerView);
        emptyRecyclerView = (RecyclerViewEmpty) rootView.findViewById(R.id.recyclerViewEmpty);

        // Both start hidden; the update methods decide which views show once data or onResume
        // arrives.
        recyclerScrollView.setVisibility(View.GONE);
        emptyRecyclerView.setVisibility(View.GONE);

        recyclerView.setNestedScrollingEnabled(false);
        return rootView;
    }

    @Subscribe
    public void onResultChannelList(EventChannelList event) {
        if (typeId == 0) {
            this.channelListEvent = event;
            updateChannelList(false);
        }
    }

    @Subscribe
    public void onResultUserChannelList(EventUserChannelList event) {
        if (2 == typeId) {
            this.userChannelListEvent = event;
            updateFollowedChannelList(false);
        }
    }

    @Subscribe
    public void onResultUserList(EventUserList event) {
        if (1 == typeId) {
            this.userListEvent = event;
            updateUserList(false);
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter leaves the bus when it is taken off its list.
        if (recyclerView != null)
            recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        StringBuilder sb = new StringBuilder();
        sb.append("onResume: userId:");
        sb.append(userId);
        sb.append(" typeId:");
        sb.append(typeId);
        sb.append(" position:");
        sb.append(position);
        // Only the update method matching typeId runs, since only that event is ever stored and
        // all three write the same views.
        if (typeId == 0) {
            updateChannelList(true);
        } else if (typeId == 1) {
            updateUserList(true);
        } else if (typeId == 2) {
            updateFollowedChannelList(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, hence the check; any failure
        // is logged, not rethrown.
        try {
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
            // After this, replies posted while stopped are not received, and onResume can redraw
            // only what was stored before.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view passed in is rootView, so this finds the same RecyclerView that onCreateView
        // found.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);

        // This and the later LinearLayoutManager are both replaced by the one assigned to
        // layoutManager at the end of this method.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Both scroll listeners read and write the same loading and previousTotalItemCount fields
        // on each scroll event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FragmentUserPageListByType.this.visibleItemCount = recyclerView.getChildCount();

                FragmentUserPageListByType.this.totalItemCount = FragmentUserPageListByType.this.layoutManager.getItemCount();
                FragmentUserPageListByType.this.firstVisiblePosition = FragmentUserPageListByType.this.layoutManager.findFirstCompletelyVisibleItemPosition();
                FragmentUserPageListByType.this.firstVisiblePosition = FragmentUserPageListByType.this.layoutManager.findFirstVisibleItemPosition();


                // loading is cleared only when the adapter now has more items than last seen, e.g.
                // 100 after 0, and that count is remembered.
                if (loading) {

                    if (FragmentUserPageListByType.this.totalItemCount > previousTotalItemCount) {
                        loading = false;
                        previousTotalItemCount = FragmentUserPageListByType.this.totalItemCount;

                    }

                }

                // Near-end check: with 100 items, 5 on screen and the first visible at 86, 100 - 5
                // = 95 <= 86 + 10 = 96 holds, so this listener sets loading.
                if (!loading && (FragmentUserPageListByType.this.totalItemCount - visibleItemCount)
                        <= (FragmentUserPageListByType.this.firstVisiblePosition + visibleThreshold)) {


                    loading = true;
                }

                //MAKE AUTOPLAY
                int firstItem = FragmentUserPageListByType.this.layoutManager.findFirstVisibleItemPosition();
                int lastItem = FragmentUserPageListByType.this.layoutManager.findLastVisibleItemPosition();
                for (int i = firstItem; i <= lastItem; i++) {
                    if (recyclerView.findViewHolderForAdapterPosition(i) instanceof VideoViewHolderNativePlayer) {
                        VideoViewHolderNativePlayer holder = (VideoViewHolderNativePlayer) recyclerView.findViewHolderForAdapterPosition(i);
                        if (recyclerView.findViewHolderForAdapterPosition(i).getAdapterPosition() == firstItem) {
                            if (Util.isWifiConnection()) {
                                holder.videoThumb.setVisibility(View.GONE);
                                holder.videoView.setVisibility(View.VISIBLE);
                                holder.videoView.start();
                            }
                        } else {
                            holder.videoView.pause();
                            holder.videoThumb.setVisibility(View.VISIBLE);
                            holder.videoView.setVisibility(View.GONE);


                        }

                    }
                }
            }
        });

        // spanCount ends at 1 here on tablets and keeps its default 1 on phones, so the linear
        // branch below is taken.
        if (isTablet()) {
            spanCount = 1;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));


        // Same counting as the first listener, except that when the near-end check holds it calls
        // loadItems before setting loading, and its autoplay step swaps thumbnail and video view
        // for the first row without calling start().
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FragmentUserPageListByType.this.visibleItemCount = recyclerView.getChildCount();

                FragmentUserPageListByType.this.totalItemCount = FragmentUserPageListByType.this.layoutManager.getItemCount();
                FragmentUserPageListByType.this.firstVisiblePosition = FragmentUserPageListByType.this.layoutManager.findFirstCompletelyVisibleItemPosition();
                FragmentUserPageListByType.this.firstVisiblePosition = FragmentUserPageListByType.this.layoutManager.findFirstVisibleItemPosition();


                if (loading) {

                    if (FragmentUserPageListByType.this.totalItemCount > previousTotalItemCount) {
                        loading = false;
                        previousTotalItemCount = FragmentUserPageListByType.this.totalItemCount;

                    }

                }

                if (!loading && (FragmentUserPageListByType.this.totalItemCount - visibleItemCount)
                        <= (FragmentUserPageListByType.this.firstVisiblePosition + visibleThreshold)) {

                    loadItems();

                    loading = true;
                }

                int firstItem = FragmentUserPageListByType.this.layoutManager.findFirstVisibleItemPosition();
                int lastItem = FragmentUserPageListByType.this.layoutManager.findLastVisibleItemPosition();
                for (int i = firstItem; i <= lastItem; i++) {
                    if (recyclerView.findViewHolderForAdapterPosition(i) instanceof VideoViewHolderNativePlayer) {
                        VideoViewHolderNativePlayer holder = (VideoViewHolderNativePlayer) recyclerView.findViewHolderForAdapterPosition(i);
                        if (recyclerView.findViewHolderForAdapterPosition(i).getAdapterPosition() == firstItem) {
                            if (Util.isWifiConnection()) {
                                holder.videoThumb.setVisibility(View.GONE);
                                holder.videoView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.videoView.pause();
                            holder.videoThumb.setVisibility(View.VISIBLE);
                            holder.videoView.setVisibility(View.GONE);


                        }

                    }
                }
            }
        });


        // GridLayoutManager extends LinearLayoutManager, so either fits the layoutManager field
        // the listeners use.
        if (spanCount <= 1) {
            layoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), spanCount);

            recyclerView.setLayoutManager(layoutManager);
        }

        // Only the first view creation asks for the tab's first page.
        if (firstLoad) {
            loadItems();
            firstLoad = false;
        }
    }

    /**
     * Chooses the request by position: 0 asks for the user's channels with page "0", 1 for users
     * and 2 for followed channels, each with page and pageSize as strings; any other position
     * sends nothing.
     */
    private void loadItems() {
        StringBuilder sb = new StringBuilder();
        sb.append("loadItems: ");
        sb.append("typeId:");
        sb.append(typeId);
        sb.append(" , position: ");
        sb.append(position);
        switch (position) {
            case 0:
                API.userChannelList(userId,"0","" + pageSize,false);
                break;
            case 1:
                API.userList(userId,"" +page,"" +pageSize);
                break;
            case 2:
                API.userFollowedChannelList(userId,"" +page,"" +pageSize);
                break;
            default:
                break;
        }
    }
}
