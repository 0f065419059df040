/*
 * Inflates fragment_main_list under the plain Application and binds RecyclerViewEmpty's empty
 * state. The state comes from the interface built by emptyState, whose only non-null answers are
 * the title and, when given, the playlist listener. With the flag true, the title shows and the
 * playlist button appears, while the description and the proposed-event button stay hidden. With
 * false, the title and the playlist button are hidden.
 */
package soldevia.web.tv.customview;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import soldevia.web.tv.R;
import soldevia.web.tv.listeners.RecyclerViewEmptyInterface;

/** The empty state of a list, inflated from the layout that aapt compiled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecyclerViewEmptyTest {

    /**
     * The null returns stand for an absent description, button text and action; only the playlist
     * listener differs between the tests.
     */
    private static RecyclerViewEmptyInterface emptyState(final View.OnClickListener playlist) {
        return new RecyclerViewEmptyInterface() {
            public String setViewIsNotExists() { return "Video yok"; }
            public String setViewIsNotExistsDesc() { return null; }
            public String setProposedEventButtonText() { return null; }
            public View.OnClickListener proposedEvent() { return null; }
            public View.OnClickListener proposedEventPlaylist() { return playlist; }
            public boolean setOwner() { return false; }
        };
    }

    @Test
    public void emptyListShowsItsTitleAndThePlaylistButton() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_main_list, null);
        RecyclerViewEmpty empty = root.findViewById(R.id.recyclerViewEmpty);

        // true is the empty case here; the next test passes false for a filled list.
        empty.bindEmptyState(emptyState(v -> { }), true);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Video yok", empty.titleText.getText().toString());
        // A null description hides its view rather than showing empty text.
        assertEquals(View.GONE, empty.descriptionText.getVisibility());
        assertEquals(View.GONE, empty.proposedEventButton.getVisibility());
        // The button's text is not supplied by the interface, so it comes from the app's strings.
        assertEquals("Oynatma listesini oynat", empty.proposedPlaylistButton.getText().toString());
        // The same button looked up by its layout id, tying the field to the inflated view.
        assertEquals(View.VISIBLE, ((TextView) root.findViewById(R.id.btnProposedEventPlaylist)).getVisibility());
    }

    @Test
    public void filledListHidesTheTitle() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_main_list, null);
        RecyclerViewEmpty empty = root.findViewById(R.id.recyclerViewEmpty);

        // Both the false flag and the null playlist listener apply here, and the checks below
        // expect both views hidden.
        empty.bindEmptyState(emptyState(null), false);

        // A filled list's empty view keeps its place (the fragments hide it) without padding.
        assertEquals(0, empty.getPaddingTop());
        assertEquals(View.GONE, empty.titleText.getVisibility());
        assertEquals(View.GONE, empty.proposedPlaylistButton.getVisibility());
    }
}
