/*
 * Signs demo in on the home feed, opens a priced video and checks the FragmentPaidContent screen:
 * the price texts, no video screen, and a buy button that opens the mobile payment URL for channel
 * 3, monthly, user 1. ServerState.paid then records the purchase; the test goes back, waits for
 * the feed to reload and the paid screen to leave, reopens the video and checks that video-4.mp4
 * plays. Finally an anonymous read of the same video still carries its price.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentPaidContent;
import soldevia.web.tv.server.ServerState;
import soldevia.web.tv.utils.UrlProvider;

/** J07: a priced video shows its price and the way to the payment page until it is bought. */
@RunWith(RobolectricTestRunner.class)
public class PaidContentTest {

    @After
    public void leave() {
        AppStart.close();
    }

    private static View paidContent(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a resumed instance counts, so a paid screen left behind in the back stack is
            // not taken as shown; null means none is on screen.
            if (fragment instanceof FragmentPaidContent && fragment.isResumed()) return fragment.getView();
        }
        return null;
    }

    @Test
    public void priceAndPaymentPageUntilBoughtThenItPlays() throws Exception {
        MainActivity activity = ScreenSteps.home("demo", "demo1234");
        // For the buy button's push token.
        Pushes.firebase();
        ScreenSteps.tap(activity, "Canlı performans: Sahil");
        AppStart.waitFor(() -> paidContent(activity) != null);
        View paid = paidContent(activity);

        assertTrue(paid.isShown());
        assertEquals("Ücretli kanal", ScreenSteps.text(paid, R.id.tvPaidContent));
        assertEquals("kanal için 1 aylık erişim: 19.9 ₺", ScreenSteps.text(paid, R.id.tvPaidContentInfo));
        assertNull(ScreenSteps.videoScreen(activity));
        paid.findViewById(R.id.btnRequestBuy).performClick();
        // The payment page is opened outside the app with ACTION_VIEW, so the test reads the
        // started intent instead of a new screen.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertTrue(payment.getDataString().startsWith(UrlProvider.mobilePayment + "?"));
        // The query string names what is bought: type channel, id 3, monthly for one period, for
        // user 1.
        assertTrue(payment.getDataString().contains("&type=channel&typeId=3&paymentType=monthly&paymentTypeNumber=1&userId=1"));

        // The payment site's word, which only this test gives.
        ServerState.paid("1", "channel", "3");
        activity.onBackPressed();
        // Both must hold before reopening: the feed has loaded again and no resumed paid screen
        // remains.
        AppStart.waitFor(() -> AppStart.feedLoaded(activity) && paidContent(activity) == null);
        View screen = ScreenSteps.open(activity, "Canlı performans: Sahil");
        AppStart.waitFor(() -> ScreenSteps.playing("https://videoportal.example/media/video-4.mp4"));

        assertEquals("Canlı performans: Sahil", ScreenSteps.text(screen, R.id.tvVideoTitle));
        assertTrue(ScreenSteps.playing("https://videoportal.example/media/video-4.mp4"));
        // Bought by Deniz only: anyone else is still shown the price.
        assertTrue(ServerClient.read("getVideoDetail", "videoId", "4").getAsJsonObject("video").has("priceInfo"));
    }
}
