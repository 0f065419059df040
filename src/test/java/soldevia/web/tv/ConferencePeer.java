package soldevia.web.tv;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

import soldevia.web.tv.server.BackendServer;

/**
 * The second participant of a conference test: an account with its own server session, speaking
 * the conference signalling and the chat socket as ConferenceActivity does. Every event it hears
 * is kept as "name payload".
 */
final class ConferencePeer {
    private static final String[] HEARD = {"onAccessResponse", "onUserList", "onUserJoined", "onUserLeaved", "onIncomingCall",
            "onAbandonedCall", "onCallResponse", "onAudioEnabled", "onStartBroadcast", "onStopBroadcast", "onErrorOccur", "updatechat"};

    final List<String> heard = new CopyOnWriteArrayList<>();
    final String accessKey;
    private String cookie = "";
    private Socket conference;
    private Socket chat;

    /** Signs in with a room name, as the conference login does, and keeps the room's key. */
    ConferencePeer(String userName, String password, String roomName) throws Exception {
        accessKey = post("login", "userName", userName, "password", password, "roomName", roomName).getString("accessKey");
    }

    JSONObject post(String name, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("apikey=" + BackendServer.API_KEY);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.API_URL + name).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Cookie", cookie);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getHeaderField("Set-Cookie") != null) {
            cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** iceServers, then access with the key, as ConferenceActivity asks. */
    ConferencePeer join() throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.path = "/conference";
        conference = listen(IO.socket("https://wc.media.example:8890/conference", options));
        conference.on("onIceServers", args -> emit("access", "accessKey", accessKey));
        conference.connect();
        conference.emit("iceServers");
        return this;
    }

    /** Logs into the channel's chat, as the conference's chat does. */
    void chat(String channelId, String channelName) throws Exception {
        String userKey = post("chatUserCreate", "channelId", channelId).getString("userKey");
        IO.Options options = new IO.Options();
        options.forceNew = true;
        chat = listen(IO.socket(BackendServer.CHAT_URL, options));
        chat.connect();
        chat.emit("login", userKey, channelName);
    }

    private Socket listen(Socket socket) {
        for (String name : HEARD) {
            socket.on(name, args -> heard.add(name + " " + (args.length > 0 ? args[0] : "")));
        }
        return socket;
    }

    void emit(String event, Object... namesAndValues) {
        try {
            JSONObject payload = new JSONObject();
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                payload.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
            conference.emit(event, payload);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void say(String text) {
        chat.emit("chat", text);
    }

    /** The last event of that name heard, or null. */
    String last(String name) {
        String found = null;
        for (String event : heard) {
            if (event.startsWith(name + " ")) found = event.substring(name.length() + 1);
        }
        return found;
    }

    void leave() {
        for (Socket socket : new Socket[] {conference, chat}) {
            if (socket != null) socket.disconnect();
        }
    }
}
