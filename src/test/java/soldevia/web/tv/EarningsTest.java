/*
 * Checks the earnings settings list built for a user who owns two channels. The test opens the
 * drawer's earnings row, then its settings entry. It waits until the info list holds three
 * children and checks the lines at positions 1 and 2, one per channel, free or priced.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's earnings row: the earning settings of the user's channels, from the server. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

    @Test
    public void earningSettingsListEachOwnChannel() throws Exception {
        // Ayşe's channels: Sahadan free, Akustik Geceler priced in the seed.
        MainActivity activity = AppStart.signedIn("ayse", "ayse1234");

        activity.findViewById(R.id.lyMyEarningList).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.llEarningSettings) != null);
        activity.findViewById(R.id.llEarningSettings).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.llEarningInfoList) != null
                && ((LinearLayout) activity.findViewById(R.id.llEarningInfoList)).getChildCount() == 3);
        LinearLayout lines = activity.findViewById(R.id.llEarningInfoList);

        assertEquals(3, lines.getChildCount());
        assertEquals("Sahadan: ücretsiz", ((TextView) lines.getChildAt(1)).getText().toString());
        // A priced channel shows its price with two decimals, the currency sign and the access
        // period.
        assertEquals("Akustik Geceler: 19.90 ₺, aylık erişim", ((TextView) lines.getChildAt(2)).getText().toString());
    }
}
