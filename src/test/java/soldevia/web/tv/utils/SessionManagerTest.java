/*
 * Uses the application's SessionManager to check the login state and cookie storage. Creating a
 * login session makes isLoggedIn true, stores the user and sets Application's userInfo. Logging
 * out clears the user and the saved cookies but keeps the live stream quality. Saved cookies load
 * back without the ones that have already expired.
 */
package soldevia.web.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import soldevia.web.tv.Application;
import soldevia.web.tv.model.UserInfo;

/** The login session as MainActivity keeps it: created on login, read on start, ended on logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void loginSessionHoldsTheUserUntilLogout() {
        SessionManager session = Application.getSessionManager();
        // A fresh application starts logged out with no stored user.
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails());

        UserInfo user = new Gson().fromJson("{\"userId\":\"42\",\"userName\":\"ayla\"}", UserInfo.class);
        session.createLoginSession("userSession", user);
        // Set here to show that logout leaves this setting alone.
        session.createLiveStreamQualityData("2");

        assertTrue(session.isLoggedIn());
        assertEquals("42", session.getUserDetails().getUserId());
        assertEquals("ayla", session.getUserDetails().getUserName());
        // The same object, not a copy, becomes the app's current user.
        assertSame(user, Application.getInstance().userInfo);

        session.logoutUser();

        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails());
        assertEquals("2", session.getLiveStreamQualityData());
    }

    @Test
    public void savedCookiesComeBackWithoutExpiredOnesAndGoWithLogout() {
        SessionManager session = Application.getSessionManager();
        // Nothing saved yet gives null, not an empty list.
        assertNull(session.loadSharedPreferencesCookie());
        BasicClientCookie live = new BasicClientCookie("PHPSESSID", "abc");
        live.setDomain("videoportal.example");
        live.setPath("/");
        BasicClientCookie expired = new BasicClientCookie("old", "x");
        // An expiry one second in the past makes this cookie expired by the time it is saved.
        expired.setExpiryDate(new Date(System.currentTimeMillis() - 1000));

        session.saveSharedPreferencesCookies(Arrays.<Cookie>asList(live, expired));

        List<Cookie> loaded = session.loadSharedPreferencesCookie();
        // Only the unexpired of the two cookies comes back.
        assertEquals(1, loaded.size());
        assertEquals("PHPSESSID", loaded.get(0).getName());
        assertEquals("abc", loaded.get(0).getValue());
        assertEquals("videoportal.example", loaded.get(0).getDomain());

        session.logoutUser();
        // Logout removes the saved cookies as well, so loading gives null again.
        assertNull(session.loadSharedPreferencesCookie());
    }
}
