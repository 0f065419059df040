/*
 * Runs once at launch to prepare shared services, then forwards the user to MainActivity and
 * finishes. Init creates the cookie store shared with the API client, picks the server and Twitter
 * keys, starts Fabric and the Facebook SDK, sets the login flag and copies saved countries into
 * Application's lists. onCreate then handles a friendship-request action, an incoming web link, or
 * extras passed through from a browser intent, before starting MainActivity.
 */
package soldevia.web.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.PersistentCookieStore;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.SessionManager;
import soldevia.web.tv.utils.UrlProvider;

/**
 * Splash screen activity  application is running this get called
 */
public class SplashActivity extends Activity  {

    private String channelName = "";
    private static int SPLASH_TIME_OUT = 100;
    private Intent mFCMService;

    private void Init() {

        // The store is created first because the API client is given this same store further down.
        Application.cookieStore = new PersistentCookieStore(this);


        SessionManager.getInstance(this);

        Application.getTracker().enableExceptionReporting(true);

        Application.getTracker().enableAdvertisingIdCollection(true);

        // Share the persistent cookie store with the HTTP client
        API.getClient().setCookieStore(Application.cookieStore);

        // Both operands are fixed literals, so this comparison is false and the production server
        // and keys are used.
        if ("RELEASE".equals("DEBUG")) {
            UrlProvider.server = UrlProvider.server = UrlProvider.developmentServerPrefix;
            Application.twitterKey = getResources().getString(R.string.TWITTER_KEY);
            Application.twitterSecret = getResources().getString(R.string.TWITTER_SECRET);
        } else {
            UrlProvider.server = UrlProvider.server = UrlProvider.productionServerPrefix;
            Application.twitterKey = getResources().getString(R.string.PROD_TWITTER_KEY);
            Application.twitterSecret = getResources().getString(R.string.PROD_TWITTER_SECRET);
        }


        // The Twitter keys chosen above must be set before this config is built from them.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(Application.twitterKey, Application.twitterSecret);
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext(), new com.facebook.FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                if (com.facebook.AccessToken.getCurrentAccessToken() == null) {
                    Application.facebookLoggedIn = false;
                } else {
                    Application.facebookLoggedIn = true;
                }
                // Recomputed when the SDK finishes initializing, once the Facebook token state is
                // known.
                Application.getInstance().loggedIn = Application.facebookLoggedIn || Application.getSessionManager().isLoggedIn();
            }
        });

        // Set right away from the flag as it stands and the saved session; the callback above sets
        // it again once Facebook is ready.
        Application.getInstance().loggedIn = Application.facebookLoggedIn || Application.getSessionManager().isLoggedIn();
        // Allow network calls on the main thread
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Names and ids are appended in matching order; existing entries are cleared first.
        if (Application.getSessionManager().getCountryList() != null) {
            Application.countryNames.clear();
            Application.countryIds.clear();
            for (int i = 0; i < Application.getSessionManager().getCountryList().size(); i++) {
                Application.countryNames.add(Application.getSessionManager().getCountryList().get(i).getCountry());
                Application.countryIds.add(Application.getSessionManager().getCountryList().get(i).getId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Init();


        // Actions are handled only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.get("action") != null) {
                Intent mainIntent;
                switch (extras.getString("action")) {
                    case "requestFriendshipAction":
                        mainIntent = new Intent(this, MainActivity.class);
                        Bundle busIntent = new Bundle();
                        busIntent.putInt("userDetailCurrentTab", 1);
                        busIntent.putString("busListener", "doShowUserDetail");
                        mainIntent.putExtras(busIntent);
                        startActivity(mainIntent);
                        // Finishing and returning here skips the link handling and the default
                        // MainActivity launch below.
                        finish();
                        return;
                }
            }
        }

        Uri data = this.getIntent().getData();

        if (data != null && data.isHierarchical()) {
            String referrerUrl = this.getIntent().getDataString();
            // The scheme is taken from the link itself so the pattern below uses the same prefix.
            String sreferString = "http://";
            if (referrerUrl.contains("https://"))
                sreferString = "https://";
            String patternShareLinks = Pattern.quote(sreferString) + "(.*?)" + Pattern.quote(".streamhost.example");
            Pattern p = Pattern.compile(patternShareLinks);
            Matcher m = p.matcher(referrerUrl);


            // If the pattern matches more than once, the last match is kept; with no match,
            // channelName stays empty.
            while (m.find()) {

                channelName = m.group(1);
                StringBuilder sb = new StringBuilder();
                sb.append("channelName:");
                sb.append(channelName);
            }
            if (referrerUrl.contains("/video/")) {
                // The video id is the text after the last double underscore, e.g.
                // .../video/my-clip__a1b2 gives a1b2.
                String videoId = referrerUrl.substring((referrerUrl.lastIndexOf("__") + 2));
                StringBuilder logUrl = new StringBuilder();
                logUrl.append("source : ");
                logUrl.append(videoId);
                API.getVideoIdFromSource(videoId);
            } else if (referrerUrl.contains("interaktif-canli-yayin") || referrerUrl.contains("interactive-broadcast")) {
                API.getChannelIdFromName(channelName);
            } else {

                API.getChannelIdFromName(channelName);
            }
        }
        /**
         * Check for chrome intent values and pass to the main activity
         */
        Intent intent = new Intent(this, MainActivity.class);
        // Browser-launched extras are renamed with a chrome_ prefix and copied only when
        // non-empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String channelId = bundle.getString("channelId");
            if (!TextUtils.isEmpty(channelId)) {
                intent.putExtra("chrome_channelId", channelId);
            }
            // A local variable, separate from the field filled from a link above.
            String channelName = bundle.getString("channelName");
            if (!TextUtils.isEmpty(channelName)) {
                intent.putExtra("chrome_channelName", channelName);
            }
            String videoId = bundle.getString("videoId");
            if (!TextUtils.isEmpty(videoId)) {
                intent.putExtra("chrome_videoId", videoId);
            }
        }
        // MainActivity is started on every path that reaches here, including after link handling,
        // and the splash screen then finishes.
        startActivity(intent);
        finish();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setContentView(R.layout.activity_splash);
        // Handles an action delivered to an already running instance; any other action, or none,
        // leaves the splash layout showing.
        String action = intent.getStringExtra("action");
        if (action != null) {
            Intent mainIntent;
            switch (action) {
                case "requestFriendshipAction":
                    mainIntent = new Intent(this, MainActivity.class);
                    Bundle busIntent = new Bundle();
                    busIntent.putInt("userDetailCurrentTab", 1);
                    busIntent.putString("busListener", "doShowUserDetail");
                    mainIntent.putExtras(busIntent);
                    startActivity(mainIntent);
                    finish();
                    break;
            }
        }
    }
}
