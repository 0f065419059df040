/*
 * Keeps two shared HTTP clients, one asynchronous and one synchronous, and configures both once
 * when the class loads. Class loading starts a background HandlerThread and exposes its Handler,
 * sets one-minute timeouts, updates the security provider through Play services, and installs a
 * TLSv1.2 socket factory built on PubKeyManager. postToServer and postToUrl add the API key to the
 * parameters and post through getClient, which picks a client by whether the calling thread has a
 * Looper. Errors in the provider or SSL setup are only logged, so the clients keep whatever
 * settings they already had.
 */
package soldevia.web.tv.services;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.security.ProviderInstaller;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import soldevia.web.tv.Application;
import soldevia.web.tv.utils.PubKeyManager;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;

public class APIRestClient {
    private static final String serverPrefix = UrlProvider.productionServerPrefix;
    private static final String apiKey = UrlProvider.apikey;

    public static String logTag = "APIRestClient";
    /**
     * Public and mutable. When this is null, getClient builds a fresh client, and that client has
     * none of the timeouts or SSL settings below.
     */
    public static AsyncHttpClient asyncClient = new AsyncHttpClient(); // save the client globally
    public static AsyncHttpClient syncClient = new SyncHttpClient(); // save the client globally

    private static HandlerThread handlerThread = new HandlerThread(APIRestClient.class.getName());
    /**
     * Runs posted work on handlerThread, which the static block starts before creating this
     * Handler from its Looper.
     */
    public static Handler handler;

    static {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // The timeouts and the SSL factory apply to both the async and the sync client.
        // 1000 * 60 = 60000 ms, one minute.
        asyncClient.setTimeout(1000 * 60);
        asyncClient.setConnectTimeout(1000 * 60);
        asyncClient.setResponseTimeout(1000 * 60);
        syncClient.setTimeout(1000 * 60);
        syncClient.setConnectTimeout(1000 * 60);
        syncClient.setResponseTimeout(1000 * 60);

        TrustManager [] trustManagers = new TrustManager[] {new PubKeyManager()};

        try {
            // Application.getInstance() must be ready when this class first loads, since the
            // context comes from it.
            final Context context = Application.getInstance().getApplicationContext();
            ProviderInstaller.installIfNeeded(context);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }

        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagers, null);

            // Protocols and cipher suites come from the https.protocols and https.cipherSuites
            // system properties via Util.split. One factory instance is shared by both clients.
            SSLSocketFactory mySSLSocketFactory = new SSLSocketFactory(sslContext.getSocketFactory(),
                    Util.split(System.getProperty("https.protocols")),
                    Util.split(System.getProperty("https.cipherSuites")),
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            asyncClient.setSSLSocketFactory(mySSLSocketFactory);
            syncClient.setSSLSocketFactory(mySSLSocketFactory);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    protected static void postToServer(final String path, final RequestParams args, final AsyncHttpResponseHandler handler) {
        final String apiCallURL = serverPrefix + path;
        // args must not be null and is changed in place, so the caller's RequestParams carry the
        // apikey after the call. The handler parameter is the response handler, not the static
        // Handler.
        args.put("apikey", apiKey);
        getClient().post(apiCallURL, args, handler);
    }

    protected static void postToUrl(final String url, final RequestParams args, final AsyncHttpResponseHandler handler) {
        args.put("apikey", apiKey);
        getClient().post(url, args, handler);
    }

    // Threads without a looper get the synchronous client.
    public static AsyncHttpClient getClient() {
        if (Looper.myLooper() == null) {
            if (syncClient != null) {
                return syncClient;
            } else {
                return new SyncHttpClient();
            }
        } else {
            if (asyncClient != null) {
                return asyncClient;
            } else {
                return new AsyncHttpClient();
            }
        }
    }
}
