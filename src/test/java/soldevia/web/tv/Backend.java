package soldevia.web.tv;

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
        // Nor does the app find the signed-in user's playlists those tests cached: the cache is
        // the process's (static in Application), and a sign-in fills it only while it is empty.
        java.lang.reflect.Field playlists = Application.class.getDeclaredField("userPlaylist");
        playlists.setAccessible(true);
        playlists.set(null, new java.util.ArrayList<soldevia.web.tv.model.PlaylistItem>());
    }
}
