/*
 * Shows the price panel for a paid video. showPaidContent builds the fragment around an
 * EventFillPaidContent and puts it in the main container on the back stack. updatePaidContent then
 * fills the PaidContentLayout with the video's price info and a fresh PaidContentListener. It runs
 * from onCreateView, onViewCreated and onResume, so the panel is filled again each time the view
 * comes back.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.customview.PaidContentLayout;
import soldevia.web.tv.events.EventFillPaidContent;
import soldevia.web.tv.listeners.PaidContentListener;
import soldevia.web.tv.model.VideoItem;

public class FragmentPaidContent extends Fragment {

    private View rootView;
    private EventFillPaidContent event;
    private PaidContentLayout paidContentLayout;

    /**
     * The event needs a video, a video item and price info, or this throws. The fragment takes the
     * main container and is tagged with the back-stack count before the replace, so "2" when two
     * entries exist. The activity's intent extras become its arguments.
     */
    public static FragmentPaidContent showPaidContent(EventFillPaidContent event) {
        FragmentPaidContent f = new FragmentPaidContent();
        new StringBuilder("setEventFillPaidContent: ").append(event.video.getVideoItem().getPriceInfo().getType());
        f.event = event;
        f.setArguments(MainActivity.getInstance().getIntent().getExtras());
        MainActivity.getInstance().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_container, f, Integer.toString(MainActivity.getInstance().getSupportFragmentManager().getBackStackEntryCount()))
                .addToBackStack(null)
                .commit();
        return f;
    }

    /**
     * Does nothing when event is null, for example when the fragment was not created through
     * showPaidContent, and the layout stays as inflated.
     */
    private void updatePaidContent() {
        if (event != null) {
            VideoItem videoItem = event.video.getVideoItem();
            paidContentLayout.setPaidContentListener(new PaidContentListener());
            paidContentLayout.setPriceInfo(videoItem.getPriceInfo());
            paidContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_paid_content, container, false);
        paidContentLayout = (PaidContentLayout) rootView.findViewById(R.id.llPaidContent);
        updatePaidContent();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePaidContent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updatePaidContent();
    }


}
