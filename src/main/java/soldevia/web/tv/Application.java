/*
 * Holds process-wide app state: the single Application instance, a lazily built analytics tracker,
 * country and playlist lists fed by EventBus events, and fixed option lists for languages, channel
 * settings, prices and payment periods. The constructor records the instance and registers it on
 * the default EventBus, so onCountryList and onUserPlaylist run whenever those events are posted.
 * Lists that need string resources are filled in onCreate, after the context exists. Country data
 * is also saved through SessionManager, and getCountryItems reads it back when the in-memory list
 * is empty, such as on a fresh start.
 */
package soldevia.web.tv;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.PersistentCookieStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.events.EventCountryList;
import soldevia.web.tv.events.EventPlaylist;
import soldevia.web.tv.model.CategoryItem;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.ChannelModeItem;
import soldevia.web.tv.model.ChannelPriceItem;
import soldevia.web.tv.model.ChannelPrivacyItem;
import soldevia.web.tv.model.CountryItem;
import soldevia.web.tv.model.LanguageItem;
import soldevia.web.tv.model.PaymentTypeItem;
import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.PrivacyItem;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.utils.SessionManager;

public class Application extends MultiDexApplication {
    public static boolean facebookLoggedIn = false;
    public static String twitterKey, twitterSecret;
    public static PersistentCookieStore cookieStore;
    /**
     * Kept index-aligned with countryIds: position i in both lists refers to the same country.
     */
    public static ArrayList<String> countryNames = new ArrayList<>();
    public static ArrayList<String> countryIds = new ArrayList<>();


    private static ArrayList<CountryItem> countryItems = new ArrayList<>();
    /**
     * Set in the constructor; the static getters that use it assume the app object has already
     * been created.
     */
    private static Application instance = null;

    /**
     * Shared monitor used to create the tracker once.
     */
    private static Object lock = Application.class;
    private static Tracker tracker;

    private static ArrayList<PlaylistItem> userPlaylist = new ArrayList<>();

    /**
     * Prefers the in-memory list; when it is empty, falls back to the list last saved by
     * onCountryList through SessionManager.
     */
    public static ArrayList<CountryItem> getCountryItems() {
        if (countryItems.size() != 0)
            return countryItems;
        ArrayList<CountryItem> countryList;
        countryList = SessionManager.getInstance(getInstance().getApplicationContext()).getCountryList();
        return countryList;
    }

    public static ArrayList<String> getCountryNames() {
        return countryNames;
    }

    public static ArrayList<String> getCountryIds() {
        return countryIds;
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static SessionManager getSessionManager() {
        return SessionManager.getInstance(getInstance().getApplicationContext());
    }

    //Google analytics
    public static Tracker getTracker() {
        // Checked twice, outside and inside the lock, so later callers skip synchronization and
        // only one tracker is created.
        if (tracker == null) {
            try {
                synchronized (lock) {
                    if (tracker == null) {
                        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getInstance().getApplicationContext());
                        analytics.enableAutoActivityReports(getInstance());
                        tracker = analytics.newTracker("UA-XXXXXXXX-X");
                    }
                }
            } catch (Exception ex) {
                // Any failure during setup is logged and the method returns the current value,
                // which is null if creation failed.
                Log.e("MEDIAAPP", "AnalyticsApplication.getTracker" + ex.getLocalizedMessage(), ex);
            }
        }
        return tracker;
    }

    public static ArrayList<PlaylistItem> getUserPlaylist() {
        return userPlaylist;
    }

    //Track screen through google analytics
    public final void trackScreen(String name) {
        // Sets the screen name on the shared tracker so the following screen-view hit is reported
        // under it.
        getTracker().set("&cd", name);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics analytics = GoogleAnalytics.getInstance((Context) this);
        // Pushes queued hits right away instead of waiting for the next scheduled dispatch.
        analytics.dispatchLocalHits();
    }

    public boolean loggedIn = false;
    public UserInfo userInfo = null;

    public ArrayList<ChannelItem> channels = null;
    public ArrayList<CategoryItem> categories = null;
    public ArrayList<LanguageItem> languages = new ArrayList<>();
    public ArrayList<ChannelModeItem> channelModes = new ArrayList<>();
    public ArrayList<ChannelPrivacyItem> channelPrivacies = new ArrayList<>();
    /**
     * Unlike privacies, this list also offers the closed option.
     */
    private ArrayList<PrivacyItem> privacyOptions = new ArrayList<>();
    public ArrayList<PrivacyItem> privacies = new ArrayList<>();

    public ArrayList<ChannelPriceItem> channelPrices = new ArrayList<>();

    public ArrayList<ChannelPriceItem> priceOptions = new ArrayList<>();

    public ArrayList<PaymentTypeItem> paymentTypes = new ArrayList<>();
    public HashMap<String, String> socialUrls = new HashMap<>();




    public Application() {
        instance = this;

        // Building and registering on the default bus share one try block, so a builder failure
        // also skips registration; subscriber exceptions are not rethrown to whoever posts the
        // event.
        try {
            //init event bus handler
            EventBus.builder()
                    .throwSubscriberException(false)
                    .installDefaultEventBus();

            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            Log.e("MEDIAAPP", ex.getLocalizedMessage(), ex);
        }
        // Language ids are not consecutive, so each is stored beside its label rather than derived
        // from list position.
        languages.add(new LanguageItem("1", "İngilizce"));
        languages.add(new LanguageItem("2", "Türkçe"));
        languages.add(new LanguageItem("26", "Fransızca"));
        languages.add(new LanguageItem("31", "Almanca"));
        channelModes.add(new ChannelModeItem("video", "Video"));
        channelModes.add(new ChannelModeItem("conference", "Konferans"));
        channelPrices.add(new ChannelPriceItem("0", "Ücretsiz Kanal"));
        channelPrices.add(new ChannelPriceItem("1", "Ücretli Kanal"));
        channelPrices.add(new ChannelPriceItem("2", "Ücretli Canlı Yayın"));
        priceOptions.add(new ChannelPriceItem("0", "Ücretsiz"));
        priceOptions.add(new ChannelPriceItem("1", "Ücretli"));
        paymentTypes.add(new PaymentTypeItem("daily", "Günlük"));
        paymentTypes.add(new PaymentTypeItem("weekly", "Haftalık"));
        paymentTypes.add(new PaymentTypeItem("monthly", "Aylık"));
        paymentTypes.add(new PaymentTypeItem("yearly", "Yıllık"));
        paymentTypes.add(new PaymentTypeItem("indefinite", "Süresiz"));
        // Maps each social link key to the label shown for it.
        socialUrls.put("fbUrl", "Facebook");
        socialUrls.put("twUrl", "Twitter");
        socialUrls.put("insUrl", "Instagram");
        socialUrls.put("liUrl", "Linkedin");
        socialUrls.put("webUrl", "Web site");


    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Calling getInstance early creates the shared SessionManager before any screen uses it.
        SessionManager.getInstance(getInstance().getApplicationContext());

        // These labels come from string resources, so they are added here, after super.onCreate,
        // rather than in the constructor, where the application context is not yet attached.
        channelPrivacies.add(new ChannelPrivacyItem("every", getApplicationContext().getString(R.string.str_public_channel)));
        channelPrivacies.add(new ChannelPrivacyItem("close", getApplicationContext().getString(R.string.str_locked_channel)));
        channelPrivacies.add(new ChannelPrivacyItem("hidden", getApplicationContext().getString(R.string.str_hidden_channel)));
        privacyOptions.add(new PrivacyItem("every", getApplicationContext().getString(R.string.str_public)));
        privacyOptions.add(new PrivacyItem("close", getApplicationContext().getString(R.string.str_closed)));
        privacyOptions.add(new PrivacyItem("hidden", getApplicationContext().getString(R.string.str_hidden)));
        privacies.add(new PrivacyItem("every", getApplicationContext().getString(R.string.str_public)));
        privacies.add(new PrivacyItem("hidden", getApplicationContext().getString(R.string.str_hidden)));
    }

    @Subscribe
    public void onCountryList(EventCountryList countryList) {
        // All three lists are emptied first so a repeated event replaces their contents rather
        // than appending to them.
        countryNames.clear();
        countryIds.clear();
        countryItems.clear();
        for (int i = 0; i < countryList.countries.size(); i++) {
            countryNames.add(countryList.countries.get(i).getCountry());
            countryIds.add(countryList.countries.get(i).getId());
        }
        // countryItems was just cleared, so this takes the event's list object itself, not a copy.
        if (countryItems.size() == 0)
            countryItems = countryList.countries;
        // Kept for the next start, which reads it before any country event arrives.
        getSessionManager().createCountryList(countryList.countries);
    }

    @Subscribe
    public void onUserPlaylist(EventPlaylist playlist) {
        // Playlists for any other user are ignored; a match replaces the stored list outright
        // instead of merging.
        if (playlist.getUserId() instanceof String && playlist.getUserId().equals(instance.userInfo.getUserId()))
            userPlaylist = playlist.playlists;
    }
}
