/*
 * Full-screen dialog that pages through one channel's admin, pending or member list. The caller
 * sets the static listType and channelId; onViewCreated sets the title and the list, then the
 * first loadItems asks API for page 1. Results come back as EventUserList on the EventBus.
 * onResultUserList advances currentPage when a full page arrives, and showUsers builds the adapter
 * for the first batch and appends later ones. Scrolling to the end while currentPage is ahead of
 * loadedPage fetches the next page, and the static instance, headerView and title let setCount
 * update the open dialog from outside.
 */
package soldevia.web.tv.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterUserHomePageTabRV;
import soldevia.web.tv.events.EventUserList;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;

public class FragmentMembersDialog extends DialogFragment {
    /**
     * Set by each constructor and cleared in onDestroy only by that same instance, so getInstance
     * and setCount reach the most recently built dialog.
     */
    private static FragmentMembersDialog instance = null;

    private static String title = "";
    private static TextView headerView = null;
    /**
     * Set once show goes through and cleared on dismiss, so a second show while a dialog is up is
     * ignored.
     */
    private static boolean isShowing = false;
    /**
     * Public statics set by the caller before showing. A listType other than the three keys makes
     * both loadItems and the title switch do nothing.
     */
    public static String channelId = "";
    public static String listType = "";
    private int visibleCount, totalCount, firstVisible;
    private View rootView;
    private LinearLayout containerLayout;
    private ProgressBar progressBar;
    /**
     * isLoading blocks a new request until onResultUserList runs. currentPage is the next page to
     * ask for, and loadedPage is the last page requested by scrolling.
     */
    private boolean isLoading = false;
    private int currentPage = 1;
    private int loadedPage = 1;
    /**
     * A batch of at least this many users counts as full and moves currentPage on.
     */
    private int pageSize = 5;
    private boolean firstLoad = true;
    private RecyclerView recyclerView = null;

    private EventUserList eventUserList = null;
    public ArrayList<UserInfo> users = new ArrayList<>();
    public boolean isOwner = false;

    public FragmentMembersDialog() {
        instance = this;
    }

    /**
     * The header text is set once initRecyclerView has set headerView. Count 4 gives the title followed by "(4)".
     * A count of zero dismisses the dialog. The matching FragmentMembers header is updated too.
     */
    public static void setCount(int count) {
        if (headerView != null)
            headerView.setText(title + "(" + count + ")");
        if (count==0 && instance != null)
            instance.dismiss();

        FragmentMembers.setHeaderCount(listType, count);
    }

    /**
     * Binds the list and header of the given layout and stores the header in the static
     * headerView, which setCount writes to.
     */
    private void initRecyclerView(LinearLayout layout) {
        recyclerView = (RecyclerView) layout.findViewById(R.id.rvListDispatch);
        headerView = (TextView) layout.findViewById(R.id.tvHeaderDispatch);
        recyclerView.setAdapter(null);
        recyclerView.setNestedScrollingEnabled(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { //check for scroll down
                    visibleCount = layoutManager.getChildCount(); //This is how many you can see on the screen
                    totalCount = layoutManager.getItemCount(); //how much data in your adapter
                    firstVisible = layoutManager.findFirstVisibleItemPosition(); //at which position are you, now.

                    // Example: page 1 returns 5 users, so currentPage is 2 and loadedPage is 1.
                    // With first visible 0 and 5 of 5 items shown, 0 + 5 >= 5, so page 2 is
                    // requested and loadedPage becomes 2. Nothing more is fetched until page 2
                    // also comes back full.
                    if (!isLoading && currentPage > loadedPage) {
                        if ((visibleCount + firstVisible) >= totalCount) {
                            isLoading = true;
                            loadedPage = currentPage;
                            progressBar.setVisibility(View.VISIBLE);

                            // The request goes out 200 ms later on the main thread; the progress
                            // bar stays visible until showUsers hides it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadItems();
                                }
                            }, 200);
                            new StringBuilder("Last Item Wow ! currentPage : ").append(currentPage);
                        }
                    }
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static FragmentMembersDialog getInstance() {
        return instance;
    }

    /**
     * Does nothing until the event carries both users and a title. The first batch is copied into
     * users and an adapter is built around it. Later batches are appended to users and the adapter is
     * refreshed.
     */
    private void showUsers() {
        if (eventUserList != null && eventUserList.users != null && eventUserList.title != null) {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            new StringBuilder("onResultUserList: size:").append(eventUserList.users.size());
            // This branch runs when no list is built yet (no users stored, no list view or no
            // adapter). Otherwise the batch is handled as a later page.
            if (users == null || users.size() <= 0 || recyclerView == null || recyclerView.getAdapter() == null) {
                if (eventUserList != null && eventUserList.users != null && eventUserList.users.size() > 0) {
                    new StringBuilder("lastEventUserResult: SONUÇ VAR isViewOwner():").append(isOwner);
                    int page = eventUserList.page;
                    headerView.setText(headerView.getText() + " (" + page + ")");

                    if (recyclerView == null)
                        recyclerView = (RecyclerView) containerLayout.findViewById(R.id.rvListDispatch);
                    // Copies the batch into the list the adapter holds, so later pages can be
                    // appended to it.
                    users = new ArrayList<>(eventUserList.users);
                    recyclerView.setAdapter(new AdapterUserHomePageTabRV(users, listType, isOwner, channelId));
                    // The header ends up as the title followed by the event's page value in
                    // brackets.
                    headerView.setText(title + "(" + eventUserList.page + ")");
                    containerLayout.findViewById(R.id.llNoResults).setVisibility(View.GONE);
                    containerLayout.findViewById(R.id.tvHeaderDispatch).setVisibility(View.VISIBLE);
                    containerLayout.findViewById(R.id.rvListDispatch).setVisibility(View.VISIBLE);
                } else {
                    // An empty first result shows the no-results panel with a zero count and hides
                    // the list.
                    headerView.setText(title + "(" + "0" + ")");
                    containerLayout.findViewById(R.id.tvHeaderDispatch).setVisibility(View.VISIBLE);
                    containerLayout.findViewById(R.id.llNoResults).setVisibility(View.VISIBLE);
                    containerLayout.findViewById(R.id.rvListDispatch).setVisibility(View.GONE);
                }
            } else {
                // Later pages go into the same list the adapter was given, so notifyDataSetChanged
                // is enough to show them.
                users.addAll(eventUserList.users);
                if (recyclerView != null && recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks API for page currentPage with pageSize entries, both passed as strings, for the list
     * named by listType. The answer comes back to onResultUserList as an EventUserList.
     */
    public final void loadItems() {
        new StringBuilder("loadItems: ").append(listType);
        switch (listType) {
            case "ADMIN_LIST":
                API.channelAdminList(channelId, "" + currentPage, "" + pageSize);
                break;
            case "CONFIRMATION_PENDING_LIST":
                API.channelConfirmationPendingList(channelId, "" + currentPage, "" + pageSize);
                break;
            case "MEMBER_LIST":
                API.channelMemberList(channelId, "" + currentPage, "" + pageSize);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        new StringBuilder("onCreateView: ").append(listType).append(" channelId:").append(channelId);
        rootView = inflater.inflate(R.layout.layout_channel_members, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.llMemberDialog);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Lets the next show call go through once this dialog is gone.
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // The adapter leaves the bus when it is taken off its list.
        if (recyclerView != null)
            recyclerView.setAdapter(null);
        // Only the dialog that owns the static references clears them.
        if (instance == this)
            headerView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Subscribe
    public void onResultUserList(EventUserList result) {
        new StringBuilder("onResultUserList: ").append(result.title);
        this.eventUserList = result;
        isLoading = false;
        // Loading is released on any answer. A batch of at least pageSize raises currentPage, so a
        // shorter batch marks the end and later scrolls fetch nothing.
        if (result.users != null && result.users.size() >= pageSize)
            currentPage++;
        showUsers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to full screen each time it resumes.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Application.getInstance().trackScreen("FragmentMembersDailog");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The check avoids a second registration, which EventBus rejects; failures are only
            // logged.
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
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title and initRecyclerView are set up only when users is null or empty. Otherwise the view is
        // drawn from the last stored event.
        if (users!=null && !users.isEmpty())
        {
            showUsers();
        }
        else{
            switch (listType) {
                case "CONFIRMATION_PENDING_LIST":
                    title = Application.getInstance().getApplicationContext().getString(R.string.str_pending_approval);
                    initRecyclerView(containerLayout);
                    break;
                case "ADMIN_LIST":
                    title = Application.getInstance().getApplicationContext().getString(R.string.str_admins);
                    initRecyclerView(containerLayout);
                    break;
                case "MEMBER_LIST":
                    title = Application.getInstance().getApplicationContext().getString(R.string.str_channel_home_page_members);
                    initRecyclerView(containerLayout);
                    break;
            }
        }

        // Only the first view creation sends a request; a recreated view relies on the stored
        // users and the scroll listener.
        if (firstLoad) {
            if (!isLoading){
                isLoading = true;
                loadItems();
            }
            firstLoad = false;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores calls while any dialog of this class is showing, since isShowing is static.
        if (!isShowing) {
            super.show(manager, tag);
            isShowing = true;
        }
    }

}
