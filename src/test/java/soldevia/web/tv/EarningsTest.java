package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.server.ServerState;

/** The drawer's earnings row: the earning settings of the user's channels, from the server. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

    @Test
    public void earningSettingsListEachOwnChannel() throws Exception {
        MainActivity activity = AppStart.start();
        JsonObject paid = ServerState.earning("2");
        paid.addProperty("price", 9.5);
        paid.addProperty("isFree", false);
        paid.addProperty("paymentType", "monthly");
        assertTrue(AppStart.signIn(activity, "ayse", "ayse1234"));

        activity.findViewById(R.id.lyMyEarningList).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.llEarningSettings) != null);
        activity.findViewById(R.id.llEarningSettings).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.llEarningInfoList) != null
                && ((LinearLayout) activity.findViewById(R.id.llEarningInfoList)).getChildCount() == 3);
        LinearLayout lines = activity.findViewById(R.id.llEarningInfoList);

        assertEquals(3, lines.getChildCount());
        assertEquals("Sahadan: 9.50 ₺, aylık erişim", ((TextView) lines.getChildAt(1)).getText().toString());
        assertEquals("Akustik Geceler: ücretsiz", ((TextView) lines.getChildAt(2)).getText().toString());
    }
}
