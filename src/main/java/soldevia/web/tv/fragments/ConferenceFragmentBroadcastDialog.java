/*
 * Full-screen dialog for starting a broadcast from a conference. It lists the users in its public
 * users list and tracks the ids picked through selection events. On publish, it posts a broadcast
 * event with the stream title, a recordable flag of "1" or "0", and the selected ids. Cancel posts
 * the same event type with a false flag, empty strings and null ids. Selection events reach the
 * fragment only while it is registered with EventBus, between onStart and onStop.
 */
package soldevia.web.tv.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.ConferenceAdapterBroadcastUserList;
import soldevia.web.tv.events.ConferenceEventBroadcast;
import soldevia.web.tv.events.ConferenceEventSelectedUserForLiveStream;
import soldevia.web.tv.model.ConferenceUser;

public class ConferenceFragmentBroadcastDialog extends DialogFragment {
    private EditText streamTitleEdit = null;
    private CheckBox recordableCheckBox = null;
    private Button cancelButton = null;
    private Button publishButton = null;

    private RecyclerView userList = null;
    private TextView warningText = null;

    /**
     * Public list handed to the adapter in onCreateView; nothing in this class adds to it.
     */
    public ArrayList<ConferenceUser> users = new ArrayList<ConferenceUser>();
    /**
     * Ids of the users chosen for the stream, in order of selection. An id selected twice appears
     * twice, and deselecting removes only its first copy.
     */
    private ArrayList<String> selectedUserIds = new ArrayList<String>();

    private View rootView = null;
    private LinearLayoutManager layoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.conference_fragment_broadcast_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        streamTitleEdit = (EditText) rootView.findViewById(R.id.etStreamTitle);
        recordableCheckBox = (CheckBox) rootView.findViewById(R.id.cbIsRecordable);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        publishButton = (Button) rootView.findViewById(R.id.btnPublish);
        userList = (RecyclerView) rootView.findViewById(R.id.rvUserList);
        warningText = (TextView) rootView.findViewById(R.id.tvWarningText);

        // Vertical list, not reversed, so users appear top to bottom in list order.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        userList = (RecyclerView) rootView.findViewById(R.id.rvUserList);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip relayout of the list itself.
        userList.setHasFixedSize(true);
        userList.setLayoutManager(layoutManager);
        userList.setItemAnimator(new DefaultItemAnimator());
        userList.setAdapter(new ConferenceAdapterBroadcastUserList(users));

        recordableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends false with empty strings and a null id list, so a receiver must not
                // assume the list is non-null.
                EventBus.getDefault().post(new ConferenceEventBroadcast(false,"","",null));
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Publishing needs at least one selected user. An empty title is sent as an empty
                // string, and the checkbox maps to "1" when checked and "0" otherwise.
                if(selectedUserIds.size() > 0){
                    selectedUserIds.toString();
                    EventBus.getDefault().post(new ConferenceEventBroadcast(true,
                            !TextUtils.isEmpty(streamTitleEdit.getText().toString()) ? streamTitleEdit.getText().toString() : "",
                            recordableCheckBox.isChecked() ? "1" : "0", selectedUserIds));
                }else{
                    // With no selection, the warning shows and is hidden 2000 ms later. Each tap
                    // queues its own delayed hide, so the first queued hide can end the warning
                    // less than 2 s after a later tap.
                    warningText.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            warningText.setVisibility(View.GONE);
                        }
                    },2000);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Application.getInstance().trackScreen("ConferenceFragmentBroadcastDialog");
    }

    @Subscribe
    public void onSelectedUserForLiveStream(ConferenceEventSelectedUserForLiveStream event) {
        // Null events and empty ids are ignored. live true appends the id; false removes its first
        // occurrence if present. For example, selecting a, then b, then deselecting a leaves [b].
        if(event != null && !TextUtils.isEmpty(event.userId)){
            if(event.live){
                selectedUserIds.add(event.userId);
            }else{
                if(selectedUserIds.contains(event.userId)){
                    selectedUserIds.remove(selectedUserIds.indexOf(event.userId));
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The guard avoids the exception EventBus throws on a second registration. Any failure
            // is only logged.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Once unregistered, selection events posted while the dialog is stopped are not
            // recorded in selectedUserIds.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
