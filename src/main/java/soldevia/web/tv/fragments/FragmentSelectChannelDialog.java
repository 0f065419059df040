/*
 * Shows a full-screen dialog listing channels through AdapterSelectChannelRecyclerView, above a
 * title, a list heading and a create-channel row. selectable has to be set before the view is
 * created, because onCreateView copies it into the adapter's multiSelect flag. Tapping the create
 * row asks MainActivity's shared instance to open its create-channel dialog on the UI thread.
 * onResume stretches the window to the full screen and records a screen view.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterSelectChannelRecyclerView;
import soldevia.web.tv.utils.Util;

public class FragmentSelectChannelDialog extends DialogFragment {

    private AdapterSelectChannelRecyclerView adapter;
    private TextView listTitleView;
    private TextView createItemView;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private View rootView = null;
    private LinearLayoutManager layoutManager;
    /**
     * Read only once, in onCreateView, so changing it after the view exists does not affect the
     * adapter.
     */
    public boolean selectable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_channel_dialog, container, false);
        // The title bar is removed here, before the dialog gets its content, because a window
        // feature cannot be requested after that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvChannelList);
        createItemView = (TextView) rootView.findViewById(R.id.tvCreateItem);
        listTitleView = (TextView) rootView.findViewById(R.id.tvRvTitle);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nsvMain);
        layoutManager = new LinearLayoutManager(getActivity());
        scrollView.scrollTo(0, 0);
        // The list does not scroll by itself, so the outer NestedScrollView scrolls it together
        // with the headers.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AdapterSelectChannelRecyclerView();
        adapter.multiSelect = this.selectable;
        recyclerView.setAdapter(adapter);

        ((TextView) rootView.findViewById(R.id.tvSelectChannelTitle)).setText(Util.getResourceString("str_select_channel_dialog_title", getContext()));
        ((TextView) rootView.findViewById(R.id.tvCreateItem)).setText(Util.getResourceString("str_create_channel", getContext()));
        ((TextView) rootView.findViewById(R.id.tvRvTitle)).setText(Util.getResourceString("str_your_channels", getContext()));
        // Both views are made visible in code, whatever visibility the layout gives them.
        listTitleView.setVisibility(View.VISIBLE);
        createItemView.setVisibility(View.VISIBLE);
        createItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.getInstance().showCreateChannelDialog();
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is set in onResume, once the dialog window is showing, so that it fills the
        // screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Application.getInstance().trackScreen("FragmentSelectChannelDialog");
    }
}
