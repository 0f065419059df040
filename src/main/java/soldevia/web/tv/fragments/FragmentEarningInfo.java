/*
 * Lists the earning settings of the signed-in user's channels as text lines, one settings request
 * at a time. onCreateView takes the channel list from Application and sends the first request.
 * onEventSettings, which is registered on the default EventBus only between onStart and onStop,
 * writes the line for the channel at index asked and then sends the next request. The asked
 * counter is the only link between a request and its answer, so the order of the lines follows the
 * order of the channel list.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventSettings;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.SettingsEarning;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.Util;

/**
 * The earning settings of the user's channels, one line each: free, or the price and how long a
 * payment gives access. The channels are asked one after the other, so each answer belongs to the
 * channel asked last.
 */
public class FragmentEarningInfo extends Fragment {

    private LinearLayout earningList = null;
    /**
     * Starts empty. The Application list replaces it when that list is non-null, so a user without
     * channels keeps the empty list and sees the single "no channel" line.
     */
    private ArrayList<ChannelItem> channels = new ArrayList<>();
    /**
     * The index of the channel whose answer is awaited. It is reset to 0 on each view creation, so
     * a rebuilt view asks for every channel again from the first.
     */
    private int asked = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_earning_info, container, false);
        earningList = (LinearLayout) rootView.findViewById(R.id.llEarningInfoList);
        // API keeps Application.channels null when the user has no channels, so this check guards
        // against that case.
        if (Application.getInstance().channels != null) {
            channels = Application.getInstance().channels;
        }
        asked = 0;
        if (channels.isEmpty()) {
            addLine(getString(R.string.str_not_exists_channel));
        } else {
            // Only the first channel is asked here; each answer sends the request for the next
            // one.
            askNext();
        }
        return rootView;
    }

    private void askNext() {
        HashMap<String, String> params = new HashMap<>();
        // asked is always a valid index here. onCreateView calls this only with a non-empty list
        // and asked at 0, and onEventSettings calls it only after ++asked < channels.size().
        params.put("channelId", channels.get(asked).getChannelId());
        // API.request forwards to API.settings, which posts an EventSettings for this group, key
        // and action. onEventSettings keeps only the answers carrying the "earningSettings" value.
        API.request("channel", "earningSettings", "list", params);
    }

    private void addLine(String text) {
        // The row is inflated against earningList so that it gets that parent's layout params, but
        // attachToRoot is false, so it is added by hand on the next lines.
        TextView line = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.fragment_earning_info_item, earningList, false);
        line.setText(text);
        earningList.addView(line);
    }

    @Subscribe
    public void onEventSettings(EventSettings event) {
        // Drops settings answers sent for other keys by other screens, and any answer that arrives
        // after the last channel has already been written.
        if (!"earningSettings".equals(event.value) || asked >= channels.size()) {
            return;
        }
        SettingsEarning earning = event.result.getSettingsEarning();
        String title = channels.get(asked).getChannelTitle();
        // A reply without an earning object is shown as free, the same as one that says it is
        // free.
        if (earning == null || earning.isFree()) {
            addLine(getString(R.string.str_earning_info_free, title));
        } else {
            // The paid line is formatted from three values: the channel title, the price, and the
            // payment type's value turned into a localized string through Util.getResourceString.
            addLine(getString(R.string.str_earning_info_paid, title, earning.getPrice(), Util.getResourceString(earning.getPaymentType().getValue(), getContext())));
        }
        // The pre-increment moves the cursor before the test. With two channels, the first answer
        // makes asked 1, which is below 2, so the second channel is asked. The second answer makes
        // asked 2, and the chain stops.
        if (++asked < channels.size()) {
            askNext();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration begins here, so answers posted before onStart or after onStop never reach
        // this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
