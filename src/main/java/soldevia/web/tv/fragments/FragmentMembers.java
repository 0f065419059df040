/*
 * Shows a channel's pending, admin and member counts as three headers, each a title followed by
 * the count in brackets. Counts arrive as an EventUserCounts on the EventBus while the fragment is
 * registered, between onStart and onStop. onResultUserCounts stores them statically with this
 * fragment's channel, and refreshLists writes each header through setHeaderCount. Header views,
 * layouts and titles sit in static maps keyed by the list-type strings, so FragmentMembersDialog
 * can call setHeaderCount without an instance. Clicking a header whose count is above zero posts
 * an EventMemberDialog for that list, and a count error shows the empty view with zero headers.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.customview.RecyclerViewEmpty;
import soldevia.web.tv.events.EventMemberDialog;
import soldevia.web.tv.events.EventUserCounts;
import soldevia.web.tv.events.EventUserCountsError;
import soldevia.web.tv.listeners.RecyclerViewEmptyInterface;
import soldevia.web.tv.model.UserCounts;

public class FragmentMembers extends Fragment {

    /**
     * Keyed by CONFIRMATION_PENDING_LIST, ADMIN_LIST and MEMBER_LIST. These are filled in
     * onCreateView and initList, and cleared in onDestroyView only while they still hold this
     * fragment's admin layout.
     */
    private static HashMap<String, LinearLayout> listLayouts = new HashMap<>();
    private static HashMap<String, LinearLayout> headerLines = new HashMap<>();
    private static HashMap<String, TextView> headerTexts = new HashMap<>();
    /**
     * Titles for the three keys, written again by every constructor call; setHeaderCount puts them
     * in front of the count.
     */
    private static HashMap<String, String> listTitles = new HashMap<>();
    /**
     * The last counts received by any instance. onResume redraws from them only when
     * countsChannelId matches its own channel, and header clicks read isFirstLoad from them.
     */
    private static EventUserCounts userCounts = null;
    /**
     * The channel of the fragment that received userCounts.
     */
    private static String countsChannelId = null;
    /**
     * Set from the arguments in onCreate and onResume and read when a header is clicked. The most
     * recently resumed fragment decides the channel for every header.
     */
    private static String channelId = null;
    private NestedScrollView scrollView = null;
    private GridLayoutManager layoutManager;
    private View rootView;
    private RecyclerViewEmpty emptyView = null;
    /**
     * Supplies the empty view's texts on a count error. Only the not-exists message is given; the
     * other callbacks return null or false.
     */
    private RecyclerViewEmptyInterface emptyViewInterface = new RecyclerViewEmptyInterface() {

        @Override
        public View.OnClickListener proposedEvent() {
            return null;
        }

        @Override
        public View.OnClickListener proposedEventPlaylist() {
            return null;
        }

        @Override
        public boolean setOwner() {
            return false;
        }

        @Override
        public String setProposedEventButtonText() {
            return null;
        }

        @Override
        public String setViewIsNotExists() {
            return getResources().getString(R.string.str_not_exists_follower);
        }

        @Override
        public String setViewIsNotExistsDesc() {
            return null;
        }
    };
    /**
     * Per-instance lists and progress bars for the three keys; initList fills both maps and hides
     * each bar.
     */
    private HashMap<String, RecyclerView> recyclerViews = new HashMap<>();
    private HashMap<String, ProgressBar> progressBars = new HashMap<>();
    private ProgressBar progressBar;
    private UserCounts counts = null;
    private LinearLayout userCountLayout;
    private int spanCount = 1;
    private LinearLayout pendingLayout;
    private LinearLayout adminLayout;
    private LinearLayout memberLayout;
    private boolean firstCreate = true; //İlk oluşturulma sırasmı ?
    private FragmentMembers self = this;

    /**
     * Each construction writes the three localized titles into the static listTitles map. It uses
     * the application context, so no attached activity is needed.
     */
    public FragmentMembers() {
        listTitles.put("CONFIRMATION_PENDING_LIST", Application.getInstance().getApplicationContext().getString(R.string.str_pending_approval));
        listTitles.put("ADMIN_LIST", Application.getInstance().getApplicationContext().getString(R.string.str_admins));
        listTitles.put("MEMBER_LIST", Application.getInstance().getApplicationContext().getString(R.string.str_channel_home_page_members));
    }

    public static String getChannelId() {
        return channelId;
    }

    /**
     * Stores the channel id in the arguments, where onCreate, onResume and onResultUserCounts read
     * it back.
     */
    public static FragmentMembers newInstance(String channelId) {
        FragmentMembers f = new FragmentMembers();
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        f.setArguments(args);
        return f;
    }

    /**
     * Looks up the list, header text, header line and progress bar inside one list layout and
     * registers them under key. Each list gets its own GridLayoutManager with spanCount columns;
     * the layoutManager field keeps only the last one created.
     */
    private void initList(LinearLayout layout, final String key) {
        recyclerViews.put(key, (RecyclerView) layout.findViewById(R.id.rvListDispatch));
        recyclerViews.get(key).setAdapter(null);

        headerTexts.put(key, (TextView) layout.findViewById(R.id.tvHeaderDispatch));
        headerLines.put(key, (LinearLayout) layout.findViewById(R.id.llHeaderLine));

        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerViews.get(key).setLayoutManager(layoutManager);
        progressBars.put(key, (ProgressBar) layout.findViewById(R.id.progressBar));
        progressBars.get(key).setVisibility(View.GONE);
    }

    /**
     * The key must be in headerTexts, headerLines and listLayouts, which holds after onCreateView
     * and before onDestroyView clears them. For ADMIN_LIST and count 3, the header reads the
     * admins title followed by " (3)". The header, its line and its layout are made visible even
     * at zero.
     */
    public static void setHeaderCount(final String key, int count) {
        headerTexts.get(key).setText(listTitles.get(key) + " (" + count + ")");
        headerTexts.get(key).setVisibility(View.VISIBLE);
        headerLines.get(key).setVisibility(View.VISIBLE);
        listLayouts.get(key).setVisibility(View.VISIBLE);
        // Only a non-empty list opens a dialog; at zero the listener is removed, so clicking does
        // nothing.
        if (count > 0) {
            headerTexts.get(key).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new StringBuilder("onClick: viewDispatch:").append(key).append(",isChannelIsOwner:").append(userCounts.isFirstLoad);
                    // The event carries the static channelId set by the most recently created or
                    // resumed fragment, the list key and the stored isFirstLoad flag.
                    EventBus.getDefault().post(new EventMemberDialog(channelId, key, userCounts.isFirstLoad));
                }
            });
        } else {
            headerTexts.get(key).setOnClickListener(null);
        }
    }

    /**
     * Does nothing until counts have arrived at least once.
     */
    private void refreshLists() {
        if (userCounts != null) {
            // The if covers only the pending header, which changes only on a first load or a
            // refresh; the admin and member headers are updated on every call.
            if (userCounts.isFirstLoad || userCounts.isRefresh)
                setHeaderCount("CONFIRMATION_PENDING_LIST", userCounts.counts.getPendingRequest());
            setHeaderCount("ADMIN_LIST", userCounts.counts.getAdmin());
            setHeaderCount("MEMBER_LIST", userCounts.counts.getMember());
            userCountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared channelId at creation, so a header click already has a channel before
        // onResume runs.
        channelId = getArguments().getString("channelId");
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_members, container, false);

        spanCount = 1;
        userCountLayout = (LinearLayout) rootView.findViewById(R.id.llUserCount);
        pendingLayout = (LinearLayout) rootView.findViewById(R.id.llConfirmationPendings);
        adminLayout = (LinearLayout) rootView.findViewById(R.id.llAdmins);
        memberLayout = (LinearLayout) rootView.findViewById(R.id.llMembers);
        // Registering the layouts in the static map lets setHeaderCount make them visible later.
        listLayouts.put("CONFIRMATION_PENDING_LIST", pendingLayout);
        listLayouts.put("ADMIN_LIST", adminLayout);
        listLayouts.put("MEMBER_LIST", memberLayout);

        initList(pendingLayout, "CONFIRMATION_PENDING_LIST");
        initList(adminLayout, "ADMIN_LIST");
        initList(memberLayout, "MEMBER_LIST");

        scrollView = (NestedScrollView) rootView.findViewById(R.id.nsvRecyclerView);
        emptyView = (RecyclerViewEmpty) rootView.findViewById(R.id.recyclerViewEmpty);
        // Both start hidden; only onResultUserCountsError shows them.
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        if (firstCreate) {
            firstCreate = false;
        }
        return rootView;
    }


    /**
     * A null event is ignored. The counts are stored together with this fragment's channel, so
     * onResume can tell whether the stored counts belong to it.
     */
    @Subscribe
    public void onResultUserCounts(EventUserCounts result) {
        if (result != null) {
            userCounts = result;
            countsChannelId = getArguments().getString("channelId");
            emptyView.setVisibility(View.GONE);
            new StringBuilder("onResultUserCounts Owner: ").append(result.isFirstLoad);
            refreshLists();
        }
    }

    /**
     * Shows the empty state and sets every header to zero. The pending header is set and then
     * hidden only for a logged-in user, and the counts layout is hidden last.
     */
    @Subscribe
    public void onResultUserCountsError(EventUserCountsError result) {
        emptyView.bindEmptyState(emptyViewInterface, true);
        scrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);

        if (Application.getInstance().getSessionManager().isLoggedIn())
        {
            setHeaderCount("CONFIRMATION_PENDING_LIST", 0);
            pendingLayout.setVisibility(View.GONE);
        }
        setHeaderCount("ADMIN_LIST", 0);
        setHeaderCount("MEMBER_LIST", 0);
        userCountLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the static userCounts, so this channel's counts from before a stop show
        // again without a new event.
        String id = getArguments().getString("channelId");
        channelId = id;
        if (TextUtils.equals(id, countsChannelId))
            refreshLists();
        Application.getInstance().trackScreen("FragmentMembers");
    }

    /**
     * Clears the shared maps only if they still hold this fragment's admin layout. If another
     * FragmentMembers has since put its own views there, they are left in place.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listLayouts.get("ADMIN_LIST") == adminLayout) {
            listLayouts.clear();
            headerLines.clear();
            headerTexts.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The check avoids a second registration, which EventBus rejects with an exception;
            // any failure is only logged.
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
            // After this, no count events reach the stopped fragment until onStart registers it
            // again.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

}
