package soldevia.web.tv;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

import soldevia.web.tv.server.BackendServer;

/**
 * A second user beside the app, signed in to the backend replacement with a session of its own,
 * who takes part in a channel's live chat as a plain socket.io client.
 */
class ChatClient extends ServerClient {
    /** The updatechat payloads this client received. */
    final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /** The room's last users list. */
    volatile JSONArray users;
    volatile boolean disconnected;
    /** The last viewer count the server sent. */
    volatile String onlineUsers;
    private Socket chat;

    static ChatClient signIn(String userName, String password) {
        ChatClient client = new ChatClient();
        client.post("login", "userName", userName, "password", password);
        return client;
    }

    /** Joins the channel's chat with a key the server makes for this user, as the app does. */
    ChatClient joinChat(String channelId, String channelName) throws Exception {
        String key = post("chatUserCreate", "channelId", channelId).get("userKey").getAsString();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        chat = IO.socket(BackendServer.CHAT_URL, options);
        chat.on("updatechat", args -> messages.add((JSONObject) args[0]));
        chat.on("users", args -> users = ((JSONObject) args[0]).optJSONArray("users"));
        chat.on(Socket.EVENT_DISCONNECT, args -> disconnected = true);
        chat.on("onlineUsers", args -> onlineUsers = (String) args[0]);
        chat.connect();
        chat.emit("login", key, channelName);
        return this;
    }

    /** Counts as a viewer of the channel's stream; the server answers with the count. */
    void watch(String channelId) {
        chat.emit("start", channelId, "0", "test");
    }

    void say(String text) {
        chat.emit("chat", text);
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
        if (chat != null) chat.disconnect();
    }
}
