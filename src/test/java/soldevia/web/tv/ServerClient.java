package soldevia.web.tv;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
 * what the server now holds, read through the same endpoints the app calls. A failed request
 * fails the test, so a read can stand in AppStart.waitFor's condition.
 */
public class ServerClient {
    private String cookie;

    /** A client signed in as the seed account. */
    public static ServerClient signedIn(String userName, String password) {
        ServerClient client = new ServerClient();
        client.post("login", "userName", userName, "password", password);
        return client;
    }

    /** A client in the app's own session (its cookies as they are now). */
    public static ServerClient app() {
        ServerClient client = new ServerClient();
        client.cookie = "";
        for (Cookie stored : Application.cookieStore.getCookies()) {
            client.cookie += stored.getName() + "=" + stored.getValue() + "; ";
        }
        return client;
    }

    /** What the server holds now, as another phone (Mehmet's) reads it. */
    public static JsonObject read(String endPoint, String... namesAndValues) {
        return signedIn("mehmet", "mehmet1234").post(endPoint, namesAndValues);
    }

    /** The channel's owner starts a broadcast on it. */
    public static void goLive(String owner, String password, String channelId, String title) {
        signedIn(owner, password).post("getStreamQueryString", "channelId", channelId, "broadcastName", title);
    }

    /** A new video in the channel, sent in one chunk to the upload host as the recorder does. */
    public static void upload(String userName, String channelId, String videoName) throws Exception {
        HttpURLConnection upload = (HttpURLConnection) new URL("https://upload.videoportal.example/upload/video/?videoName="
                + URLEncoder.encode(videoName, "UTF-8") + "&userName=" + userName + "&channelId=" + channelId).openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Session-ID", videoName);
        upload.setRequestProperty("Content-Range", "bytes 0-3/4");
        try (OutputStream out = upload.getOutputStream()) {
            out.write(new byte[4]);
        }
        try (InputStream in = upload.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** True when one of the server's items has the value under the field. */
    public static boolean holds(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            if (value.equals(item.getAsJsonObject().get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The values under the field of the server's items, joined with ", ". */
    public static String joined(JsonArray items, String field) {
        StringBuilder values = new StringBuilder();
        for (JsonElement item : items) {
            values.append(values.length() > 0 ? ", " : "").append(item.getAsJsonObject().get(field).getAsString());
        }
        return values.toString();
    }

    /** One form request to the REST API in this client's session; the answer. */
    public JsonObject post(String endPoint, String... namesAndValues) {
        try {
            StringBuilder form = new StringBuilder("apikey=" + BackendServer.API_KEY);
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                form.append('&').append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.API_URL + endPoint).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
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
        } catch (Exception e) {
            throw new AssertionError(endPoint, e);
        }
    }
}
