/*
 * Reuses the channel-select dialog layout to list channels for a playlist, with its own title,
 * create-row label and list heading. The caller sets playlistId before the view is created,
 * because onCreateView passes it to AdapterSelectChannelForPlaylistRV together with this fragment.
 * The adapter therefore has access to the public selectedChannels map. onResume stretches the
 * window to the full screen and records a screen view.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterSelectChannelForPlaylistRV;
import soldevia.web.tv.utils.Util;

public class FragmentSelectChannelDialogForPlaylist extends DialogFragment {

    private AdapterSelectChannelForPlaylistRV adapter;
    private TextView listTitleView;
    private TextView createItemView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Public so that code holding this fragment, such as the adapter it is passed to, can read and
     * change the selection.
     */
    public HashMap<String, String> selectedChannels = new HashMap<>();
    public String playlistId;

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_channel_dialog, container, false);
        // The title bar is removed before the dialog gets its content, as the window feature
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvChannelList);
        layoutManager = new LinearLayoutManager(getActivity());
        createItemView = (TextView) rootView.findViewById(R.id.tvCreateItem);
        listTitleView = (TextView) rootView.findViewById(R.id.tvRvTitle);
        ((TextView) rootView.findViewById(R.id.tvSelectChannelTitle)).setText(Util.getResourceString("str_select_channel_dialog_title_for_make_channel_pl", getContext()));
        ((TextView) rootView.findViewById(R.id.tvCreateItem)).setText(Util.getResourceString("str_create_playlist", getContext()));
        ((TextView) rootView.findViewById(R.id.tvRvTitle)).setText(Util.getResourceString("str_your_playlists", getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // playlistId is read at this point, so setting it after the view exists does not reach the
        // adapter.
        adapter = new AdapterSelectChannelForPlaylistRV(this, playlistId);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is applied once the dialog is showing, so the window fills the screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Application.getInstance().trackScreen("FragmentSelectChannelDialogForPlaylist");
    }
}
