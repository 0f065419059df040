package soldevia.web.tv;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import soldevia.web.tv.server.BackendServer;

/**
 * What other people do on the portal while a test runs: requests to the backend replacement made
 * outside the app, as another phone would make them (a channel owner going live, uploading a
 * video).
 */
public final class BackendCalls {

    private BackendCalls() {
    }

    /**
     * Signs userName in with its own session and sends one form request; gives the answer's text.
     */
    public static String asUser(String userName, String password, String endpoint, String... fields) throws Exception {
        HttpURLConnection login = post(BackendServer.API_URL + "login", null, "userName", userName, "password", password);
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        read(login);
        return read(post(BackendServer.API_URL + endpoint, cookie, fields));
    }

    /** The channel's owner starts a broadcast on it. */
    public static void goLive(String owner, String password, String channelId, String title) throws Exception {
        asUser(owner, password, "getStreamQueryString", "channelId", channelId, "broadcastName", title);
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
        read(upload);
    }

    private static HttpURLConnection post(String url, String cookie, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("apikey=" + BackendServer.API_KEY);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
