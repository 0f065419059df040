package soldevia.web.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import soldevia.web.tv.Application;
import soldevia.web.tv.model.CountryItem;
import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.UserInfo;

/**
 * The signed-in user's session and the app settings kept with it, all in the shared preferences
 * named WebTvSession. Unlike UserSessionManager, the user is stored whole, as UserInfo JSON.
 */
public class SessionManager {

    private static SessionManager mSessionManager = null;

    // Shared Preferences Name
    private static final String PREFER_NAME = "WebTvSession";
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_SESSION_NAME = "sessionName";
    private static final String KEY_USER = "user";
    private static final String KEY_COUNTRY_LIST = "countryList";
    private static final String KEY_LIVE_STREAM_SAVE = "liveStreamSave";
    private static final String KEY_LIVE_STREAM_QUALITY = "liveStreamQuality";
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_COOKIES = "cookies";

    private final Context context;
    private final SharedPreferences pref;
    private final Gson gson = new Gson();

    private SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context; a new application context (a new process) gets a
     * new instance over its own preferences.
     */
    public static synchronized SessionManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mSessionManager == null || mSessionManager.context != appContext) {
            mSessionManager = new SessionManager(appContext);
        }
        return mSessionManager;
    }

    // 1. LOGIN SESSION ****************************************************************************** //

    /**
     * Stores the user under the given session name and publishes it as the app's current user.
     */
    public void createLoginSession(String sessionName, UserInfo user) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_SESSION_NAME, sessionName)
                .putString(KEY_USER, gson.toJson(user))
                .commit();
        Application.getInstance().userInfo = user;
        Application.getInstance().loggedIn = true;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * The stored user, or null when no one is logged in.
     */
    public UserInfo getUserDetails() {
        String user = pref.getString(KEY_USER, null);
        if (!isLoggedIn() || user == null)
            return null;
        return gson.fromJson(user, UserInfo.class);
    }

    /**
     * Ends the session: the user and the cookies go, the settings stay.
     */
    public void logoutUser() {
        pref.edit()
                .remove(IS_LOGIN)
                .remove(KEY_SESSION_NAME)
                .remove(KEY_USER)
                .remove(KEY_COOKIES)
                .commit();
    }

    /**
     * The signed-in user's playlists, as Application keeps them from the last EventPlaylist.
     */
    public ArrayList<PlaylistItem> getUserPlaylist() {
        return Application.getUserPlaylist();
    }

    // 2. COUNTRIES ********************************************************************************** //

    public void createCountryList(ArrayList<CountryItem> countries) {
        pref.edit().putString(KEY_COUNTRY_LIST, gson.toJson(countries)).commit();
    }

    /**
     * The last stored country list, empty when none was stored.
     */
    public ArrayList<CountryItem> getCountryList() {
        String countries = pref.getString(KEY_COUNTRY_LIST, null);
        if (countries == null)
            return new ArrayList<>();
        return gson.fromJson(countries, new TypeToken<ArrayList<CountryItem>>() {
        }.getType());
    }

    // 3. LIVE STREAM ******************************************************************************** //

    public void createLiveStreamSaveStatus(boolean save) {
        pref.edit().putBoolean(KEY_LIVE_STREAM_SAVE, save).commit();
    }

    /**
     * Live broadcasts are saved unless the user turned it off.
     */
    public boolean getLiveStreamSaveStatus() {
        return pref.getBoolean(KEY_LIVE_STREAM_SAVE, true);
    }

    /**
     * quality is "0", "1" or "2" for low, medium and high.
     */
    public void createLiveStreamQualityData(String quality) {
        pref.edit().putString(KEY_LIVE_STREAM_QUALITY, quality).commit();
    }

    /**
     * Medium ("1") until the user picks a quality.
     */
    public String getLiveStreamQualityData() {
        return pref.getString(KEY_LIVE_STREAM_QUALITY, "1");
    }

    // 4. NOTIFICATIONS ****************************************************************************** //

    public void createNotification(boolean enabled) {
        pref.edit().putBoolean(KEY_NOTIFICATION, enabled).commit();
    }

    public boolean isNotificationEnabled() {
        return pref.getBoolean(KEY_NOTIFICATION, true);
    }

    // 5. COOKIES ************************************************************************************ //

    /**
     * Keeps the cookies of HttpHelper's client; expired ones are dropped.
     */
    public void saveSharedPreferencesCookies(List<Cookie> cookies) {
        ArrayList<StoredCookie> stored = new ArrayList<>();
        Date now = new Date();
        for (Cookie cookie : cookies) {
            if (!cookie.isExpired(now))
                stored.add(new StoredCookie(cookie));
        }
        pref.edit().putString(KEY_COOKIES, gson.toJson(stored)).commit();
    }

    /**
     * The saved cookies, or null when none were ever saved.
     */
    public List<Cookie> loadSharedPreferencesCookie() {
        String cookies = pref.getString(KEY_COOKIES, null);
        if (cookies == null)
            return null;
        ArrayList<StoredCookie> stored = gson.fromJson(cookies, new TypeToken<ArrayList<StoredCookie>>() {
        }.getType());
        List<Cookie> list = new ArrayList<>();
        for (StoredCookie cookie : stored) {
            list.add(cookie.toCookie());
        }
        return list;
    }

    /**
     * The API session cookies (Application.cookieStore) as a Cookie header value.
     */
    public String getCookieSession() {
        StringBuilder header = new StringBuilder();
        if (Application.cookieStore != null) {
            for (cz.msebera.android.httpclient.cookie.Cookie cookie : Application.cookieStore.getCookies()) {
                if (header.length() > 0)
                    header.append("; ");
                header.append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return header.toString();
    }

    private static class StoredCookie {
        String name;
        String value;
        String domain;
        String path;
        Long expiry;
        boolean secure;
        int version;

        StoredCookie(Cookie cookie) {
            name = cookie.getName();
            value = cookie.getValue();
            domain = cookie.getDomain();
            path = cookie.getPath();
            expiry = cookie.getExpiryDate() != null ? cookie.getExpiryDate().getTime() : null;
            secure = cookie.isSecure();
            version = cookie.getVersion();
        }

        Cookie toCookie() {
            BasicClientCookie cookie = new BasicClientCookie(name, value);
            cookie.setDomain(domain);
            cookie.setPath(path);
            cookie.setExpiryDate(expiry != null ? new Date(expiry) : null);
            cookie.setSecure(secure);
            cookie.setVersion(version);
            return cookie;
        }
    }
}
