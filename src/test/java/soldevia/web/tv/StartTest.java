/*
 * Starts the app from the launcher and checks what MainActivity shows once the feed has loaded. A
 * guest gets the server's seeded feed and the room dialog fragment; a stored session starts signed
 * in, shows the user's name in the menu and has no dialog fragment at all.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's start: SplashActivity into MainActivity, with the server's home feed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void guestSeesTheServersFeedAndTheRoomDialog() throws Exception {
        MainActivity activity = AppStart.start();
        AppStart.waitFor(() -> AppStart.feedLoaded(activity));
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        // Position 0 is the newest video, since the feed lists newest first; this row view is
        // fetched once and reused by every check below.
        View newest = feed.getLayoutManager().findViewByPosition(0);
        ImageView thumb = newest.findViewById(R.id.ivVideoThumb);
        // Thumbnails arrive after the feed, so this second wait is needed before the
        // BitmapDrawable check can pass.
        AppStart.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);

        // The seed's six videos, newest first, and the channels a guest may follow.
        assertEquals(7, feed.getAdapter().getItemCount());
        assertEquals("Hafta sonu hava durumu", ScreenSteps.text(newest, R.id.tvVideoTitle));
        assertEquals("haberhatti", ScreenSteps.text(newest, R.id.tvChannelName));
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("conferenceCreateRoomDialog").isVisible());
    }

    @Test
    public void storedSessionStartsSignedInWithoutTheRoomDialog() throws Exception {
        AppStart.storedSession();
        MainActivity activity = AppStart.start();
        AppStart.waitFor(() -> AppStart.feedLoaded(activity));

        // Null rather than hidden: with a stored session the dialog fragment is never added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("conferenceCreateRoomDialog"));
        assertEquals("Deniz Yılmaz", ((TextView) activity.findViewById(R.id.tvMenuUserName)).getText().toString());
    }
}
