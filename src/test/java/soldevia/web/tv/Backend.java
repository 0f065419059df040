package soldevia.web.tv;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import soldevia.web.tv.server.BackendServer;
import soldevia.web.tv.utils.UrlProvider;

/**
 * Starts the backend replacement (stubs/server) once per JVM, back at its seed for each caller,
 * and fills the plain fields of UrlProvider that its hidden configuration would fill. It must run
 * before APIRestClient loads, since that class copies the prefix and the key when it does.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** The running server, for the tests' look at what it holds. */
    public static BackendServer server() {
        return server;
    }

    public static synchronized void start() throws Exception {
        // The tests that use it share one Robolectric sandbox (their shadows are in
        // robolectric.properties), so this one server is theirs.
        if (server == null) {
            server = new BackendServer().start();
        }
        // Each test starts from the seed, whatever the tests before it wrote.
        server.reset();
        UrlProvider.productionServerPrefix = BackendServer.API_URL;
        UrlProvider.server = BackendServer.API_URL;
        UrlProvider.apikey = BackendServer.API_KEY;
        newProcess();
    }

    /**
     * Each test is a new start of the app, so a new process: the tests of the sandbox share the
     * app's static state, which a process would start empty. The caches the app fills while it
     * runs (the Application's, its cookie store, the chat address, the user page's tab) go back to their first
     * values; the FirebaseApp a test made goes. The default EventBus is a new one, which the
     * Application joins as its constructor does: the activities of earlier tests stay registered
     * on the old one and would answer this app's events too.
     */
    private static void newProcess() throws Exception {
        set(Application.class, "userPlaylist", new ArrayList<>());
        set(Application.class, "countryItems", new ArrayList<>());
        set(Application.class, "tracker", null);
        Application.countryNames = new ArrayList<>();
        Application.countryIds = new ArrayList<>();
        Application.cookieStore = null;
        UrlProvider.CHAT_SERVER_URL = "";
        MainActivity.setUserDetailTab(0);
        FirebaseApp.clearInstancesForTest();
        set(EventBus.class, "defaultInstance", null);
        EventBus.builder().throwSubscriberException(false).installDefaultEventBus();
        EventBus.getDefault().register(RuntimeEnvironment.getApplication());
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
