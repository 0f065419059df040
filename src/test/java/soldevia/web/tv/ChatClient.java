package soldevia.web.tv;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

import soldevia.web.tv.server.BackendServer;

/**
 * A second user beside the app: signs in to the backend replacement over REST with a session of
 * its own, and takes part in a channel's live chat as a plain socket.io client.
 */
final class ChatClient {
    /** The updatechat payloads this client received. */
    final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /** The room's last users list. */
    volatile JSONArray users;
    volatile boolean disconnected;
    /** The last viewer count the server sent. */
    volatile String onlineUsers;
    private String cookie;
    private Socket socket;

    static ChatClient signIn(String userName, String password) throws Exception {
        ChatClient client = new ChatClient();
        client.post("login", "userName", userName, "password", password);
        return client;
    }

    /** One form POST to the REST API; the answer's JSON. */
    JSONObject post(String endpoint, String... fields) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(BackendServer.API_URL + endpoint).openConnection();
        StringBuilder body = new StringBuilder("apikey=" + BackendServer.API_KEY);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) http.setRequestProperty("Cookie", cookie);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String answer = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (http.getHeaderField("Set-Cookie") != null) cookie = http.getHeaderField("Set-Cookie").split(";")[0];
        return new JSONObject(answer);
    }

    /** Joins the channel's chat with a key the server makes for this user, as the app does. */
    ChatClient joinChat(String channelId, String channelName) throws Exception {
        String key = post("chatUserCreate", "channelId", channelId).getString("userKey");
        socket = IO.socket(BackendServer.CHAT_URL);
        socket.on("updatechat", args -> messages.add((JSONObject) args[0]));
        socket.on("users", args -> users = ((JSONObject) args[0]).optJSONArray("users"));
        socket.on(Socket.EVENT_DISCONNECT, args -> disconnected = true);
        socket.on("onlineUsers", args -> onlineUsers = (String) args[0]);
        socket.connect();
        socket.emit("login", key, channelName);
        return this;
    }

    /** Counts as a viewer of the channel's stream; the server answers with the count. */
    void watch(String channelId) {
        socket.emit("start", channelId, "0", "test");
    }

    void say(String text) {
        socket.emit("chat", text);
    }

    boolean heard(String text) {
        for (JSONObject message : messages) {
            if (text.equals(message.optString("message"))) return true;
        }
        return false;
    }

    /** The power the room's users list gives the user, or null when the user is not in it. */
    String powerOf(String userName) {
        for (int i = 0; users != null && i < users.length(); i++) {
            if (userName.equals(users.optJSONObject(i).optString("user"))) return users.optJSONObject(i).optString("power");
        }
        return null;
    }

    void close() {
        if (socket != null) socket.disconnect();
    }
}
