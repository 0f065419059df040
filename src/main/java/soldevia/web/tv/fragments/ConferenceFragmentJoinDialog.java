/*
 * Shows a no-title dialog with the channel's title and two buttons. The join button posts the
 * channel item and then the close request; the close button posts only the close request. Both
 * close requests carry this class's simple name, which the receiver matches to pick the dialog to
 * dismiss.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventCloseDialog;
import soldevia.web.tv.events.ConferenceEventDirectConferenceActivity;
import soldevia.web.tv.model.ChannelItem;

/**
 * Offers to join the interactive broadcast of the channel page that opened it. Joining posts
 * ConferenceEventDirectConferenceActivity with channelItem, as the page's own conference button
 * does; joining and the close button both ask FragmentChannelDetailHomePage to dismiss it.
 */
public class ConferenceFragmentJoinDialog extends DialogFragment {
    /**
     * Set by FragmentChannelDetailHomePage before show.
     */
    public ChannelItem channelItem = null;

    private TextView channelTitleText = null;
    private Button joinButton = null;
    private ImageButton closeDialogButton = null;

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.conference_fragment_join_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        channelTitleText = (TextView) rootView.findViewById(R.id.tvChannelTitle);
        joinButton = (Button) rootView.findViewById(R.id.btnJoinConference);
        closeDialogButton = (ImageButton) rootView.findViewById(R.id.ibtnCloseDialog);

        // Without a channel item the title keeps its layout text, and the join button posts the
        // event with a null item.
        if (channelItem != null)
            channelTitleText.setText(channelItem.getChannelTitle());

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted first, so subscribers get the join request before the close request.
                EventBus.getDefault().post(new ConferenceEventDirectConferenceActivity(channelItem));
                close();
            }
        });
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        return rootView;
    }

    /**
     * getClass() here is called on the fragment itself, unlike the anonymous listeners in the
     * other dialogs, which have to write the outer class's this.
     */
    private void close() {
        EventBus.getDefault().post(new ConferenceEventCloseDialog(getClass().getSimpleName()));
    }
}
