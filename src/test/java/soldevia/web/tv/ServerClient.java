package soldevia.web.tv;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import soldevia.web.tv.server.BackendServer;

/**
 * A second client of the backend replacement, with its own session: what another user does, or
 * what the server now holds, read through the same endpoints the app calls.
 */
public final class ServerClient {
    private String cookie;

    /** A client signed in as the seed account. */
    public static ServerClient signedIn(String userName, String password) throws Exception {
        ServerClient client = new ServerClient();
        client.post("login", "userName", userName, "password", password);
        return client;
    }

    /** A client in the app's own session (its cookie as it is now). */
    public static ServerClient app() {
        ServerClient client = new ServerClient();
        for (Cookie stored : Application.cookieStore.getCookies()) {
            client.cookie = stored.getName() + "=" + stored.getValue();
        }
        return client;
    }

    public JsonObject post(String endPoint, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder("apikey=" + BackendServer.API_KEY);
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.append('&').append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.API_URL + endPoint).openConnection();
        connection.setDoOutput(true);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        String setCookie = connection.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie.split(";")[0];
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
