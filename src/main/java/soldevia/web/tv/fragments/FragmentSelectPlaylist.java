/*
 * Shows a full-screen dialog that lists the user's playlists through AdapterSelectPlaylistRV, plus
 * a create-playlist entry that opens Util.createPlaylistDialog. Between onStart and onStop the
 * fragment is registered on the default EventBus. An EventPlaylist rebuilds the list adapter. An
 * EventCreatePlaylist shows the result message, asks the API for playlists with queryParams, and
 * closes the dialog. playlistId is read when the view is built, on every adapter rebuild and on
 * each create click, so the caller sets it before showing the dialog.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterSelectPlaylistRV;
import soldevia.web.tv.enums.PlaylistType;
import soldevia.web.tv.events.EventCreatePlaylist;
import soldevia.web.tv.events.EventPlaylist;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.Util;

public class FragmentSelectPlaylist extends DialogFragment {

    private View rootView = null;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AdapterSelectPlaylistRV adapter;
    /**
     * Passed to every new adapter and to the create-playlist dialog; public so the caller can
     * assign it after construction.
     */
    public String playlistId;
    /**
     * Filter map sent with the playlist refresh after a playlist is created; starts empty and is
     * never filled here.
     */
    public HashMap<String, String> queryParams = new HashMap<>();
    private TextView rvTitleText;
    private NestedScrollView nestedScrollView;
    private TextView createPlaylistText;
    /**
     * Kept because `this` inside the anonymous click listener and Runnable refers to those
     * objects, not to the fragment that Util.createPlaylistDialog needs.
     */
    private FragmentSelectPlaylist selfFragment = this;

    public FragmentSelectPlaylist() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Delivered only while registered (onStart to onStop). It shows the server message with an
     * empty title, requests playlists from offset "0" with count "100", then closes this dialog.
     */
    @Subscribe
    public void onCreatePlaylist(EventCreatePlaylist eventCreatePlaylist) {
        MainActivity.showTitledDialog("", eventCreatePlaylist.result.getMessage(), null);
        API.getPlaylists(queryParams, "0", "100");
        dismiss();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the channel-selection dialog layout; the three setText calls below replace its
        // texts with playlist wording.
        rootView = inflater.inflate(R.layout.fragment_select_channel_dialog, container, false);
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nsvMain);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvChannelList);
        createPlaylistText = (TextView) rootView.findViewById(R.id.tvCreateItem);
        rvTitleText = (TextView) rootView.findViewById(R.id.tvRvTitle);
        layoutManager = new LinearLayoutManager(getActivity());


        ((TextView) rootView.findViewById(R.id.tvSelectChannelTitle)).setText(Util.getResourceString("str_select_playlist_dialog_title_add_to_pl", getContext()));
        ((TextView) rootView.findViewById(R.id.tvCreateItem)).setText(Util.getResourceString("str_create_playlist", getContext()));
        ((TextView) rootView.findViewById(R.id.tvRvTitle)).setText(Util.getResourceString("str_your_playlists", getContext()));


        rvTitleText.setVisibility(View.VISIBLE);
        createPlaylistText.setVisibility(View.VISIBLE);

        createPlaylistText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks already arrive on the UI thread, so runOnUiThread runs the Runnable at
                // once rather than queuing it.
                FragmentSelectPlaylist.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.createPlaylistDialog(FragmentSelectPlaylist.this.getActivity(), PlaylistType.USER, playlistId, selfFragment);
                    }
                });
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the fragment itself and the current playlistId.
        adapter = new AdapterSelectPlaylistRV(this, playlistId);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is resized here rather than in onCreateView because the dialog window is only
        // laid out by resume; MATCH_PARENT in both directions makes it full screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Application.getInstance().trackScreen("FragmentSelectPlaylist");
    }

    /**
     * Builds a fresh adapter instead of notifying the old one, so the list is rebuilt from scratch
     * with the same playlistId.
     */
    @Subscribe
    public void onShowPlaylistDetail(EventPlaylist event) {
        adapter = new AdapterSelectPlaylistRV(this, playlistId);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration errors (EventBus throws if the object is already registered) are logged
        // instead of crashing the dialog.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {

        // Unregisters before super.onStop so no event handler runs on a stopped dialog.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
        super.onStop();
    }

}
